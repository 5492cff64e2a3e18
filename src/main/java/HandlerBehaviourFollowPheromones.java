import world.possibilities.Handler;
import world.possibilities.HandlerBehaviour;

/**
 * Handler of MethodBehaviourFollowPheromones: the pheromone-following move, the random move and
 * the pheromone drop, with their wills.
 */
public class HandlerBehaviourFollowPheromones extends HandlerBehaviour {
    /**
     * The handlers start null and the wills at 0 until they are assigned.
     */
    public Handler hAMFP, hAMR, hAPP;
    public int wAMFP, wAMR, wAPP;
}

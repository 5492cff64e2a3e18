import world.possibilities.Handler;
import world.possibilities.HandlerBehaviour;

/**
 * Handler de MethodBehaviourFollowPheromones : les actions de suivi de phéromones, de
 * déplacement aléatoire et de dépôt de phéromone, avec leurs volontés.
 */
public class HandlerBehaviourFollowPheromones extends HandlerBehaviour {
    public Handler hAMFP, hAMR, hAPP;
    public int wAMFP, wAMR, wAPP;
}

/*
 * Picks a random neighbouring cell as the only movement target, then relies on the parent's react
 * and act to check and perform the step.
 */
import java.util.Stack;

import world.agents.AgentActiveEvolved;
import world.possibilities.Handler;
import world.utils.Position3D;

public class MethodActionMovementRandom extends MethodActionMovement {
	@Override
	public void act (Handler handler) {
		super.act(handler);
	}

	@Override
	public String getDescription() {
		return "Méthode permettant de se déplacer aléatoirement (selon Math.random() qui fera danser les agents " +
			"dans le coin supèrieur gauche de l'écran\ncost : cout en énergie par déplaçement)";
	}

	@Override
	public boolean init (Handler handler) {
		return true;
	}

	@Override
	public boolean react (Handler handler) {
		return super.react(handler);
	}

	@Override
	public int will(Handler handler) {
		AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
		int dx = 0;
		int dy = 0;
		int dz = 0;

		// Comparing two uniform draws gives -1 or +1 with equal odds and 0 only on a tie. So x and
		// z almost always both change, a diagonal step, while y never changes.
		double probability_zA = Math.random();
		double probability_zB = Math.random();

		if (probability_zB < probability_zA)
			dz = -1;

		if (probability_zB > probability_zA)
			dz = 1;

		double probability_xA = Math.random();
		double probability_xB = Math.random();

		if (probability_xB < probability_xA)
			dx = -1;

		if (probability_xB > probability_xA)
			dx = 1;

		((HandlerActionMovement) handler).pointToMove = new Stack();
		((HandlerActionMovement) handler).pointToMove.push(new Position3D(agent.position.getX() + dx,
				 agent.position.getY() + dy, agent.position.getZ() + dz));

		// Will is energy above 50 as a percentage of max energy. With 80 current and 100 max it is
		// 30, and it turns negative below 50 energy.
		return ((agent.attributes.getCurrentEnergy() - 50) * 100 / agent.attributes.getMaxEnergy());
	}
}

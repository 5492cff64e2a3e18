import world.utils.Position3D;

/**
 * Handler of MethodActionMovementFollowPheromones.
 */
public class HandlerActionMovementFollowPheromones extends HandlerActionMovement {
    // the cell left by the last step
    public Position3D lastPosition;
    // chance to ignore the trail
    public double error = 0.1;
}

import world.utils.Position3D;

/**
 * Handler de MethodActionMovementFollowPheromones.
 */
public class HandlerActionMovementFollowPheromones extends HandlerActionMovement {
    // position quittée au dernier déplacement
    public Position3D lastPosition;
    // probabilité d'ignorer la piste de phéromones
    public double error = 0.1;
}

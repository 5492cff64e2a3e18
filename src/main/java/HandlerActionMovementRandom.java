/**
 * Handler de MethodActionMovementRandom.
 */
public class HandlerActionMovementRandom extends HandlerActionMovement {
}

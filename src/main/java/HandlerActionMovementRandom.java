/**
 * Handler of MethodActionMovementRandom.
 */
public class HandlerActionMovementRandom extends HandlerActionMovement {
}

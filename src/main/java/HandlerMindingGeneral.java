import world.possibilities.HandlerMinding;

/**
 * Handler de MethodMindingGeneral.
 */
public class HandlerMindingGeneral extends HandlerMinding {
}

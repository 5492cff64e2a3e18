import world.possibilities.HandlerMinding;

/**
 * Handler of MethodMindingGeneral.
 */
public class HandlerMindingGeneral extends HandlerMinding {
}

package world.possibilities;

/**
 * Root class to create <code>Method</code>s for perception <code>Handlers</code>.
 */
public abstract class MethodPerception extends Method
{
}

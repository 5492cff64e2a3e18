package world.possibilities;

/**
 * Root class to create <code>Method</code>s for action <code>Handlers</code>.
 */
public abstract class MethodAction extends Method
{
}

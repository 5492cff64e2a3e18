package world.possibilities;

/**
 * Root class to create <code>Method</code>s for genetic <code>Handlers</code>.
 */

public abstract class MethodGenetic extends Method
{
}

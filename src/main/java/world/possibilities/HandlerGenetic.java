package world.possibilities;

/**
 * To add Genetic communication capacity to an <code>AgentActive</code>.
 * @see Handler
 * @see Method
 */
public abstract class HandlerGenetic extends Handler
{
	/**
   * Indicate an "Genetic" <code>Handler</code> type.
   */
	public static final byte HANDLER_TYPE = HANDLER_GENETIC;
}

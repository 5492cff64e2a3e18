package world.possibilities;

/**
 * Possibility to manage some specific behaviour for an <code>AgentActive</code>.
 */
public abstract class HandlerBehaviour extends Handler
{
	/**
   * Indicate an "Behaviour" <code>Handler</code> type.
   */
	public static final byte HANDLER_TYPE = HANDLER_BEHAVIOUR;	
}

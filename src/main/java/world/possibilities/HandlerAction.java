package world.possibilities;

/**
 * An action handling capacity for an <code>AgentActive</code>.
 */
public abstract class HandlerAction extends Handler
{
	/**
  * Indicate an "Action" <code>Handler</code> type.
  */
	public static final byte HANDLER_TYPE = HANDLER_ACTION;
}

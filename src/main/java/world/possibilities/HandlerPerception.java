package world.possibilities;

/**
 * To add perception capacity to an <code>AgentActive</code>.
 * @see Handler
 * @see Method
 */
public abstract class HandlerPerception extends Handler
{
	/**
   * Indicate an "Perception" <code>Handler</code> type.
   */
	public static final byte HANDLER_TYPE = HANDLER_PERCEPTION;
}

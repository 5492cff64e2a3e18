package world.possibilities;

/**
 * Possibility to manage the decision-making process of an <code>AgentActive</code>.
 */
public abstract class HandlerMinding extends Handler
{
	/**
   * Indicate an "Minding" <code>Handler</code> type.
   */
	public static final byte HANDLER_TYPE = HANDLER_MINDING;
	
	/**
	 * A minding handler never reacts.
	 * @return Always <code>false</code>.
	 * @see Handler#react()
	 */
	public final boolean react() { return false; }

	/**
	 * A minding handler has a constant willing.
	 * @return Always <code>-1</code>.
	 * @see Handler#will()
	 */
	public final int will() { return -1; }
}

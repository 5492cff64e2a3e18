package world.possibilities;

/**
 * Possible implementations for a given method handler. <br>
 * <p>
 * <emphasized>General idea</emphasized> : an <code>AgentActive</code> has access to a set of methods.
 * <ul>
 * 	<li>Some of them are "active" ones and can be used at any time. Their use depends on the 
 * global goal of the agent, so on its <code>Mind</code>.</li>
 * 	<li>Some others are "reactive" ones and used to react to passive  events. When a 
 * perception is produced, the <code>Synchronizer</code> wakes up one or many <code>Handler</code>s,
 * each of these calls the react method of its <code>Method</code> sub-class Object.</li> 
 * </ul>
 * Keep in mind that a <code>Method</code> of an <code>Agent</code> is really just a 
 * possibility offered to this one, not an obligation. For example, <code>Mind</code> can 
 * decide, through the <code>will()</code> method to call or not this possibility.
 * </p>
 * <p>
 * <code>Method</code> is an interface used for a strategy pattern. It proposes three 
 * points for the <code>AgentActive</code>'s <code>Handler</code> implementation :
 * <ul>
 * 	<li><code>init()</code> is called when the <code>AgentActive</code> that
 * contains the <code>Handler</code> is added to the <code>Environment</code> and used
 * to initialize the <code>Handler</code>. This method is called from the
 * <code>Method</code> class with its <code>init()</code> method.</li>
 * 	<li><code>act()</code> is called when the <code>AgentActive</code> owner of the 
 * <code>Method</code>'s <code>Handler</code> wants to actively enable the Method.
 * This calls on an <code>AgentActive</code> have themselves to be placed into a Thread and
 * scheduled. This allows the <code>AgentActive</code> to create the <code>AgentEvent</code> 
 * needed by the <code>act()</code> method implementation.</li> 
 * 	<li><code>react()</code> is called when the <code>AgentActive</code>'s Synchronizer
 * wake up a corresponding Handler and the Environment is updated. These events are launched
 * by the <code>Environment</code>.</li>
 * </ul>
 * These 3 methods must be implemented into a sub-class on <code>Method</code>. This will
 * perform all that a <code>Method</code> has been designed to, depending or not of the global 
 * <code>Context</code>.
 * </p>
 * <p>
 * Here an example of what a <code>Method</code> is : a <code>Markable</code> is an 
 * <code>AgentActive</code> that can be marked up as "old" or "young". To reach that goal, an
 * agent whom age is higher than 50 years has a <code>HandlerMarking</code> containing a
 * <code>MethodDirectlyMarkAsOld</code> method. An agent with an age below 50 but higher than
 * 25 has a <code>MethodMarkAsOldByINFlux</code>. An agent with an age below 25 has a 
 * <code>MethodMarkAsOldByRandom</code>.
 * As you can there a three different implementations for a marking function. The
 * <code>MethodMarkAsOldByINFlux</code> <code>MethodMarkAsOldByRandom</code> can be plunged 
 * into a <code>MethodAction</code> since they can be explicited directly by <code>Mind</code>.
 * </p>
 * To explain why a marking is not possible or intelligent, each <code>Method</code> has a 
 * <code>lastError</code> attribute than returns <code>String</code> and is changed whenever
 * an error occurs.
 */
public abstract class Method 
{
	/**
   * A text describing what the <code>Method</code> does.
   */
  protected String description;
  /**
   * Holds the last error encountered for the <code>Method</code>.	
   */
  protected String lastError;

  /**
   * Method called when the associated <code>Handler</code> must take an action, but only if 
   * the <code>Handler</code>'s <code>WorldEvent</code> has been delivered. This means that the
   * <code>Handler</code> has been waken and that the event has be taken in account by its parent
   * <code>Agent</code>. Otherwise, the <code>act()</code> method returns immediatly.
   * 
   * @param h The <code>Handler</code> that holds the <code>Method</code>.
   */
  public abstract void act(Handler h);
  
  /**
   * Getter method for <code>description</code> attribute. 
   * @return A <code>String</code> describing the <code>Method</code>.
   */
  public String getDescription()
  {
    // Returns null until setDescription is called, since no value is given by default.
    return this.description;
  }
  
  /**
   * Get the last error happening to a <code>Method</code>.
   * @return Error <code>String</code> describing the last error.
   */
  public final String getLastError() 
  {
  	// Subclasses set lastError; it stays null until the first error.
  	return this.lastError;
  }

  /**
   * <code>Method</code>'s initialization method.
   * @param h <code>Handler</code> to which the <code>Method</code> gives possibilities.
   * @return <code>true</code> if initialization was a success, <code>false</code> otherwise.
   */
  public abstract boolean init(Handler h);

  /**
   * Method called when the associated <code>Handler</code> must react to a passive event and
   * not directly take an action.
   * @param h  The <code>Handler</code> that holds this <code>Method</code> object. The react()
   *           method can get back to the <code>AgentPassive</code> to modify whatever it wants
   *           in order to execute passive effects like agent's reproduction, internal reaction, 
   *           and others.
   * @return <code>true</code> if the <code>Method</code>'s react() method has created an 
   * 				 <code>AgentEvent</code> that may have modified the Environment.
   */
  public abstract boolean react(Handler h);
  
  /**
   * Setter method for <code>description</code> attribute.
   *
   * @param description String describing the <code>Method</code>.
   */
  public void setDescription(String description)
  {
    // The description is only stored and is not checked.
    this.description = description;
  }
  
  /**
   * Method called to know the state of the hthe associated <code>Hander</code> should performs
   * its action or reaction.
   * @param h The <code>Handler</code> that holds this <code>Method</code> object. The willing
   *          method can get back to the <code>AgentPassive</code> to modify whatever it wants
   *          in order to execute passive effects like, as for the <code>react()</code> method,
   *          agent's reproduction, internal reaction, and others.
   * @return A priority level that can be (most used when the method is used for a behaviour
   *         method) followed by the <code>Mind</code> of the Agent.
   */
  public abstract int will(Handler h);
}

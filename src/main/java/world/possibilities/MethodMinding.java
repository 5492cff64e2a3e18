package world.possibilities;

/**
 * Basic minding action performing class. <br>
 * A <code>MethodMinding</code> is made of 3 sub-methods :
 * <ul>
 * 	<li>The first one is for initialization and get called only during the <code>Handler</code> creation.</li>
 * 	<li>The second one is for "reaction" and get called when the attached <code>Handler</code> of an
 * <code>Agent</code> is woke up by the <code>Synchronizer</code></li>
 * 	<li>The third one return a <code>int</code> namely <em>willing</em> that interprets how the
 * <code>Handler</code> wants to be executed.</li>
 * </ul>
 * The responsivity of the minding process is high enough during a simulation in order to make a decision
 * on a each Handler present in the Agent's Handler List (HandlerList) only at the beginning of the cycle.
 * Therefore, the react() method is useless since reaction is made by easier way (refer to 
 * <code>Mind#action(AgentActive)</code> in order to be aware of the process). 
 * 
 * @see Mind
 */
public abstract class MethodMinding extends Method
{
}

package world.possibilities;

/**
 * Basic class to extend to create "Behaviours". A behaviour is a reference to an 
 * Handler that must be taken in account during a cycle. The MethodBehaviour must give 
 * directions to the Mind of the Agent so these behaviour is followed or not during
 * the "deciding" step of the mind. 
 */
public abstract class MethodBehaviour extends Method
{
	/**
	 * A behaviour never reacts to passive events; it is final, so subclasses only supply act, init
	 * and will.
	 */
	public final boolean react(Handler h) { return false; }
}

package world.possibilities;

/**
 * Specific empty interface used as stamp for identification of 
 * <code>Runnable</code>s <code>AgentAction</code>s that must be 
 * executed as separated processes in the Environment react() method.
 * This is necessary in order to make agent not lose all the action
 * when the Environment uses a time granularity.
 */
public interface Parallelable 
{
}

/*
 * Keeps a three-dimensional grid of cells, the lists of active and passive agents placed on it,
 * and a synchronizer that drives the simulation. addAgent and removeAgent first pause the
 * synchronizer and wait until it reports paused. They then check the agent, update its map cells
 * and the matching list, and call resume(), which restarts the synchronizer only if it was running
 * beforehand. While such an edit is in progress allowToResume is false, so start() refuses.
 * react() walks the active agents and tests and runs their queued intentions.
 */
package world.environment;

import EvleLin.components.Viewport;

import java.awt.Image;
import java.io.Serializable;
import java.util.Vector;

import world.agents.Agent;
import world.agents.AgentActive;
import world.agents.AgentPassiveStructure;
import world.agents.Extendable;
import world.environment.map.Map;
import world.environment.synchronizer.Synchronizer;
import world.possibilities.Handler;
import world.possibilities.Parallelable;
import world.utils.Dimension3D;
import world.utils.Position3D;

public class Environment implements Serializable {
    private Map map;
    private String description;
    private int height;
    private int length;
    /**
     * Message from the most recent failed add, remove or refused start; it is overwritten on each
     * failure and never cleared here.
     */
    private transient String lastError;
    private String name;
    private String imageName;
    private transient Image image;

    /**
     * Held false from the start of addAgent or removeAgent until resume(), so that a start()
     * arriving in between records an error instead of restarting the synchronizer mid-edit.
     */
    private transient boolean allowToResume = true;
    /**
     * Records whether the synchronizer was already paused before an add or remove, so resume()
     * leaves a paused synchronizer paused instead of restarting it.
     */
    private boolean syncWasInPause = false;

    public transient Synchronizer sync;
    /**
     * Not serialized, like the active-agent slot of each MapPoint, so initialize() recreates this
     * list empty after deserialization.
     */
    private transient Vector activeAgents;
    private Vector passiveAgents;

    private int width;


    /**
     * The map is indexed as x by length, y by width and z by height, matching the bounds check in
     * indexAreInBounds.
     */
    public Environment(int length, int width, int height, Viewport viewport) {

        this.length = length;
        this.width = width;
        this.height = height;

        activeAgents = new Vector();
        passiveAgents = new Vector();

        sync = new Synchronizer(this, viewport);
        map = new Map(length, width, height);
    }

    public final synchronized boolean addAgent(Agent agent) {

        allowToResume = false;
        if (sync.isAlive() == true) {

            if (sync.isInPause()) {
                syncWasInPause = true;
            } else {
                syncWasInPause = false;
            }

            setInPause(true);
            // Busy-waits until the synchronizer confirms the pause, so the map and agent lists are
            // not changed while it is mid-step.
            while (sync.isInPause() != true) {
                Thread.yield();
            }
        }

        if (agent instanceof AgentActive) {
            // Duplicates are found by reference identity; an equal but distinct agent object is
            // not treated as already present.
            for (int i = 0; i < activeAgents.size(); i++) {
                if (activeAgents.elementAt(i) == agent) {
                    this.lastError = new StringBuffer("Environment.addAgent(Agent) : ")
                            .append(agent.getName()).append(" is already referenced in this environment").toString();
                    resume();
                    return false;
                }
            }
        } else {

            for (int i = 0; i < passiveAgents.size(); i++) {
                if (passiveAgents.elementAt(i) == agent) {
                    this.lastError = new StringBuffer("Environment.addAgent(Agent) : ")
                            .append(agent.getName()).append(" is already referenced in this environment").toString();
                    resume();
                    return false;
                }
            }
        }

        if (agent instanceof Extendable) {
            Vector v = ((Extendable)agent).getPoints();
            Position3D pos;
            // Every point is checked before any is placed, so a single bad or occupied point
            // rejects the agent and leaves the map unchanged.
            for (int i = 0; i < v.size(); i++) {
                pos = (Position3D)v.elementAt(i);
                if (indexAreInBounds(pos.getX(),
                                     pos.getY(),
                                     pos.getZ()) == false || map.getAgentAt(pos) != null) {
                    this.lastError = new StringBuffer("Environment.addAgent(Agent) : ")
                            .append(agent.getName()).append(" position out of bounds").toString();
                    resume();
                    return false;
                }

            }

            if (agent instanceof AgentPassiveStructure) {
                for (int i = 0; i < v.size(); i++) {
                    this.map.setStructureAt((AgentPassiveStructure)agent, (Position3D)v.elementAt(i));
                }

            } else {
                for (int i = 0; i < v.size(); i++) {
                    this.map.setAgentAt(agent, (Position3D)v.elementAt(i));
                }
            }

        } else {

            if (indexAreInBounds(agent.position.getX(),
                                 agent.position.getY(),
                                 agent.position.getZ()) == false) {

                this.lastError = new StringBuffer("Environment.addAgent(Agent) : ")
                        .append(agent.getName()).append(" position out of bounds").toString();
                resume();
                return false;
            }

            // A cell already holding an active or passive agent rejects the new one.
            if (map.getAgentAt(agent.position) != null) {
                resume();
                return false;
            }

            if (agent instanceof AgentPassiveStructure) {
                this.map.setStructure((AgentPassiveStructure)agent);
            } else {
                this.map.setAgent(agent);
            }
        }

        // Single-cell and Extendable agents alike get their environment set here.
        agent.setEnvironment(this);

        if (agent instanceof AgentActive) {
            activeAgents.addElement(agent);
        } else {
            passiveAgents.addElement(agent);
        }

        resume();
        return true;
    }


    public final Vector getActiveAgents() {
        return this.activeAgents;
    }


    final public String getDescription() {
        return description;
    }

    /**
     * Built in the order width, height, length.
     */
    public final Dimension3D getDimension() {
        return new Dimension3D(this.width, this.height, this.length);
    }

    public Image getImage() {
        return this.image;
    }

    public String getImageName() {
        return this.imageName;
    }

    public final Map getMap() {
        return map;
    }

    public final String getName() {
        return name;
    }

    public final Vector getPassiveAgents() {
        return this.passiveAgents;
    }

    public Synchronizer getSynchronizer() {
        return sync;
    }

    public boolean indexAreInBounds(final int x_, final int y_, final int z_) {

        // For example, with length 10, x = 9 is inside and x = 10 is outside; negative indexes are
        // always outside.
        if (x_ >= 0
            && y_ >= 0
            && z_ >= 0
            && x_ < this.length
            && y_ < this.width
            && z_ < this.height) {

            return true;
        }

        return false;
    }

    public boolean indexAreInBounds(final Position3D pos) {
        return indexAreInBounds(pos.getX(), pos.getY(), pos.getZ());
    }


    /**
     * Rebuilds the transient state after deserialization, so that start() is allowed again. The
     * active-agent list starts empty, because active agents are not serialized.
     */
    public void initialize(Viewport viewport) {
        activeAgents = new Vector();
        allowToResume = true;
        // sync is transient and therefore null after deserialization, so without this start(),
        // addAgent and removeAgent would fail on it.
        sync = new Synchronizer(this, viewport);
    }


    public final void react() {
        AgentActive ag;
        Handler han = null;
        // The intention handling for one agent completes before the next agent in list order is
        // handled.
        for (int i = 0; i < this.activeAgents.size(); i++) {
            ag = (AgentActive)activeAgents.elementAt(i);

            if (ag.hasMoreIntentions()) {
                han = ag.peekIntention();
                // Les intentions parallélisables sont traitées avant l'intention courante
                while (ag.hasMoreIntentions()
                       && (han = ag.peekIntention()) instanceof
                       Parallelable) {

                    // The head is only peeked, so a Parallelable head is acted upon again on each
                    // pass while react() returns true, and the loop moves on only once it is
                    // popped or the head is not Parallelable.
                    if (han.react()) {
                        han.act();
                        // The display is refreshed after each single action.
                        this.sync.updateDisplay(true);
                    } else {
                        ag.popIntention();
                    }
                }

                // han is the last intention peeked; if the loop above emptied the queue, it was
                // popped already and nothing is left to check.
                if (!ag.hasMoreIntentions())
                    continue;
                // han is now the current non-Parallelable head: it acts once this step if react()
                // holds, otherwise it is discarded.
                if (han.react()) {
                    han.act();
                    this.sync.updateDisplay(true);
                } else {
                    ag.popIntention();
                }
            }
        }
    }


    public final synchronized boolean removeAgent(Agent agent) {
        allowToResume = false;
        if (sync.isAlive() == true) {

            if (sync.isInPause()) {
                syncWasInPause = true;
            } else {
                syncWasInPause = false;
            }

            setInPause(true);
            while (sync.isInPause() != true) { Thread.yield(); }
        }

        int index = 0;
        if (agent instanceof AgentActive) {
            // Searches by reference identity; ending with index equal to the size means the agent
            // is absent, and otherwise index is reused below to remove the exact element.
            while (index < activeAgents.size()
                   && activeAgents.elementAt(index) != agent) {
                index++;
            }

            if (index == activeAgents.size()) {
                this.lastError = new StringBuffer("Environment.removeAgent(Agent) : ")
                        .append(agent.getName()).append(" is not referenced in this environment").toString();
                resume();
                return false;
            }
        } else {
            while (index < passiveAgents.size()
                   && passiveAgents.elementAt(index) != agent) {
                index++;
            }

            if (index == passiveAgents.size()) {
                this.lastError = new StringBuffer("Environment.removeAgent(Agent) : ")
                        .append(agent.getName()).append(" is not referenced in this environment").toString();
                resume();
                return false;
            }
        }

        // Cells are cleared from the agent's current points or position, so these must still match
        // where it was placed.
        if (agent instanceof Extendable) {
            Vector v = ((Extendable)agent).getPoints();

            if (agent instanceof AgentPassiveStructure) {
                for (int i = 0; i < v.size(); i++) {
                    this.map.removeStructureAt((Position3D)v.elementAt(i));
                }
            } else {

                for (int i = 0; i < v.size(); i++) {
                    this.map.removeAgentAt((Position3D)v.elementAt(i));
                }
            }
        } else if (agent instanceof AgentPassiveStructure) {
            this.map.removeStructureAt(agent.position);
        } else {
            this.map.removeAgentAt(agent.position);
        }

        // Detaches the agent so it no longer refers to this environment once it is off the map and
        // out of the lists.
        agent.setEnvironment(null);

        if (agent instanceof AgentActive) {
            activeAgents.removeElementAt(index);
        } else {
            passiveAgents.removeElementAt(index);
        }

        resume();
        return true;
    }


    private void resume() {
        // Yields before re-enabling resumption; start() is called only if the synchronizer exists
        // and was running before the edit began.
        Thread.yield();
        allowToResume = true;
        if (sync.isAlive() && !syncWasInPause) {
            start();
        }
    }


    final public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setImageName(String name) {
        this.imageName = name;
    }

    /**
     * <br>description: Pause le synchro
     */
    public final synchronized void setInPause(boolean pause) {
        if (pause) {
            sync.setInPause();
        } else {
            start();
        }
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * <br>description: Démarre le thread de synchronisation
     */
    public synchronized void start() {

        // The first call starts the synchronizer; later calls wake it from its pause.
        if (allowToResume == true) {
            if (sync.isAlive() == false) {
                sync.start();
            } else {
                sync.wakeUp();
            }
        } else {
            lastError = "Environment : Not allow to start or to resume";
        }
    }


    public String toString() {
        return new StringBuffer("Name; ").append(name).append("\nDescription: ")
                .append(description).toString();
    }
}

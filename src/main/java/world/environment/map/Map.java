package world.environment.map;

import java.io.Serializable;

import world.agents.Agent;
import world.agents.AgentPassiveStructure;
import world.utils.Position3D;

/**
 * Grid of MapPoints indexed [x][y][z]; every cell is filled at construction, so a cell lookup
 * inside the bounds never returns null.
 */
public final class Map implements Serializable {
    private MapPoint map[][][];

    /**
     * <br>description: Construit une carte de la taille souhaitée
     */
    public Map(int x, int y, int z) {

        map = new MapPoint[x][y][z];
        // map[0] and map[0][0] fail if the x or y size is zero; a zero z size leaves the array
        // empty.
        for (int xI = 0; xI < map.length; xI++) {
            for (int yJ = 0; yJ < map[0].length; yJ++) {
                for (int zK = 0; zK < map[0][0].length; zK++) {
                    map[xI][yJ][zK] = new MapPoint(new Position3D(xI, yJ, zK));
                }
            }
        }
    }

    /**
     * <br>description: Renvoie l'agent à la position donnée ou null si hors map ou aucun agent
     * l'occupe
     */
    public final Agent getAgentAt(int x, int y, int z) {
        // Out-of-range coordinates, including negative ones, give null instead of an exception.
        Agent ag;
        try {
            ag = map[x][y][z].getAgent();
        } catch (ArrayIndexOutOfBoundsException e) {
            ag = null;
        }
        return ag;
    }

    public final Agent getAgentAt(Position3D pos) {
        return getAgentAt(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * <br>description: Renvoie le mappoint à la position donnée
     * @return Le MapPoint correspondant ou null si hors carte
     */
    public final MapPoint getMapPoint(int x, int y, int z) {
        MapPoint map;
        try {
            map = this.map[x][y][z];
        } catch (ArrayIndexOutOfBoundsException e) {
            map = null;
        }
        return map;
    }

    /**
     * <br>description: Renvoie une référence sur le point de la carte correspondant à la position
     * mentionnée
     */
    public final MapPoint getMapPoint(Position3D pos) {
        MapPoint map;
        try {
            // The int overload already returns null when the position is out of range, so this
            // catch does not fire for array bounds.
            map = getMapPoint(pos.getX(), pos.getY(), pos.getZ());
        } catch (ArrayIndexOutOfBoundsException e) {
            map = null;
        }
        return map;
    }

    /**
     * <br>description: Renvoie la position max de la carte en X
     */
    public final int getMaxX() {
        // Returns the number of cells, one more than the largest valid index.
        return map.length;
    }

    /**
     * <br>description: Renvoie la position max de la carte en Y
     */
    public final int getMaxY() {
        return map[0].length;
    }

    public final int getMaxZ() {
        return map[0][0].length;
    }

    public final AgentPassiveStructure getStructureAt(int x, int y, int z) {
        AgentPassiveStructure ag;
        try {
            ag = map[x][y][z].getStructure();
        } catch (ArrayIndexOutOfBoundsException e) {
            ag = null;
        }
        return ag;
    }

    public final AgentPassiveStructure getStructureAt(Position3D pos) {
        return getStructureAt(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * removeAgentAt
     * <br>description: Supprime la référence à l'agent à la position indiquée (et le remplace par
     * null)
     */
    public final void removeAgentAt(int x, int y, int z) {
        // Unlike the setters, an out-of-range position here throws ArrayIndexOutOfBoundsException.
        map[x][y][z].setAgent(null);
    }

    public final void removeAgentAt(Position3D pos) {
        removeAgentAt(pos.getX(), pos.getY(), pos.getZ());
    }

    public final void removeStructureAt(Position3D pos) {
        setStructureAt(null, pos);
    }

    /**
     * setAgent
     * <br>description: Met à jour la position de l'agent sur la carte
     */
    public final void setAgent(Agent ag) {
        // An out-of-range position is silently ignored; callers check bounds beforehand.
        try {
            map[ag.position.getX()][ag.position.getY()][ag.position.getZ()].
                    setAgent(ag);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * <br>description: Place la référence à l'agent spécifié à la position indiquée
     */
    public final void setAgentAt(Agent ag, Position3D pos) {
        try {
            map[pos.getX()][pos.getY()][pos.getZ()].setAgent(ag);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    public final void setStructure(AgentPassiveStructure str) {
        setStructureAt(str, str.position);
    }

    public final void setStructureAt(AgentPassiveStructure str, int x, int y,
                                     int z) {
        try {
            map[x][y][z].setStructure(str);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    public final void setStructureAt(AgentPassiveStructure str, Position3D pos) {
        setStructureAt(str, pos.getX(), pos.getY(), pos.getZ());
    }
}

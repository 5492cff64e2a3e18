package world.utils;

import java.io.Serializable;

/**
 * Integer coordinates on the map, default 0. There is no range check, so negatives are kept.
 */
public class Position3D implements Serializable {

    private int x;
    private int y;
    private int z;

    public Position3D() {
        this(0, 0, 0);
    }

    public Position3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the values, so later changes to p do not affect this one.
     */
    public Position3D(Position3D p) {
        this(p.getX(), p.getY(), p.getZ());
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getZ() {
        return z;
    }

    /**
     * The setters change this object in place, so every holder of the same reference sees the
     * change.
     */
    public void setX(int i) {
        x = i;
    }

    public void setY(int i) {
        y = i;
    }

    public void setZ(int i) {
        z = i;
    }

    public String toString() {
        // The text starts with a newline and takes four lines: "Position :", then x, y and z, each
        // on its own tab-indented line.
        return "\nPosition :\n" + "\tx : " + x + "\n" + "\ty : " + y + "\n" + "\tz : " + z;
    }

}

/*
 * Mutable, serializable width, height and length triple. The no-argument constructor gives all
 * zeros, the two-argument one sets length to 0, and the copy constructor reads the other object's
 * getters.
 */
package world.utils;

import java.io.Serializable;

public class Dimension3D implements Serializable {

    private int width;
    private int height;
    private int length;

    public Dimension3D() {
        this(0, 0, 0);
    }

    public Dimension3D(int width, int height) {
        this(width, height, 0);
    }

    public Dimension3D(int width, int height, int length) {
        setDimension(width, height, length);
    }

    public Dimension3D(Dimension3D d) {
        this(d.getWidth(), d.getHeight(), d.getLength());
    }

    /**
     * Overloads rather than overrides Object.equals, so it is used only when the argument's static
     * type is Dimension3D; a null argument throws NullPointerException.
     */
    public boolean equals(Dimension3D other) {
        return other.width == width && other.height == height && other.length == length;
    }

    public final int getHeight() {
        return height;
    }

    public final int getLength() {
        return length;
    }

    public final int getWidth() {
        return width;
    }

    public void setDimension(int width, int height, int length) {
        this.width = width;
        this.height = height;
        this.length = length;
    }

    public final void setHeight(int i) {
        height = i;
    }

    public final void setLength(int i) {
        length = i;
    }

    public final void setWidth(int i) {
        width = i;
    }

    public String toString() {
        return "\nDimension :\n" + "\twidth : " + width + "\n" + "\theight :" + height + "\n" + "\tlength :" + length;
    }

}

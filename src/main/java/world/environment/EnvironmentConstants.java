/*
 * Groups public integer defaults as static final constants with no behaviour; nothing in this file
 * reads or combines them.
 */
package world.environment;

public class EnvironmentConstants {
    public static final int STANDARD_MAXRPP = 10;
    public static final int STANDARD_HEIGHT = 0;
    public static final int STANDARD_HEIGHT_ORIGINE = 3;
    public static final int STANDARD_PRESSURE = 1015;
    public static final int STANDARD_TEMPERATURE = 18;
    public static final int STANDARD_WETNESS = 30;
    public static final int STANDARD_WINDSPEED = 5;
    public static final int STANDARD_LIGHTNESS = 0;
}

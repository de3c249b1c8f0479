/*
 * Static helpers that wrap boolean, double, float, int and long values as Objects, each allocating
 * a new wrapper instance instead of using valueOf.
 */
package boxing;

public abstract class BoxingUtil {
    public static Object boxBoolean(boolean b) {
        return new Boolean(b);
    }

    public static Object boxDouble(double d) {
        return new Double(d);
    }

    public static Object boxFloat(float f) {
        return new Float(f);
    }

    public static Object boxInt(int i) {
        return new Integer(i);
    }

    public static Object boxLong(long j) {
        return new Long(j);
    }
}

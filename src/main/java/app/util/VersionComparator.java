/*
 * Stops at the first part where the two versions differ, so "2.0" equals "2.0.0" and "1.10" is
 * above "1.9".
 */
package app.util;

/**
 * Compares dotted version names part by part as numbers: "1.8.9" is below "1.8.30". A missing or
 * non-numeric part counts as 0.
 */
public final class VersionComparator {
    private VersionComparator() {
    }

    /** Negative when v1 is lower than v2, 0 when equal, positive when higher. */
    public static int compareVersion(String v1, String v2) {
        // Splits with a regex on a literal dot; a null argument throws a NullPointerException
        // here.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? CommonUtils.parseIntOrZero(a[i]) : 0;
            int y = i < b.length ? CommonUtils.parseIntOrZero(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}

/*
 * Reports whether a call comes too soon after the last call that was let through, using one static
 * timestamp shared by every caller and every interval.
 */
package app.util;

public abstract class ClickDebouncer {

    private static long lastTime;

    /**
     * 判断是否快速点击。
     * @return true 表示在800ms 内连续点击。
     */
    public static boolean isFastClick() {
        return isWithin(800);
    }

    /**
     * 判断最近一次调用是否位于指定时间间隔内。
     *
     * @param interval 时间间隔，单位毫秒
     * @return true 表示距离上一次调用不足 interval 毫秒
     */
    public static boolean isWithin(long interval) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < interval) {
            return true;
        }
        // This runs only when a call passes, so with 800 ms, calls at 0, 500 and 900 give false,
        // true and false.
        lastTime = currentTime;
        return false;
    }

}

/*
 * Static flags that mark whether a home-screen dialog chain currently has a dialog open.
 */
package app.chat;

public abstract class DialogShownFlags {

    public static boolean homeBoyDialogShowing;
    public static boolean homeDynamicDialogShowing;
    public static boolean homeGirlDialogShowing;
}

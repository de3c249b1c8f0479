/*
 * Both texts have getters but no setters, so only code that writes the fields directly can fill
 * them.
 */
package zyxd.ycm.live.imlib.base;

/**
 * Custom message payload read for its list texts.
 */
public class CallModelTwo {
    private String subTitle;
    private String shortTips;

    public String getSubTitle() {
        return subTitle;
    }

    public String getShortTips() {
        return shortTips;
    }
}

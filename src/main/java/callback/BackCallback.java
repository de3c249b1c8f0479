/*
 * One method that receives a TitleBackEvent telling which item was tapped.
 */
package callback;

/**
 * Title bar taps reported by AppUtil.initBackView.
 */
public interface BackCallback {
    void callback(TitleBackEvent event);
}

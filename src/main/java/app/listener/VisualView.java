/*
 * Delivers the video config info to a screen that shows loading through LoadingView.
 */
package app.listener;

import com.jaltavel.baselibrary.base.LoadingView;
import com.jaltavel.baselibrary.bean.VideoConfigInfo;

/** View of VisualPresenter: the video beauty settings. */
public interface VisualView extends LoadingView {
    void getVisualConfigSuccess(VideoConfigInfo videoConfigInfo);
}

/*
 * Delivers the fetched settings to a screen that shows loading through LoadingView.
 */
package app.listener;

import com.jaltavel.baselibrary.base.LoadingView;
import com.jaltavel.baselibrary.bean.SettingInfo;

/** View of SetPresenter: the user's settings. */
public interface SetView extends LoadingView {
    void getSettingInfoSuccess(SettingInfo settingInfo);
}

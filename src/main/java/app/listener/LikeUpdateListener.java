/*
 * Only getbannerListSuccess, uploadHeartFail and showError must be implemented; every other
 * callback defaults to doing nothing, so a page overrides just the data it uses.
 */
package app.listener;

import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.HelloCfgList;
import com.jaltavel.baselibrary.bean.ImSig;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.RefreshHello;

/** View of HomePresenter: banners and likes, plus the home data some pages take. */
public interface LikeUpdateListener {
    /**
     * The int type arrives with each banner list, so one implementer can handle lists fetched for
     * different types.
     */
    void getbannerListSuccess(BannerList bannerList, int type);

    void uploadHeartFail();

    /**
     * Has no default, so every implementer must decide how the two codes and the message are
     * shown.
     */
    void showError(int errorCode, int errorType, String msg);

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void followSuccess() {
    }

    default void getQuickAccostUserSuccess(QuickAccostUserResult result) {
    }

    default void getdynamicPlazaSuccess(PersonaDynamicRespondList list) {
    }

    default void getHelloCfgSuccess(HelloCfgList list) {
    }

    default void getHelloCfgV2Success(HelloCfgList list) {
    }

    default void getrefreshHelloSuccess(RefreshHello result) {
    }

    default void getVideoEffectCfgSuccess(HelloCfgList list) {
    }

    default void getrefreshVideoEffectSuccess(RefreshHello result) {
    }

    default void getImSigSuccess(ImSig imSig) {
    }
}

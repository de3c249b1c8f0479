/*
 * A call screen gets the gold result of a sent gift, the result of a sent IM message and the IM
 * page info, with failures reported through ErrorView.
 */
package app.listener;

import com.jaltavel.baselibrary.base.ErrorView;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.LiveAct;

/** View of ChatPresenter: gifts and messages sent during a call. */
public interface GiftSendListener extends ErrorView {
    void sendGiftSuccess(Gold gold);

    void sendImMessageV2Success(LiveAct liveAct);

    void getImpageinfoSuccess(ImPageInfo imPageInfo);
}

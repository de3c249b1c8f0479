/*
 * Callbacks an answering-call screen gets: the room signature, the connection id, the video-call
 * check result and the follow result, with failures reported through ErrorView.
 */
package app.listener;

import com.jaltavel.baselibrary.base.ErrorView;
import com.jaltavel.baselibrary.bean.CallVideoJP;
import com.jaltavel.baselibrary.bean.RoomSig;

/** View of AcceptPresenter while answering a call. */
public interface CallEventListener extends ErrorView {
    void getCallInfoSuccess(RoomSig roomSig);

    void connectSuccess(String id);

    void getcheckVideoCallSuccess(CallVideoJP result);

    void followSuccess();
}

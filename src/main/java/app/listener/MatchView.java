/*
 * A matching screen gets the video-cover list, the start and cancel results of quick matching, and
 * the use, upload and delete results for covers, plus two actions: follow a user by id and confirm
 * leaving the room.
 */
package app.listener;

import com.jaltavel.baselibrary.base.ErrorView;
import com.jaltavel.baselibrary.bean.MyVideoCoverList;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.StartMatch;

/** View of MatchPresenter: quick matching and the video covers. */
public interface MatchView extends ErrorView {
    void getmyVideoCoverListSuccess(MyVideoCoverList list);

    void getstartQuickMatchSuccess(StartMatch match);

    void getcancelQuickMatchSuccess(RefreshHello result);

    void getuseVideoCoverSuccess(RefreshHello result);

    void getuploadVideoCoverSuccess(RefreshHello result);

    void getdelVideoCoverSuccess(RefreshHello result);

    void followOther(long userId);

    void sureExitRoom();
}

/*
 * Each list arrives through its own success callback and loading state comes through LoadingView,
 * so a screen can fill call records, visitors and guards independently.
 */
package app.listener;

import com.jaltavel.baselibrary.base.LoadingView;
import com.jaltavel.baselibrary.bean.CallRecordList;
import com.jaltavel.baselibrary.bean.GuardRecordList;
import com.jaltavel.baselibrary.bean.VisiterList;

/** View of RankPresenter: call records, visitors and guards. */
public interface CallRecordListView extends LoadingView {
    void getCallRecordListSuccess(CallRecordList callRecordList);

    void getvisiterListSuccess(VisiterList visiterList);

    void getGuardListSuccess(GuardRecordList guardRecordList);
}

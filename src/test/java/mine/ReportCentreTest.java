/*
 * Files a report through the same Retrofit service the report web page uses, then opens the report
 * centre and checks that it is listed under the reported user's nick with its handling status. The
 * detail button's started intent is then replayed into ReportDetailActivity, which must show the
 * reason, the text and a send time.
 */
package mine;

import com.jaltavel.baselibrary.bean.Report;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;

import profile.Screens;
import support.AppSession;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.ui.activity.ReportCentreActivity;
import zyxd.ycm.live.ui.activity.ReportDetailActivity;

/** The report centre lists the reports the user sent (through the report web page), each with its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ReportCentreTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void myReportIsListedAsBeingHandled() {
        long me = AppSession.login("13911110051");
        // what the report web page sends for a report of 阿杰
        RetrofitHelper.INSTANCE.service().reportUser(new Report(me, 100003, "骚扰谩骂", "一直发骚扰消息", "", 0)).blockingFirst();
        Activity page = Robolectric.buildActivity(ReportCentreActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        AppSession.waitFor(() -> Screens.shows(root, "阿杰"));
        org.junit.Assert.assertTrue(Screens.shows(root, "处理中"));
        root.findViewById(com.tcchangliao.yikuo.R.id.reportDetailBt).performClick();
        // Robolectric does not launch started activities, so the detail page is built from the
        // intent that the list's button started, extras included.
        Activity detail = Robolectric.buildActivity(ReportDetailActivity.class, Screens.started(ReportDetailActivity.class)).setup().get();
        View shown = detail.getWindow().getDecorView();
        org.junit.Assert.assertTrue(Screens.shows(shown, "阿杰") && Screens.shows(shown, "举报原因：骚扰谩骂"));
        org.junit.Assert.assertTrue(Screens.shows(shown, "一直发骚扰消息") // the text as written, and when it was sent
                && ((android.widget.TextView) detail.findViewById(com.tcchangliao.yikuo.R.id.reportDetailTime)).length() > 0);
    }
}

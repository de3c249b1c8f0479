/*
 * Wires the report detail screen's back button to close its activity, through one shared
 * controller instance. bindBackButton attaches a click listener that calls finishIfActive.
 */
package app.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.tcchangliao.yikuo.R;

public class ReportDetailController {
    private static ReportDetailController instance;
    private ReportDetailController() {}

    public static ReportDetailController getInstance() {
        if (instance == null) {
            synchronized (ReportDetailController.class) {
                instance = new ReportDetailController();
            }
        }
        return instance;
    }

    /**
     * Does nothing when the activity is null or already finishing, so repeated taps do not finish
     * it twice.
     */
    private static void finishIfActive(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) return;
        activity.finish();
    }

    /**
     * Call after the activity's layout is set, because the reportDetailBack view is looked up in
     * the current content.
     */
    public void bindBackButton(Activity activity) {
        ImageView reportBack = (ImageView) activity.findViewById(R.id.reportDetailBack);
        reportBack.setOnClickListener(v -> finishIfActive(activity, v));
    }
}

/*
 * Declares what a verification centre page manager offers an activity: building its views, loading
 * verify info by a new or old path, updating the certification button with tip and status, and
 * handling back and clicks.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;

public interface VerifyCentrePageImpl {

    /**
     * 初始化view
     */
    void initView(Activity activity);

    /**
     * 获取任务信息-新
     */
    void loadVerifyInfoNew(Activity activity);

    /**
     * 更新view
     */
    void updateViewRealManNew(Activity activity, View btnCertification, String tip, int status);

    /**
     * 获取任务信息-旧
     */
    void loadVerifyInfoOld(Activity activity);

    /**
     * 更新view
     *
     * @param showNum 显示的提问点小于0，则不显示
     */
    void updateView(Activity activity, View btnCertification, String tip, int status, int showNum);

    /**
     * 返回
     */
    void backOut(Activity activity);

    /**
     * 设置点击监听
     */
    void setClickListener(Activity activity, View v);
}

/*
 * Shows a full-screen loading overlay in an Activity's content view and animates it by swapping
 * drawable frames on the main handler once a second. The Activity is held through a weak
 * reference, and show and dismiss do nothing once it is gone or finishing. dismiss sets stop,
 * which ends the self-rescheduling frame loop, and then removes the view.
 */
package zyxd.ycm.live.utils;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.view.MyBaseDialog;

import java.lang.ref.WeakReference;

public class LoadingView extends MyBaseDialog {
    private int index;
    private boolean stop;
    /**
     * Lets the Activity be collected; getActivity returns null after that, or while the Activity
     * is finishing.
     */
    private WeakReference<Activity> activityRef;

    public LoadingView(Activity mContext) {
        super(mContext);
        if(activityRef != null){
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(mContext);
        init(mContext);

    }

    @Override
    public void dismiss() {
        // Set before the Activity check, so the frame loop ends even when the view cannot be
        // removed.
        stop = true;
        if(getActivity() != null){
            CommonUtils.removeViewAsync(getActivity(),this,null);
        }
    }

    @Override
    public Activity getActivity(){
        if(activityRef != null){
            Activity activity = activityRef.get();
            if(activity != null && !activity.isFinishing()){
                return activity;
            }
        }
        return null;
    }

    public void init(Activity mContext) {
        index = 0;
        stop = false;
        View mView = View.inflate(mContext, R.layout.tccl_loading_view, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,-1);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mView.setLayoutParams(lp);
        addView(mView);
        ImageView loadingIv = mView.findViewById(R.id.myLoading);
        // Entries 0 and 1 both hold the first frame; with 22 entries and a 1000 ms tick, index
        // runs from 1 to 21 and then wraps to 0, so one full cycle takes 22 seconds.
        int[] ivIdList = new int[]{R.drawable.tccl_loading_00000,  R.drawable.tccl_loading_00000,
                R.drawable.tccl_loading_00001, R.drawable.tccl_loading_00002, R.drawable.tccl_loading_00003,
                R.drawable.tccl_loading_00004, R.drawable.tccl_loading_00005, R.drawable.tccl_loading_00006,
                R.drawable.tccl_loading_00007, R.drawable.tccl_loading_00008, R.drawable.tccl_loading_00009,
                R.drawable.tccl_loading_00010, R.drawable.tccl_loading_00011, R.drawable.tccl_loading_00012,
                R.drawable.tccl_loading_00013, R.drawable.tccl_loading_00014, R.drawable.tccl_loading_00015,
                R.drawable.tccl_loading_00016, R.drawable.tccl_loading_00017, R.drawable.tccl_loading_00018,
                R.drawable.tccl_loading_00019, R.drawable.tccl_loading_00020};
        ActivityStack.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only dismiss sets stop to true, so until it is called this runnable keeps
                // rescheduling itself on the main handler.
                if (stop) return;
                index++;
                if (index >= ivIdList.length) {
                    index = 0;
                    loadingIv.setImageResource(ivIdList[0]);
                } else {
                    loadingIv.setImageResource(ivIdList[index]);
                }
                AppLog.logDebug("正在加载中...");
                ActivityStack.mainHandler.postDelayed(this::run, 1000);

            }
        }, 1000);
    }

    @Override
    public void show() {
        if(getActivity() != null){
            getActivity().addContentView(this,new RelativeLayout.LayoutParams(-1,-1));
        }
    }

    /**
     * This constructor skips init and never sets activityRef, so the view gets no content or
     * animation, getActivity returns null and show adds nothing.
     */
    public LoadingView(Activity mContext, AttributeSet set) {
        super(mContext, set);
    }
}

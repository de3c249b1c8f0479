/*
 * Base for in-window overlays: a full-screen RelativeLayout added to an activity's content instead
 * of a platform dialog. The activity and the content view are held through weak references.
 * getActivity returns null once the activity is gone or finishing, which turns show and dismiss
 * into no-ops. Subclasses pass their content to cacheContentView, which lays it out and makes it
 * consume touches by default.
 */
package com.jaltavel.baselibrary.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.CommonUtils;
import app.tracking.TrackEvent;
import app.tracking.TrackManager;

import java.lang.ref.WeakReference;

/**
 * 万能的基本的Dialog
 */
public abstract class MyBaseDialog extends RelativeLayout {
  private WeakReference<View> containerRef;
  private WeakReference<Activity> activityRef;

  public MyBaseDialog(Activity activity) {
    super(activity);
    bindActivity(activity);
  }

  public MyBaseDialog(Activity activity, AttributeSet attrs) {
    super(activity, attrs);
    bindActivity(activity);
  }

  /**
   * Set directly or through setCallback; this class itself never invokes it, leaving that to
   * subclasses.
   */
  public DialogCallback callback;

  /**
   * Clears any earlier reference before storing the new one.
   */
  private void bindActivity(Activity activity) {
    if (activityRef != null) {
      activityRef.clear();
      activityRef = null;
    }
    activityRef = new WeakReference<>(activity);
  }

  public Activity getActivity() {
    if (activityRef != null) {
      Activity activity = activityRef.get();
      // A finishing activity is treated as gone, so no view is added to or removed from it.
      if (activity != null && !activity.isFinishing()) {
        return activity;
      }
    }
    return null;
  }

  public void setCallback(DialogCallback callback) {
    this.callback = callback;
  }

  public void cacheContentView(View view) {
    if (containerRef != null) {
      containerRef.clear();
      containerRef = null;
    }
    // Applies layout rule 8 to the new content view and makes it consume touches.
    containerRef = new WeakReference<>(view);
    // 默认放置并得到touch事件
    setGravity(8, false);
  }

  public void initClose(View view, int id) {
    // The id must exist under view; the click dismisses the overlay and records a tracking event.
    view.findViewById(id).setOnClickListener(this::onCloseClick);
  }

  private void onCloseClick(View v) {
    dismiss();
    TrackManager.getSharedInstance().trackEvent(TrackEvent.click_CloseBT_InChooseAgeBT.getEventName());
  }

  public void show() {
    if (getActivity() != null) {
      getActivity().addContentView(this, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
  }

  public void dismiss() {
    if (getActivity() != null) {
      // Removal is delegated to CommonUtils.removeViewAsync with the live activity.
      CommonUtils.removeViewAsync(getActivity(), this, null);
    }
  }

  /**
   * 设置内容控件的布局规则
   *
   * @param type             RelativeLayout的布局规则
   * @param canClickBackGold 为false时内容控件拦截触摸事件
   */
  public void setGravity(int type, boolean canClickBackGold) {
    // Does nothing until cacheContentView has stored a view that is still reachable.
    if (containerRef != null) {
      View v = containerRef.get();
      if (v != null) {
        // The content fills its parent, with the given RelativeLayout rule added.
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.addRule(type);
        v.setLayoutParams(params);
        v.setOnTouchListener(new OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every touch on the content view, so touches on it never
            // reach views behind the overlay; with canClickBackGold true, the view handles its
            // touches normally.
            return !canClickBackGold;
          }
        });
      }
    }
  }

  public interface DialogCallback {
    /**
     * @param result 结果
     * @param tag   要传递的Tag
     * @param object 要传递的对象
     */
    void onResult(int result, String tag, Object object);
  }
}

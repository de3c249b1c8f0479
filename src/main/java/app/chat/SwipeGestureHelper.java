/*
 * Turns touches on a view into one int callback: 0 for an upward swipe, and 1 for a downward swipe
 * on release or a plain click. The touch listener compares each move or release position with the
 * last down position by angle. Whichever report fires first also makes the view non-clickable, so
 * the click listener does not report again after it. The down coordinates are static, so every
 * view set up here shares them.
 */
package app.chat;

import android.view.MotionEvent;
import android.view.View;

import app.util.AppLog;

import com.jaltavel.baselibrary.callback.CallbackInt;

public abstract class SwipeGestureHelper {

    /*手指落下的位置*/
    private static float downX;
    private static float downY;
    /*最近一次滑动是否为左右滑动*/
    private static boolean horizontalSwiped;

    /*为视图设置滑动和点击监听，上滑回调0，下滑或点击回调1*/
    public static void setupSwipeGesture(View view, CallbackInt onTouch){
        // Resets the shared down point, which also wipes coordinates another view set up here had
        // recorded.
        downX = 0;
        downY = 0;
        view.setClickable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AppLog.logFlow("IMPushInAppScrollManager_ACTION_DOWN");
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    // ACTION_MOVE has no break, so every move event runs the same direction test
                    // as the release.
                    case MotionEvent.ACTION_MOVE:
                        AppLog.logFlow("IMPushInAppScrollManager_ACTION_MOVE");
                    case MotionEvent.ACTION_UP:
                        AppLog.logFlow("IMPushInAppScrollManager_ACTION_UP");
                        float moveX = motionEvent.getX();
                        float moveY = motionEvent.getY();
                        float tempX = Math.abs(moveX - downX);
                        float tempY = Math.abs(moveY - downY);
                        // A touch that never moved gives 0/0, so both asin results are NaN and
                        // Math.round turns them into 0. No direction then matches.
                        double degreesHypotenuse = Math.sqrt(tempX * tempX + tempY * tempY);//斜边长
                        //与水平方向的夹角（度）
                        float angleY = Math.round((float) (Math.asin(tempY / degreesHypotenuse) / Math.PI * 180));
                        //与竖直方向的夹角（度）
                        float angleX = Math.round((float) (Math.asin(tempX / degreesHypotenuse) / Math.PI * 180));
                        // Example: dx 3 and dy 4 give a hypotenuse of 5, so angleY is asin(0.8),
                        // about 53, and angleX is about 37, which counts as vertical. At exactly
                        // 45 degrees both flags are false and nothing is reported.
                        boolean vertical = angleY > 45;
                        boolean horizontal = angleX > 45;
                        boolean moveUp = moveY < downY && vertical;//上滑
                        boolean moveDown = moveY > downY && vertical;//下滑
                        boolean moveLeft = moveX < downX && horizontal;//左滑//x轴向右为正
                        boolean moveRight = moveX > downX && horizontal;//右滑
                        // An upward swipe reports 0 on the first qualifying move event without
                        // waiting for release, and returns true to consume it.
                        if(moveUp){
                            AppLog.logFlow("IMPushInAppScrollManager_向上滑动");
                            view.setClickable(false);
                            horizontalSwiped = false;
                            onTouch.onBack(0);
                            return true;
                        }else if(moveDown){
                            AppLog.logFlow("IMPushInAppScrollManager_向下滑动");
                            horizontalSwiped = false;
                            // A downward swipe reports 1 once, on release, and consumes the event
                            // so the following click listener does not also report 1.
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                view.setClickable(false);
                                onTouch.onBack(1);
                                return true;
                            }
                        }else if(moveLeft){
                            AppLog.logFlow("IMPushInAppScrollManager_向左边滑动");
                            horizontalSwiped = true;
                        }else if(moveRight){
                            horizontalSwiped = true;
                            AppLog.logFlow("IMPushInAppScrollManager_向右边滑动");
                        }
                        break;
                }
                // Returning false lets the view's own touch handling run, so a release that is not
                // an up or down swipe can still reach the click listener.
                return false;
            }
        });
        view.setOnClickListener(v -> onViewClicked(view,onTouch,v));
    }

    /**
     * Tap path: reports 1 and makes the view non-clickable.
     */
    private static void onViewClicked(View view,CallbackInt onTouch,View v){
        AppLog.logFlow("IMPushInAppScrollManager_点击监听");
        view.setClickable(false);
        onTouch.onBack(1);
    }


}

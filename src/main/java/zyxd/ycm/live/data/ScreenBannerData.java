/*
 * Keeps the floating-screen items fetched from the server in a static list and hands them to the
 * home and chat screens. request starts one fetch at a time. While it runs, the requesting flag
 * makes getData, getChatData and setShowPosition do nothing. Each read filters out items already
 * flagged as shown and rewrites dataList, so the list shrinks as items are used up.
 * setShowPosition flags the displayed item and records its index. scrollIng marks a scroll in
 * progress, which makes the next getChatData skip one more item.
 */
package zyxd.ycm.live.data;

import android.app.Activity;
import android.util.Log;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.TvResInfo;
import com.jaltavel.baselibrary.bean.TvResInfoItem;

import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.ycm.live.utils.AppUtil;

public class ScreenBannerData {

    /**
     * Replaced by a new list on each successful fetch and in getChatData and setShowPosition, so a
     * reference a caller holds can differ from the current one.
     */
    public static CopyOnWriteArrayList<TvResInfoItem> dataList;
    private static long requestTime;          //请求时间
    /**
     * Set by request and cleared by either response callback; it blocks duplicate requests and all
     * reads in the meantime.
     */
    private static boolean requesting;        //正在请求中
    private static boolean isScroll;          //正在滚动
    /**
     * Index last reported shown by setShowPosition; getChatData starts from it and then resets it
     * to 0.
     */
    private static int showPosition;          //展示对象

    public static void clear(){
        if (dataList != null){
            dataList.clear();
        }
    }

    //获取--聊天页 飘屏的数据
    public static CopyOnWriteArrayList<TvResInfoItem> getChatData(){
        // Returns null while fetching, when the list is empty, or when showPosition is past the
        // end; in that last case dataList is left as it is. Otherwise it keeps only the unshown
        // items from showPosition on and makes them the new dataList. Example: four items,
        // showPosition 1 and a scroll flagged, so showPosition becomes 2 and only items 3 and 4
        // remain, minus any already shown. If none remain, dataList becomes null.
        if (requesting){
            AppLog.logDebug("飘屏正在更新 getChatData");
            return null;
        }
        if (dataList != null && dataList.size() > 0){
            CopyOnWriteArrayList<TvResInfoItem> list = new CopyOnWriteArrayList<>(dataList);
            if (isScroll){  //正在滚动中
                showPosition++;
            }
            if (showPosition < list.size()){
                CopyOnWriteArrayList<TvResInfoItem> newList = new CopyOnWriteArrayList<>();
                for (int i = showPosition; i < list.size(); i ++){
                    TvResInfoItem fbj = null;
                    try {
                        fbj = list.get(i);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e("ScreenBannerData","ScreenBannerData getChatData数组越界");
                        break;
                    }
                    if (fbj != null){
                        AppLog.logDebug("飘屏正在展示 飘屏状态："+fbj.getS1()+" hasShow:"+fbj.getHasShow());
                        if (!fbj.getHasShow()){
                            newList.add(fbj);
                        }
                    }
                }
                if (dataList != null) {
                    dataList.clear();
                    dataList = null;
                }
                showPosition = 0;
                if (newList.size() > 0){
                    dataList = new CopyOnWriteArrayList<>(newList);
                }
                return dataList;
            }

        }
        return null;
    }

    //获取--首页 飘屏的数据
    public static CopyOnWriteArrayList<TvResInfoItem>  getData(){
        // Hands out the unshown items as a new list and empties dataList, so a second call returns
        // an empty list until the next fetch. With no unshown items it returns the emptied
        // dataList itself, or null if dataList was null.
        if (requesting){
            AppLog.logDebug("飘屏正在更新 getData");
            return null;
        }
        if (dataList != null && dataList.size() > 0){
            CopyOnWriteArrayList<TvResInfoItem> list = new CopyOnWriteArrayList<>(dataList);
            CopyOnWriteArrayList<TvResInfoItem> newList = new CopyOnWriteArrayList<>();
            for (TvResInfoItem fbj : list){
                if (fbj != null) {
                    if (!fbj.getHasShow()){
                        AppLog.logDebug("飘屏正在展示 飘屏状态："+fbj.getS1()+" hasShow:"+fbj.getHasShow());
                        newList.add(fbj);
                    }
                }
            }
            if (newList.size() > 0){
                dataList.clear();
                return newList;
            }else{
                dataList.clear();
            }
        }
        return dataList;
    }


    //请求飘屏数据
    public static void request(Activity activity){
        // Ignored when the activity is not running or a fetch is already in flight.
        if (!AppUtil.isActivityRunning(activity)){
            return;
        }
        if (requesting){
            //禁止重复请求
            AppLog.logDebug("飘屏正在更新 request");
            return;
        }
        requesting = true;
        startRequest(activity);
    }

    private static void startRequest(Activity activity){
        requestTime = System.currentTimeMillis();
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.requestBarrageInfo(activity,userId, null,new ResultCallbackAdapter(){
            @Override
            public void onFail(String msg, int requestCode, int seqNum) {
                super.onFail(msg, requestCode, seqNum);
                requestTime = 0;
                requesting = false;
            }

            @Override
            public void onSuccess(Object object, String requestCode, int seqNum, int duration) {
                super.onSuccess(object, requestCode, seqNum, duration);
                requesting = false;
                // A missing or empty item list leaves the previous dataList in place.
                TvResInfo info = (TvResInfo) object;
                if (info.getA() != null && info.getA().size() > 0) {

                    if (dataList != null) {
                        dataList.clear();
                        dataList = null;
                    }
                    dataList = new CopyOnWriteArrayList<>();
                    dataList.addAll(info.getA());

                    ActivityStack.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                AppLog.logDebug("飘屏消息:"+info.toString());
            }

        });
    }

    /**
     * A negative index is clamped to 0. An index past the end is still recorded even though no
     * item gets flagged. The scroll flag is always cleared.
     */
    public static void setShowPosition(int position){
        if (requesting){
            AppLog.logDebug("飘屏正在更新");
            return;
        }
        if (position < 0){
            position = 0;
        }
        isScroll = false;
        try {
            if (dataList != null && dataList.size() > 0 && position < dataList.size()){ //修改状态 该显示的状态了
                // The copy shares its item objects with dataList, so the flag set on the item in
                // the copy marks the same object that goes into the rebuilt list.
                CopyOnWriteArrayList<TvResInfoItem> list = new CopyOnWriteArrayList<>(dataList);
                if (list != null && list.size() > 0){
                    TvResInfoItem fbj = list.get(position);
                    AppLog.logDebug("飘屏正在展示："+fbj.getS1());
                    fbj.setHasShow(true);
                    if (dataList != null) {
                        dataList.clear();
                        dataList = null;
                    }
                    dataList = new CopyOnWriteArrayList<>(list);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        showPosition = position;
    }

    /**
     * Makes the next getChatData move showPosition forward by one before filtering;
     * setShowPosition clears it.
     */
    public static void scrollIng(){
        isScroll = true;
    }

}

/*
 * Loads another user's posts page by page and keeps the merged list for the page. getRefresh and
 * getMore set currentPage and start a request on a new thread. startRequest disposes any earlier
 * request, and its callbacks update the page counters, merge each batch into dataList on the main
 * thread and report through refreshPage. Results go on the main thread to the callback given to
 * setCallback, together with the hasMOre flag. recycleRes clears the list and the callback and
 * disposes the running request.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import app.util.AppConfig;
import app.util.AppLog;
import app.util.ActivityStack;
import app.util.CommonUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.loading.LoadingManager;

import callback.BaseCommonMessageProvider;

public class DynamicOtherPageData {

    private Disposable disposable;
    private BaseCommonMessageProvider callback;
    /**
     * Page last requested or confirmed by the server; getRefresh sets it to 1 and getMore
     * increments it before requesting.
     */
    private int currentPage = 0;
    /**
     * Page count from the last response; hasMOre stays true while currentPage is below it.
     */
    private int totalPage = 20;
    private boolean hasMOre = true;
    public final List<PersonaDynamicRespond> dataList = new ArrayList<>();

    public DynamicOtherPageData() {

    }

    /**
     * Starts the request from a fresh background thread rather than the caller's thread.
     */
    private void init(long userId, boolean needLoading) {
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startRequest(userId, needLoading);
        }).start();
    }

    /**
     * Null or empty input leaves dataList unchanged but still notifies the callback.
     */
    private void parseData(List<PersonaDynamicRespond> result) {
        if (result == null || result.size() == 0) {
            refreshPage();
            return;
        }

        if (dataList.size() == 0) {
            dataList.addAll(result);
        } else {

            // A new item is kept only if no item already in the list has the same getA() value.
            // The check uses a copy taken before this batch, so two equal items within one batch
            // are both added.
            List<PersonaDynamicRespond> temp = new ArrayList<>(dataList);
            for (PersonaDynamicRespond block2 : result) {
                boolean okToAdd = true;
                for (PersonaDynamicRespond block1 : temp) {
                    if (TextUtils.equals(block2.getA(), block1.getA())) { // 当前不能有相同的数据，有就不添加
                        okToAdd = false;
                        break;
                    }
                }
                if (okToAdd) {
                    dataList.add(block2);
                }
            }
        }

        refreshPage();
    }

    private void refreshPage() {
        AppLog.logFlow("当前动态用户数据大小：" + dataList.size());
        // Calls arrive both on and off the main thread, so delivery is posted to the main handler
        // when needed. The callback is read again inside the post because recycleRes may clear it
        // in the meantime.
        if (CommonUtils.isMainThread()) {
            if (callback != null) {
                callback.onResult(dataList, hasMOre);
            }
        } else {
            ActivityStack.mainHandler.post(() -> {
                if (callback != null) {
                    callback.onResult(dataList, hasMOre);
                }
            });
        }
    }

    public BaseCommonMessageProvider getCallback() {
        return callback;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void startRequest(long userId, boolean needLoading) {
        if (needLoading) {
            LoadingManager.getInstance().showLoading(ActivityUtils.getTopActivity());
        }
        PersonaDynamicRequest request = new PersonaDynamicRequest(CommonUtils.getMyUserIdLong(), userId, currentPage);
        // Keeps the page this request asked for, since currentPage can change before the response
        // arrives.
        final int requestedPage = currentPage;
        // Only the latest request is tracked: an earlier one is disposed before the new one is
        // stored.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.requestPersonaDynamic(request, new ResultCallbackAdapter() {

            @Override
            public void onFail(String tag, int requestIdentification, int errorCode) {
                super.onFail(tag, requestIdentification, errorCode);
                // Rolls back a failed load-more so the next scroll retries the same page. For
                // example, if page 3 fails while currentPage is still 3, it returns to 2. Page 1
                // and pages already replaced by a newer request are not rolled back.
                if (requestedPage > 1 && currentPage == requestedPage) {
                    currentPage = requestedPage - 1;
                }
                refreshPage();
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onSuccess(Object tag, String jsonData, int requestIdentification, int errorCode) {
                super.onSuccess(tag, jsonData, requestIdentification, errorCode);
                LoadingManager.getInstance().dismissLoading();

                PersonaDynamicRespondList result = (PersonaDynamicRespondList) tag;
                if (result == null) {
                    refreshPage();
                    return;
                }

                // The server's page numbers replace the local ones. For example, getB() 3 with
                // getC() 5 leaves hasMOre true, while getB() 5 ends paging.
                totalPage = result.getC();
                currentPage = result.getB();
                hasMOre = currentPage < totalPage;
                List<PersonaDynamicRespond> tempList = result.getA();
                AppConfig.personaDynamicExtra = result.getD();
                AppLog.logFlow("当前动态用户数据大小 result：" + tempList.size());
                if (tempList.size() > 0) {
                    // Merging is posted to the main thread. On page 1 the list is cleared first,
                    // so a refresh replaces the list rather than appending to it.
                    ActivityStack.mainHandler.post(() -> {
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        parseData(tempList);
                    });
                } else {
                    refreshPage();
                }
            }
        });
    }

    /**
     * Increments before requesting; onFail undoes this for pages above 1.
     */
    public void getMore(long userId) {
        currentPage++;
        init(userId, false);
    }

    /**
     * Resets all paging state and empties the list at once, before the new first page arrives.
     */
    public void getRefresh(long userId, boolean needLoading) {
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        dataList.clear();
        init(userId, needLoading);
    }

    /**
     * Resets to the same state as a refresh, but also drops the callback and disposes the running
     * request, so refreshPage has nowhere to deliver later results.
     */
    public void recycleRes() {

        dataList.clear();
        currentPage = 1;
        callback = null;
        hasMOre = true;
        totalPage = 20;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Must be set before a refresh for its results to be seen; refreshPage skips delivery while it
     * is null.
     */
    public void setCallback(BaseCommonMessageProvider baseCommonMessageProvider) {
        this.callback = baseCommonMessageProvider;
    }
}

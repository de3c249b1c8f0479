/*
 * Keeps the paged list of the current user's posts and passes it to one registered callback.
 * getRefresh or getMore adjusts the page counter and starts a background thread that sends the
 * request. A successful response sets the page number and page count from the server and merges
 * new items into dataList on the main thread. refreshPage then hands the whole list and the
 * has-more flag to the callback on the main thread. Any delivery made while no callback is set is
 * dropped.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;

import com.jaltavel.baselibrary.bean.DynamicMineRequest;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import listener.BaseCommonMessageProvider;

public class DynamicSelfPageData {

    /**
     * Paging state: each successful response overwrites currentPage, totalPage starts at 20 until
     * the server reports a count, and hasMOre is recomputed as currentPage < totalPage.
     */
    private int currentPage = 0;
    private int totalPage = 20;
    private boolean hasMOre = true;
    private BaseCommonMessageProvider callback;

    /**
     * Posts gathered so far, matched by getA() for de-duplication and deletion; this same list
     * instance is what the callback receives.
     */
    public final List<PersonaDynamicRespond> dataList = new ArrayList<>();

    private void init(final long userId) {
        // The request is issued from a new thread; list changes made on success are posted back to
        // the main handler.
        new Thread(() -> {
            AppLog.logFlow("初始化");
            startRequest(userId);
        }).start();
    }

    private void parseData(List<PersonaDynamicRespond> result) {
        // Null or empty input still notifies the callback, with the list unchanged.
        if (result == null || result.size() == 0) {
            refreshPage();
            return;
        }
        if (dataList.size() == 0) {
            dataList.addAll(result);
        } else {
            // New items are compared only against a snapshot taken before this merge. For example,
            // existing ids a,b plus a response b,c,c adds c twice, because duplicates within one
            // response are not compared with each other.
            List<PersonaDynamicRespond> tempList = new ArrayList<>(dataList);
            for (PersonaDynamicRespond situationVo1 : result) {
                boolean isAdd = true;
                for (PersonaDynamicRespond situationVo2 : tempList) {
                    if (TextUtils.equals(situationVo1.getA(), situationVo2.getA())) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    dataList.add(situationVo1);
                }
            }
        }
        refreshPage();
    }

    private void refreshPage() {
        AppLog.logFlow("当前动态用户数据大小：" + dataList.size());
        if (CommonUtils.isMainThread()) {
            if (callback != null) {
                callback.onDataReady(dataList, hasMOre);
            }
        } else {
            ActivityStack.mainHandler.post(() -> {
                if (callback != null) {
                    callback.onDataReady(dataList, hasMOre);
                }
            });
        }
    }

    private void startRequest(final long userId) {
        DynamicMineRequest request = new DynamicMineRequest(CommonUtils.getMyUserIdLong(), currentPage, 0, 0, 0);
        ApiRequests.getMyDynamic(request, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int tag) {
                super.onFail(msg, code, tag);
                // Rolls back the increment made by getMore, but never below page 1. A failed
                // refresh stays on page 1; a failed load of page 3 returns to page 2.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshPage();
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                super.onSuccess(object, msg, code, any);
                if (object == null) {
                    refreshPage();
                    return;
                }
                PersonaDynamicRespondList result = (PersonaDynamicRespondList) object;
                // Example: a response reporting page 2 of 5 leaves hasMOre true; page 5 of 5 sets
                // it false.
                totalPage = result.getC();
                currentPage = result.getB();
                hasMOre = currentPage < totalPage;
                List<PersonaDynamicRespond> data = result.getA();
                AppConfig.dynamicMeta = result.getD();
                AppLog.logFlow("当前动态用户数据大小 result：" + data.size());
                if (data.size() > 0) {
                    // Clearing for page 1 and merging run together in one main-thread task, so a
                    // refresh replaces the list instead of merging into older items.
                    ActivityStack.mainHandler.post(() -> {
                        /*刷新数据*/
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        parseData(data);
                    });
                } else {
                    refreshPage();
                }
            }
        });
    }

    public BaseCommonMessageProvider getCallback() {
        return callback;
    }

    public void delete(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        boolean find = false;
        int i = 0;
        // Only the first entry with a matching getA() is removed, and the callback fires only when
        // a match was found.
        for (; i < dataList.size(); i++) {
            PersonaDynamicRespond situationVo = dataList.get(i);
            if (situationVo != null) {
                if (TextUtils.equals(uid, situationVo.getA())) {
                    find = true;
                    break;
                }
            }
        }
        if (find) {
            dataList.remove(i);
            refreshPage();
        }
    }

    /**
     * Advances the page before requesting; a failed request rolls it back.
     */
    public void getMore(final long userId) {
        currentPage++;
        init(userId);
    }

    public void getRefresh(final long userId) {
        // Returns to page 1, restores the default count and empties the list before the request,
        // so the first page is merged into an empty list.
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        dataList.clear();
        init(userId);
    }

    public void recycleRes() {
        // Unlike getRefresh, this also drops the callback, so later responses reach no one until
        // setCallback is called again.
        dataList.clear();
        currentPage = 1;
        callback = null;
        hasMOre = true;
        totalPage = 20;
    }

    public void setCallback(BaseCommonMessageProvider callback) {
        this.callback = callback;
    }
}

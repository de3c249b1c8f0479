/*
 * Holds the state shared by the dynamic detail page and the lists that open it, as a lazily
 * created singleton. The page installs a detail listener and a comment callback. List code may
 * install a like/comment listener and read the comment callback. load fetches the post on an IO
 * thread and hands it to both listeners on the main thread. release drops every callback and the
 * running request when the page closes.
 */
package zyxd.ycm.live.ui.activity;

import app.util.AppLog;
import app.util.CommonUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.DynamicDetailCommentInfo;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRespond;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import zyxd.ycm.live.http.RetrofitHelper;

/**
 * State of the open dynamic detail page: which post, whose post, and the callbacks that the list
 * adapters and the detail page use to talk to each other. load() refetches the post with its
 * comments and hands them to the page.
 */
public class DynamicDetailPageData {

    /**
     * Comment count, like count text and liked flag of the post, in that order.
     */
    public interface LikeCommentBack {
        void onBack(int commentCount, String likeCount, Boolean liked);
    }

    public interface DetailListener {
        void onDetail(PersonaDynamicRespond dynamic, List<DynamicDetailCommentInfo> comments);
    }

    /**
     * Created on the first getInstance call and never reset; release clears its callbacks but
     * keeps the last ids.
     */
    private static DynamicDetailPageData instance;

    private String dynamicId = "";
    private Long userId = 0L;
    private LikeCommentBack likeCommentBack;
    private CallbackInt dynamicCommentCallback;
    private DetailListener detailListener;
    private Disposable request;

    /**
     * Synchronized, so two threads making the first call cannot create two instances.
     */
    public static synchronized DynamicDetailPageData getInstance() {
        if (instance == null) {
            instance = new DynamicDetailPageData();
        }
        return instance;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setLikeCommentBack(LikeCommentBack likeCommentBack) {
        this.likeCommentBack = likeCommentBack;
    }

    /**
     * Public so code outside this package can trigger the page's comment input; the setter is
     * package-private, so only classes here install it.
     */
    public CallbackInt getDynamicCommentCallback() {
        return dynamicCommentCallback;
    }

    void setDynamicCommentCallback(CallbackInt dynamicCommentCallback) {
        this.dynamicCommentCallback = dynamicCommentCallback;
    }

    void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * The post comes back with the fields of a list item plus its top-level comments; the list
     * item that opened the page is told the new counts.
     */
    public void load(long userId, String dynamicId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        // Only the latest request may deliver: a load still running is disposed, so an older
        // answer cannot overwrite a newer one.
        if (request != null) request.dispose();
        request = RetrofitHelper.INSTANCE.service()
                .dynamicDetailRequest(new DynamicDetailRequest(CommonUtils.getMyUserIdLong(), dynamicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDetailResult, e -> AppLog.logFlow("动态详情失败:" + e.getMessage()));
    }

    private void onDetailResult(HttpResult<DynamicDetailRespond> result) {
        DynamicDetailRespond respond = result.getData();
        // A non-zero code or missing data is dropped without calling either listener.
        if (result.getCode() != 0 || respond == null) return;
        Gson gson = new Gson();
        // The response becomes a list item by writing it to JSON and reading it back, so only
        // fields whose JSON names match PersonaDynamicRespond carry over.
        PersonaDynamicRespond dynamic = gson.fromJson(gson.toJson(respond), PersonaDynamicRespond.class);
        userId = dynamic.getP(); // the author: callers reload with their own id
        if (likeCommentBack != null) {
            likeCommentBack.onBack(dynamic.getJ(), dynamic.getH(), dynamic.getN());
        }
        if (detailListener != null) {
            // The comments come from the original response, not from the converted item.
            detailListener.onDetail(dynamic, respond.getComments());
        }
    }

    /**
     * Called when the page closes; the callbacks belong to that page and the list it came from.
     */
    void release() {
        if (request != null) request.dispose();
        request = null;
        // Nulling the callbacks keeps a late result from reaching the closed page or its list and
        // lets them be collected.
        detailListener = null;
        dynamicCommentCallback = null;
        likeCommentBack = null;
    }
}

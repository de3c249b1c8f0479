/*
 * Turns app actions such as rooms, mic seats, family features, gifts, red packets, wish lists and
 * reporting into calls on the shared Retrofit service, and hands the results back on the Android
 * main thread. Most methods build a request bean, often filling in the signed-in user's id from
 * CommonUtils or AppConfig3, get an Observable from RetrofitHelper.INSTANCE.service(), subscribe
 * on an IO scheduler and observe on the main thread. Results reach callers in one of several ways:
 * the statically imported RequestManagerBack.callback helper with a label, an optional tag and a
 * code; direct calls on RequestBack, CallbackObjectStrIntInt or CallbackIntString; or
 * PairedRequestBack, when chainRequest or zipPostData combines two requests. Methods that return a
 * Disposable let the caller cancel delivery, while the void ones discard their subscription. Two
 * success paths write values back into AppConfig3.
 */
package com.jaltavel.baselibrary.utils.http;

import static com.jaltavel.baselibrary.utils.http.RequestManagerBack.callback;

import android.annotation.SuppressLint;
import android.util.Pair;

import app.util.AppLog;
import app.util.AppConfig3;
import app.util.CommonUtils;
import app.util.ToastUtils2;

import com.blankj.utilcode.util.LogUtils;
import com.jaltavel.baselibrary.bean.CollectRequest;
import com.jaltavel.baselibrary.bean.DataLikeRequest;
import com.jaltavel.baselibrary.bean.EmoteSearchReq;
import com.jaltavel.baselibrary.bean.EventReportReq;
import com.jaltavel.baselibrary.bean.FamilyMsgFactoryReq;
import com.jaltavel.baselibrary.bean.FamilyReq;
import com.jaltavel.baselibrary.bean.FamilyTaskInfoRequest;
import com.jaltavel.baselibrary.bean.FamilyTaskRewardRequest;
import com.jaltavel.baselibrary.bean.ForceRecallRequest;
import com.jaltavel.baselibrary.bean.GetRedRequest;
import com.jaltavel.baselibrary.bean.GiftRequest;
import com.jaltavel.baselibrary.bean.Gold;
import com.jaltavel.baselibrary.bean.GivePropFamilyRequest;
import com.jaltavel.baselibrary.bean.GivePropRequest;
import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.HttpResult2;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.MessageYiDunData;
import com.jaltavel.baselibrary.bean.JaldeVikInfo;
import com.jaltavel.baselibrary.bean.MoreFunctionConfig;
import com.jaltavel.baselibrary.bean.MoreFunctionRequest;
import com.jaltavel.baselibrary.bean.PictureStatusReq;
import com.jaltavel.baselibrary.bean.PointUpload;
import com.jaltavel.baselibrary.bean.QuickTipsRequest;
import com.jaltavel.baselibrary.bean.RandomNameRequest;
import com.jaltavel.baselibrary.bean.RecallPinMessageRequest;
import com.jaltavel.baselibrary.bean.RedDotRequest;
import com.jaltavel.baselibrary.bean.RedIdList;
import com.jaltavel.baselibrary.bean.ReportBugRequest;
import com.jaltavel.baselibrary.bean.RoomCreateRsp;
import com.jaltavel.baselibrary.bean.RoomFinishRep;
import com.jaltavel.baselibrary.bean.RoomIdReq;
import com.jaltavel.baselibrary.bean.RoomMicInviteReq;
import com.jaltavel.baselibrary.bean.RoomMicLockReq;
import com.jaltavel.baselibrary.bean.RoomMicMuteReq;
import com.jaltavel.baselibrary.bean.RoomMicReq;
import com.jaltavel.baselibrary.bean.RoomMoreFunctionRsp;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.SendGiftFamily;
import com.jaltavel.baselibrary.bean.SendImMessageRequestYIDUN;
import com.jaltavel.baselibrary.bean.SendInviteRequest;
import com.jaltavel.baselibrary.bean.SendRedRequest;
import com.jaltavel.baselibrary.bean.SetFriendRemark;
import com.jaltavel.baselibrary.bean.Test;
import com.jaltavel.baselibrary.bean.TopicId;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserIdReq;
import com.jaltavel.baselibrary.bean.UserInfoRequest;
import com.jaltavel.baselibrary.bean.UserSecretPaperReq;
import com.jaltavel.baselibrary.bean.WishAddRequest;
import com.jaltavel.baselibrary.bean.WishDeleteRequest;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.utils.http.api.ApiServiceNew;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Keeps no fields between calls. Each method creates its own request object and subscription, so
 * overlapping calls run independently and nothing here orders their callbacks relative to each
 * other.
 */
public class RequestManagerNew {

    /**
     * 链式请求
     * @return A 的返回值必须带B的id，可以是B的实体，可以在里面取B的id。
     */
    public static <T,R> Disposable chainRequest(
            Observable<HttpResult<T>> firstRequest,
            Function<T, Observable<HttpResult<R>>> secondRequestFunc,
            PairedRequestBack<T,R> callBack) {

        // The first request runs on the IO scheduler. Only a result with code 0 passes its data
        // into secondRequestFunc, so the second request can be built from an id or entity the
        // first one returned. Any other code, or a missing result, becomes an error that skips the
        // second request and ends in callBack.onFail.
        return firstRequest
                .subscribeOn(Schedulers.io()) // 在IO线程发起第一个请求
                .flatMap(firstResult -> {
                    // 校验第一个请求的结果
                    if (firstResult != null && firstResult.getCode() == 0) {
                        // 获取第一个请求的数据
                        T firstData = firstResult.getData();
                        // 调用第二个请求的 Function，传入第一个请求的数据
                        return secondRequestFunc.apply(firstData)
                                .map(secondResult -> {
                                    // 同时获取两个请求的数据并合并
                                    return new Pair<>(firstData, secondResult);
                                });
                    } else {
                        // The error message is the server's msg when a result exists and a fixed
                        // fallback text otherwise. For example, a first result with code 401 and
                        // msg "expired" ends in onFail with a Throwable whose message is
                        // "expired".
                        return Observable.error(new Throwable(firstResult != null ? firstResult.getMsg() : "请求失败"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(
                        // 成功回调，接收两个成功的响应
                        combinedResult -> {
                            // The pair holds the first request's unwrapped data next to the second
                            // request's whole HttpResult. The second code is checked only here, on
                            // the main thread after observeOn, so the full result has to travel
                            // along.
                            T firstData = combinedResult.first;
                            HttpResult<R> secondResult = combinedResult.second;

                            // 校验第二个请求的结果
                            if (secondResult != null && secondResult.getCode() == 0) {
                                // Success needs code 0 from both requests: the first was checked
                                // in flatMap and the second here. onSuccess then receives both
                                // data values together.
                                callBack.onSuccess(firstData, secondResult.getData());
                            } else {
                                // A second request that completes with a non-zero code is reported
                                // as a failure carrying its server msg. For example, first code 0
                                // and second code 3 with msg "full" gives onFail("full"), and
                                // onSuccess is not called.
                                callBack.onFail(new Throwable(secondResult != null ? secondResult.getMsg() : "请求失败"));
                            }
                        },
                        // 失败回调，接收第一个失败的响应
                        throwable -> {
                            // Transport errors from either request, runtime exceptions thrown by
                            // secondRequestFunc.apply and the code-check error raised inside
                            // flatMap all arrive here as one Throwable. The caller cannot tell
                            // which step failed except from the message.
                            callBack.onFail(throwable);
                        }
                );
    }



    /**
     * 清除用户背包红点
     * @param userId
     */
    public static Disposable cleanUserPackageRedDot(long userId, long selectedVipId, Long type,CallbackObjectStrIntInt callbackCollect) {
        // Passes the user id, the selected VIP id and the boxed type into RedDotRequest as given.
        // The response's data, msg and code go to onCallback with a trailing 0, and the code is
        // not checked, so the callback must test it. A thrown error is swallowed, so the caller
        // gets no callback at all in that case.
        return RetrofitHelper.INSTANCE.service().cleanUserPackageRedDot(new RedDotRequest(userId,selectedVipId,type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                       callbackCollect.onCallback(httpResult.getData(), httpResult.getMsg(), httpResult.getCode(), 0);
                    } else {
                        callbackCollect.onCallback( null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    /**
     * 动态表情收藏
     */
    public static Disposable collectGifFace(String id, boolean delete, CallbackObjectStrIntInt callbackCollect) {
        // The collect request is keyed by the signed-in user's id from CommonUtils and the face
        // id. The same object serves both the add and the delete call.
        CollectRequest dataLikeRequest = new CollectRequest(CommonUtils.getMyUserIdLong(), id);
        AppLog.logFlow("收藏动态表情" + dataLikeRequest);
        // delete set to true sends collectDelete and false sends collectGifFace. Both are typed as
        // HttpResult2 so one subscriber handles either response.
        Observable<? extends HttpResult2> collect = delete ? RetrofitHelper.INSTANCE.service().collectDelete(dataLikeRequest) : RetrofitHelper.INSTANCE.service().collectGifFace(dataLikeRequest);
        return collect.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        // Data, msg and code are passed through unchecked. An error thrown by
                        // either endpoint produces no callback.
                        callbackCollect.onCallback(httpResult.getData(), httpResult.getMsg(), httpResult.getCode(), 0);
                    } else {
                        callbackCollect.onCallback( null, null, 0, 0);
                    }
                }, throwable -> {

                });
    }

    /**
     * 解散房间
     * @param roomId
     */
    public static Disposable destroyRoom(long roomId, RequestBack callback) {
        // The room lifecycle calls wrap the room id in a RoomIdReq and hand the typed observable
        // to postData. postData delivers through the shared helper with an empty label and a null
        // tag.
        Observable<HttpResult<RoomFinishRep>> observable = RetrofitHelper.INSTANCE.service().destroyRoom(new RoomIdReq(roomId));
        return postData(observable, callback);
    }

    /**
     * 开通（进入）房间
     * @param roomId
     */
    public static Disposable enterRoom(long roomId, RequestBack callback) {
        // Entering returns a RoomCreateRsp, the same type roomSync returns, while destroying and
        // exiting return RoomFinishRep.
        Observable<HttpResult<RoomCreateRsp>> observable = RetrofitHelper.INSTANCE.service().enterRoom(new RoomIdReq(roomId));
        return postData(observable, callback);
    }

    /**
     * 退出房间
     * @param roomId
     */
    public static Disposable exitRoom(long roomId, RequestBack callback) {
        // The same exitRoom endpoint is also built inside offMicAndExitRoom, where it is zipped
        // with a mic-off request instead of being delivered alone.
        Observable<HttpResult<RoomFinishRep>> observable = RetrofitHelper.INSTANCE.service().exitRoom(new RoomIdReq(roomId));
        return postData(observable, callback);
    }

    /**
     * 打开红包
     */
    public static Disposable familyGetRed(GetRedRequest getRedRequest, RequestBack callback) {
        // Logs the request, then forwards the response to the six-argument helper with the label,
        // a null tag and code 0.
        AppLog.logFlow("打开红包" + getRedRequest);
        return RetrofitHelper.INSTANCE.service().familyGetRed(getRedRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    if (familyInfoHttpResult != null) {
                        callback(familyInfoHttpResult, callback, "打开红包", null, null, 0);
                    }
                }, e -> {
                    // On error the tag slot gets the integer 0 instead of null, and the code is 0
                    // as on success. A receiver that needs to tell the two apart must look at the
                    // throwable argument.
                    callback(null, callback, "打开红包", e, 0, 0);

                });
    }

    /**
     * Uses the five-argument helper with an empty label and no tag. An error is reported to back
     * first and then shown as a toast with the throwable's own message.
     */
    public static Disposable familyGroupSetting(UserIdReq userIdReq, RequestBack back) {
        return RetrofitHelper.INSTANCE.service().familyGroupSetting(userIdReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        callback(httpResult, back, "", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        callback(null, back, "", throwable, null);
                        ToastUtils2.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 家族历史红包列表
     */
    public static Disposable familyHistoryRedList(FamilyReq familyReq, RequestBack back) {
        // Takes a prebuilt FamilyReq and forwards the response unchanged. Unlike
        // familyGroupSetting, an error here raises no toast.
        return RetrofitHelper.INSTANCE.service().familyHistoryRedList(familyReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    if (familyInfoHttpResult != null) {
                        callback(familyInfoHttpResult, back, "家族历史红包", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        callback(null, back, "家族历史红包", throwable, null);
                    }
                });
    }

    /**
     * 获取家族配置信息
     */
    public static Disposable familyImPageConfig(long familyId, RequestBack back) {
        // A GiftRequest carries the current user id and the family id here. The result goes to the
        // six-argument helper with a null tag and code 0 on success, and tag 0 with the throwable
        // on error.
        GiftRequest giftRequest = new GiftRequest(CommonUtils.getMyUserIdLong(), familyId);
        AppLog.logFlow("获取家族配置信息" + giftRequest);
        return RetrofitHelper.INSTANCE.service().familyImPageConfig(giftRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    if (familyInfoHttpResult != null) {
                        callback(familyInfoHttpResult, back, "获取家族配置信息", null, null, 0);
                    }
                }, throwable -> {
                    callback(null, back, "获取家族配置信息", throwable, 0, 0);
                });
    }

    /**
     * 获取家族信息
     */
    public static Disposable familyImPageInfo(long familyId, RequestBack back) {
        // Same shape as familyImPageConfig, but with a LongLongRequest of the current user id and
        // the family id, sent to the info endpoint.
        LongLongRequest longLongRequest = new LongLongRequest(CommonUtils.getMyUserIdLong(), familyId);
        AppLog.logFlow("获取家族信息" + longLongRequest);
        return RetrofitHelper.INSTANCE.service().familyImPageInfo(longLongRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    if (familyInfoHttpResult != null) {
                        callback(familyInfoHttpResult, back, "获取家族信息", null, null, 0);
                    }
                }, throwable -> {
                    callback(null, back, "获取家族信息", throwable, 0, 0);
                });
    }

    /**
     * 家族加入
     */
    public static Disposable familyJoin(FamilyReq familyReq) {
        // No RequestBack is accepted, so postData is given null. The caller holds only the
        // returned Disposable, and the server's answer is not surfaced to it.
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().familyJoin(familyReq);
        return postData(observable, null);
    }

    /**
     * Reports directly to RequestBack instead of through the shared helper. Code 0 calls onSuccess
     * with null data plus msg and code. Any other code calls onFail with the server msg and code.
     */
    public static Disposable familyMessageForceRecall(ForceRecallRequest req, RequestBack back) {
        return RetrofitHelper.INSTANCE.service().forceRecall(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        if (httpResult.getCode() == 0) {
                            back.onSuccess(null, httpResult.getMsg(), httpResult.getCode(), 0);
                        } else {
                            back.onFail(httpResult.getMsg(), httpResult.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    // A thrown error becomes onFail with a fixed text and code -1, which marks a
                    // request that never produced a server result through this path.
                    back.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 家族祝贺
     */
    public static Disposable familyMsgFactory(String roomId) {
        // The user id comes from AppConfig3 here, not CommonUtils, and the room id is sent as a
        // String.
        FamilyMsgFactoryReq familyMsgFactoryReq = new FamilyMsgFactoryReq(AppConfig3.INSTANCE.getUserId(), roomId);

        return RetrofitHelper.INSTANCE.service().familyMsgFactory(familyMsgFactoryReq)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        // Only the server message is toasted, whatever the code. No result reaches
                        // the caller, which receives just the Disposable.
                        ToastUtils2.showMessage(httpResult.getMsg());
                    }
                }, throwable -> {
                    if (throwable != null) {
                        ToastUtils2.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Mirrors familyMessageForceRecall for pinned messages. Code 0 goes to onSuccess and any other
     * code to onFail with the server msg. A thrown error gives the same fixed text with code -1.
     */
    public static Disposable familyPinedMessageForceRecall(RecallPinMessageRequest req, RequestBack back) {
        return RetrofitHelper.INSTANCE.service().recallPinMessage(req)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        if (httpResult.getCode() == 0) {
                            back.onSuccess(null, httpResult.getMsg(), httpResult.getCode(), 0);
                        } else {
                            back.onFail(httpResult.getMsg(), httpResult.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    back.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 发送红包
     */
    public static Disposable familySendRed(SendRedRequest sendRedRequest, RequestBack callback) {
        // Same delivery as familyGetRed: the six-argument helper gets a null tag on success, and
        // tag 0 plus the throwable on error.
        AppLog.logFlow("发送红包" + sendRedRequest);
        return RetrofitHelper.INSTANCE.service().familySendRed(sendRedRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    if (familyInfoHttpResult != null) {
                        callback(familyInfoHttpResult, callback, "发送红包", null, null, 0);
                    }
                }, throwable -> {
                    callback(null, callback, "发送红包", throwable, 0, 0);
                });
    }

    /**
     * 家族签到
     */
    public static Disposable familySign(UserIdReq userIdReq, RequestBack back) {
        // Logs success and failure separately. Both paths use the five-argument helper with the
        // same label, and no toast is shown.
        return RetrofitHelper.INSTANCE.service().familySign(userIdReq).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        AppLog.logFlow("家族签到");
                        callback(httpResult, back, "家族签到", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        AppLog.logFlow("家族签到 失败");
                        callback(null, back, "家族签到", throwable, null);
                    }
                });
    }

    /**
     * The role change is sent as a raw parameter map, so its keys must match what the service
     * expects. callback may be null and is then skipped.
     */
    public static Disposable familyUpdateRole(HashMap<String, Object> params, CallbackObjectStrIntInt callback) {
        return RetrofitHelper.INSTANCE.service().familyUpdateRole(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        if (callback != null) {
                            callback.onCallback(httpResult.getData(), httpResult.getMsg(), httpResult.getCode(), 0);
                        }
                        // The server message is toasted after the callback on every non-null
                        // result, success included.
                        ToastUtils2.showMessage(httpResult.getMsg());
                    }
                }, throwable -> {
                    if (callback != null) {
                        // On error the callback gets null data and msg with code -1, and the
                        // throwable's message is toasted afterwards.
                        callback.onCallback(null, null, -1, 0);
                    }

                    if (throwable != null) {
                        ToastUtils2.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 打卡想你
     */
    public static Disposable familyUserInfo(long toUserId, long familyId, int sign, RequestBack back) {
        // The request fields run in the order current user id, target user id, sign, family id,
        // which differs from the method's parameter order.
        UserInfoRequest userInfoRequest = new UserInfoRequest(CommonUtils.getMyUserIdLong(), toUserId, sign, familyId);
        AppLog.logFlow("打卡想你" + userInfoRequest);
        return RetrofitHelper.INSTANCE.service().familyUserInfo(userInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    if (familyInfoHttpResult != null) {
                        callback(familyInfoHttpResult, back, "打卡想你", null, null, 0);
                    }
                }, throwable -> {
                    callback(null, back, "打卡想你", throwable, 0, 0);
                });
    }

    /**
     * 获取聊天页 快速话题/快捷语
     */
    @SuppressLint("CheckResult")
    public static void getChatPageBaseInfo(QuickTipsRequest request, Object tag, int type, RequestBack back) {
        // request must be non-null, because toString is called on it before anything is sent.
        AppLog.logFlow("用户基本信息" + request.toString());
        // The Disposable is dropped, so the caller cannot cancel this call. Errors first pass
        // through RetryWithDelay, and only those it lets through reach the error handler.
        RetrofitHelper.INSTANCE.service()
                .getImpageinfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("发起获取页面请求消息 成功");
                    LogUtils.e("用户基本信息xx："+httpResult.toString());
                    // The caller's callback runs before AppConfig3 is updated, so code inside it
                    // still reads the previous V1 value.
                    callback(httpResult, back, "用户基本信息", null, tag, type);
                    // V1 is stored only for code 0 with non-null data. Any other result leaves the
                    // stored value as it was.
                    if (httpResult.getCode() == 0 && httpResult.getData() != null) {
                        AppLog.logDebug("用户基本信息xx2："+httpResult.getData().getV1());
                        AppConfig3.INSTANCE.setImV1(httpResult.getData().getV1());
                    }
                }, throwable -> {
                    AppLog.logFlow("发起获取页面请求消息 失败");
                    callback(null, back, "用户基本信息", throwable, tag, type);
                });

    }

    /**
     * 闪萌
     */
    @SuppressLint("CheckResult")
    public static Disposable getEmoJiGif(RequestBack back, boolean isGetCollect, int pageNum) {
        // The search request has an empty keyword and a fixed page size of 20, and only the
        // hot-image branch sends it. The collected list is fetched with just the user id, so
        // pageNum has no effect when isGetCollect is true.
        EmoteSearchReq req = new EmoteSearchReq(CommonUtils.getMyUserIdLong(), "", pageNum, 20);
        AppLog.logFlow("动图_" + req);
        Observable<? extends HttpResult<?>> observable;
        if (isGetCollect) {
            //收藏
            UserIdReq userIdReq = new UserIdReq(CommonUtils.getMyUserIdLong());
            observable = RetrofitHelper.INSTANCE.service().collectList(userIdReq);
        } else {
            observable = RetrofitHelper.INSTANCE.service().getemoteHotImg(req);
        }
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    // Calling toString on the emission is safe because RxJava 2 never delivers
                    // null to onNext. Both branches report with the same label, a null tag and
                    // code 0.
                    AppLog.logFlow("动图_" + httpResult.toString());
                    callback(httpResult, back, "动图_", null, null, 0);
                }, throwable -> {
                    AppLog.logFlow("动图_ 失败");
                    callback(null, back, "动图_", throwable, null, 0);
                });
    }

    /**
     * 获取家族在线人数
     */
    public static Disposable getFamilyOnlineUser(long familyId, RequestBack back) {
        // Parameters travel as a map with the keys familyId and userId, and the user id is read
        // from AppConfig3 at call time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("familyId", familyId);
        params.put("userId", AppConfig3.INSTANCE.getUserId());

        AppLog.logFlow("获取家族在线人数" + params);
        return RetrofitHelper.INSTANCE.service().getFamilyOnlineUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    if (familyInfoHttpResult != null) {
                        callback(familyInfoHttpResult, back, "获取家族在线人数", null, null, 0);
                    }
                }, throwable -> {
                    callback(null, back, "获取家族在线人数", throwable, 0, 0);
                });
    }

    /**
     * 获取红包列表信息
     */
    public static Disposable getMelteToListInfo(RedIdList redIdList, RequestBack back) {
        // Unlike most calls here, the result is forwarded without a null check, using the
        // five-argument helper.
        AppLog.logFlow("获取红包列表信息");
        return RetrofitHelper.INSTANCE.service().getMelteToListInfo(redIdList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    AppLog.logFlow("获取红包列表信息");
                    callback(familyInfoHttpResult, back, "获取红包列表信息", null, null);
                }, throwable -> {
                    AppLog.logFlow("获取红包列表信息 失败");
                    callback(null, back, "获取红包列表信息", throwable, null);
                });
    }

    /**
     * 家族任务列表
     */
    @SuppressLint("CheckResult")
    public static Disposable getFamilyTask(long familyId, int requestCode, RequestBack back) {
        AppLog.logFlow("家族任务列表");
        // familyId is sent as its decimal string. requestCode comes back as the helper's code
        // argument on both success and failure, which lets one RequestBack tell several requests
        // apart.
        return RetrofitHelper.INSTANCE.service().getFamilyTaskInfo(new FamilyTaskInfoRequest(AppConfig3.INSTANCE.getUserId(), String.valueOf(familyId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    AppLog.logFlow("获取家族任务列表成功");
                    callback(httpResult, back, "家族任务列表", null, null, requestCode);
                }, throwable -> {
                    AppLog.logFlow("发起获取页面请求消息 失败");
                    callback(null, back, "家族任务列表", throwable, null, requestCode);
                });
    }

    /**
     * 挑战任务领取
     */
    public static Disposable getFamilyTaskReward(long taskId, int level, RequestBack back) {
        AppLog.logFlow("挑战任务领取");
        // taskId is sent as a string together with the level. The five-argument helper used here
        // carries no request code, unlike getFamilyTask.
        return RetrofitHelper.INSTANCE.service().getFamilyTaskReward(new FamilyTaskRewardRequest(AppConfig3.INSTANCE.getUserId(), String.valueOf(taskId), level))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(familyInfoHttpResult -> {
                    AppLog.logFlow("挑战任务领取成功");
                    callback(familyInfoHttpResult, back, "挑战任务领取", null, null);
                }, throwable -> {
                    AppLog.logFlow("发起获取页面请求消息 失败");
                    callback(null, back, "挑战任务领取", throwable, null);
                });
    }

    /**
     * 获取亲密度
     */
    @SuppressLint("CheckResult")
    public static Disposable getIntimacy(long toUserId, CallbackObjectStrIntInt callbackCollect) {
        LongLongRequest request = new LongLongRequest(CommonUtils.getMyUserIdLong(), toUserId);
        AppLog.logFlow("获取亲密度" + request);
        // Errors are swallowed, so callbackCollect fires only when a response arrives. Its code is
        // passed through unchecked.
        return RetrofitHelper.INSTANCE.service().getIntimacy(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listHttpResult -> {
                    if (listHttpResult != null) {
                        callbackCollect.onCallback(listHttpResult.getData(), listHttpResult.getMsg(), listHttpResult.getCode(), 0);
                    } else {
                        callbackCollect.onCallback( null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    public static Disposable getOneUserSecretPaper(UserSecretPaperReq req, RequestBack back) {
        // Thin wrapper that sends the prebuilt request straight to postData.
        return postData(RetrofitHelper.INSTANCE.service().getOneUserSecretPaper(req), back);
    }

    /**
     * 然看用户图片消息解封状态
     */
    public static Disposable getPictureMsgStatus(PictureStatusReq pictureStatusReq, RequestBack back) {
        // Thin wrapper: the status request goes to postData, and the result arrives through the
        // helper with an empty label.
        return postData(RetrofitHelper.INSTANCE.service().getPictureMsgStatus(pictureStatusReq), back);
    }

    /**
     * 随机获取昵称
     */
    @SuppressLint("CheckResult")
    public static void getRandomNickName(RequestBack back) {
        int sex = AppConfig3.INSTANCE.getSex();
        // Pairs the current user id with the sex stored in AppConfig3, both read at call time.
        RandomNameRequest randomNameRequest = new RandomNameRequest(AppConfig3.INSTANCE.getUserId(), sex);
        AppLog.logFlow("随机获取昵称" + randomNameRequest.toString());
        // Returns nothing, so the subscription cannot be cancelled. Errors pass through
        // RetryWithDelay before the handler logs them and calls back.
        RetrofitHelper.INSTANCE.service()
                .randomNickName(randomNameRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("随机获取昵称" + "--成功结果= " + httpResult.getData());
                    callback(httpResult, back, "随机获取昵称", null, null);
                }, throwable -> {
                    AppLog.logDebug("随机获取昵称" + "--异常= " + throwable.getMessage());
                    callback(null, back, "随机获取昵称", throwable, null);
                });

    }

    /**
     * 获取腾讯配置id
     */
    public static Disposable getTencentConfig(RequestBack callback) {
        // Sends no request body. The result arrives through postData's helper call with an empty
        // label.
        return postData(RetrofitHelper.INSTANCE.service().getTencentConfig(), callback);
    }

    /**
     * 获取话题
     */
    @SuppressLint("CheckResult")
    public static void getTopic(int sex, RequestBack back) {
        // Only sex is sent, and the caller supplies it instead of it being read from AppConfig3.
        // Retries go through RetryWithDelay, and the subscription is not returned.
        TopicId topicId = new TopicId(sex);
        AppLog.logFlow("获取话题" + topicId);
        RetrofitHelper.INSTANCE.service()
                .getTopic(topicId)   //获取话题
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(topicVoListHttpResult -> {
                    callback(topicVoListHttpResult, back, "获取话题", null, null);
                }, throwable -> {
                    callback(null, back, "获取话题", throwable, null);
                });
    }

    /**
     * 闪萌查询
     */
    @SuppressLint("CheckResult")
    public static void getemoteSearch(String emote, int page, RequestBack back) {
        // The page size depends on the page: 10 when page is 0 or negative, 20 for any later page.
        // For example, page 0 asks for 10 items and page 2 asks for 20.
        int pageSize = 10;
        if (page > 0) {
            pageSize = 20;
        }
        EmoteSearchReq req = new EmoteSearchReq(CommonUtils.getMyUserIdLong(), emote, page, pageSize);
        AppLog.logFlow("闪萌_" + req.toString());
        RetrofitHelper.INSTANCE.service()
                .getemoteSearch(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("闪萌_" + httpResult.toString());
                    callback(httpResult, back, "闪萌_", null, null, 0);
                }, throwable -> {
                    AppLog.logFlow("发起获取页面请求消息 失败");
                    callback(null, back, "闪萌_", throwable, null, 0);
                });
    }

    /**
     * 赠送礼物
     */
    public static Disposable giveProp(GivePropRequest request, CallbackObjectStrIntInt callback) {
        // The response's data, msg and code go to the callback unchecked. A thrown error produces
        // no callback, so the caller must not wait on one after a network failure.
        return RetrofitHelper.INSTANCE.service().giveProp(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(giftSendInfoHttpResult -> {
                    if (giftSendInfoHttpResult != null) {
                        callback.onCallback(giftSendInfoHttpResult.getData(), giftSendInfoHttpResult.getMsg(), giftSendInfoHttpResult.getCode(), 0);
                    } else {
                        callback.onCallback( null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    /**
     * 赠送礼物-家族/语聊房
     */
    public static Disposable givePropFamily(GivePropFamilyRequest request, int roomType, CallbackObjectStrIntInt callback) {
        // roomType 0 selects the family endpoint and any other value selects the chat-room
        // endpoint. Both take the same GivePropFamilyRequest.
        Observable<? extends HttpResult2> observable = roomType == 0 ? RetrofitHelper.INSTANCE.service().givePropFamily(request)
                                                : RetrofitHelper.INSTANCE.service().givePropChatRoom(request);

        return observable

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(giftSendInfoHttpResult -> {
                    if (giftSendInfoHttpResult != null) {
                        callback.onCallback(giftSendInfoHttpResult.getData(), giftSendInfoHttpResult.getMsg(), giftSendInfoHttpResult.getCode(), 0);
                    } else {
                        callback.onCallback( null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    /**
     * 发出心跳
     */
    public static Disposable heartbeat(long roomId) {
        // The response list is discarded by passing a null callback to postData. The caller keeps
        // only the Disposable, which can cancel delivery.
        Observable<HttpResult<List<Object>>> observable = RetrofitHelper.INSTANCE.service().heartbeat(new RoomIdReq(roomId));
        return postData(observable, null);
    }

    /**
     * 打卡想你
     */
    public static Disposable intimacySign(long toUserId, CallbackIntString string) {
        // The request pairs the current user id from CommonUtils with the target user.
        LongLongRequest longLongRequest = new LongLongRequest(CommonUtils.getMyUserIdLong(), toUserId);
        AppLog.logFlow("打卡想你" + longLongRequest);
        return RetrofitHelper.INSTANCE.service().intimacySign(longLongRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerHttpResult -> {
                    if (integerHttpResult != null) {
                        // Only code 0 reaches the callback, always with 0 as the int and the
                        // server msg, followed by a fixed success toast. A non-zero code only
                        // toasts the server message, and a thrown error does nothing.
                        if (integerHttpResult.getCode() == 0) {
                            string.onCallback(0, integerHttpResult.getMsg());
                            ToastUtils2.showMessage("打卡成功");
                        } else {
                            ToastUtils2.showMessage(integerHttpResult.getMsg());
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * 反馈
     */
    @SuppressLint("CheckResult")
    public static void reportBug(String logFile, String contact) {
        // A positive stored user id is prefixed to the contact text. For example, userId 42 and
        // contact "qq" give "userId:42,qq", while userId 0 leaves "qq" unchanged.
        long userId = AppConfig3.INSTANCE.getUserId();
        String contactInfo = contact;
        if (userId > 0) {
            contactInfo = "userId:" + userId + "," + contact;

        }

        ReportBugRequest request = new ReportBugRequest(logFile, contactInfo);
        AppLog.logFlow("添加备注昵称" + request);
        // The result is only logged. Nothing reaches a caller and the subscription is not
        // returned.
        RetrofitHelper.INSTANCE.service()
                .reportBug(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logDebug("添加备注昵称" + "--成功结果= " + httpResult.getData());
                }, throwable -> {
                    AppLog.logDebug("添加备注昵称" + "--异常= " + throwable.getMessage());
                });

    }

    /**
     * 上报礼物信息
     */
    @SuppressLint("CheckResult")
    public static void reportGift(SendGift sendGift,
                                  SendGiftFamily sendGiftFamily,
                                  Object callTag, int callCode,
                                  RequestBack requestBack) {
        // With sendGiftFamily non-null, callCode 0 picks sendGiftFamily and any other code picks
        // sendGiftLantaRen. With it null, sendGift is sent and callCode only tags the callback.
        ApiServiceNew apiService = RetrofitHelper.INSTANCE.service();
        Observable<HttpResult<Gold>> observable;
        if(sendGiftFamily != null) {
            // For example, a family request with callCode 1 is sent to sendGiftLantaRen, and the
            // helper later receives code 1.
            if(callCode == 0){
                observable = apiService.sendGiftFamily(sendGiftFamily);
            }else{
                observable = apiService.sendGiftLantaRen(sendGiftFamily);
            }
        }else{
            observable = apiService.sendGift(sendGift);
        }

        observable.compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("上报礼物状态：成功");
                    AppLog.logFlow("上报礼物信息--new"  + httpResult.toString());
                    // callTag and callCode come back unchanged on both success and failure, so the
                    // caller can match the answer to its send.
                    callback(httpResult, requestBack, "上报礼物信息--new",null, callTag, callCode);
                }, throwable -> {
                    callback(null, requestBack, "上报礼物信息--new",throwable, callTag, callCode);
                });
    }

    /**
     * 获取礼物信息
     */
    @SuppressLint("CheckResult")
    public static Disposable requestGiftListNew(int type, long userId, RequestBack requestBack) {
        // Pairs the current user from AppConfig3 with the target userId. type is not sent to the
        // server and only comes back as the callback code.
        GiftRequest request = new GiftRequest(AppConfig3.INSTANCE.getUserId(), userId);
        return RetrofitHelper.INSTANCE.service()
                .giftList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("获取礼物信息"+"结果："+httpResult.toString());
                    callback(httpResult, requestBack, "获取礼物信息", null,null, type);
                }, throwable -> {
                    AppLog.logFlow("获取礼物信息"+"结果："+throwable.getMessage());
                    callback(null, requestBack, "获取礼物信息",throwable, null,type);
                });
    }

    /**
     * 获取礼物信息
     */
    @SuppressLint("CheckResult")
    public static void requestGiftListWithTab(int type,long userId, RequestBack requestBack) {
        GiftRequest request = new GiftRequest(AppConfig3.INSTANCE.getUserId(), userId);
        // Same request as requestGiftListNew but sent to the tabbed gift-list endpoint, and the
        // subscription is not returned.
        RetrofitHelper.INSTANCE.service()
                .requestFamilyGiftListWithTab(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("获取礼物信息"+"结果："+httpResult.toString());
                    callback(httpResult, requestBack, "获取礼物信息",null,null, type);
                }, throwable -> {
                    AppLog.logFlow("获取礼物信息"+"结果："+throwable.getMessage());
                    callback(null, requestBack, "获取礼物信息",throwable, null, type);
                });
    }

    /**
     * 点赞
     */
    public static Disposable requestLike(DataLikeRequest dataLikeRequest, RequestBack requestBack) {
        // Logs and forwards the like result through the five-argument helper with a null tag. An
        // error is forwarded with the throwable and no toast.
        return RetrofitHelper.INSTANCE.service().dataLike(dataLikeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        AppLog.logFlow("点赞成功");
                        callback(httpResult, requestBack, "点赞", null,null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        AppLog.logFlow("点赞失败");
                        callback(null, requestBack, "点赞", throwable, null);
                    }
                });
    }

    /**
     * 获取服务器时间
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime(Object callTag, int callCode, RequestBack requestBack) {
        AppLog.logFlow("获取服务器时间" + "_");
        // The body is a Test object holding only the current user id. callTag and callCode are
        // echoed back to the helper on both paths.
        RetrofitHelper.INSTANCE.service()
                .requestServerTime(new Test(AppConfig3.INSTANCE.getUserId()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("获取服务器时间"+"结果："+httpResult.toString());
                    callback(httpResult, requestBack, "获取服务器时间",null, callTag, callCode);
                }, throwable -> {
                    AppLog.logFlow("获取服务器时间"+"结果："+throwable.getMessage());
                    callback(null, requestBack, "获取服务器时间",throwable, callTag, callCode);
                });
    }

    /**
     * 视频秀的视频地址
     */
    @SuppressLint("CheckResult")
    public static void requestVideoShow(long toUserId, RequestBack requestBack) {
        LongLongRequest request = new LongLongRequest(CommonUtils.getMyUserIdLong(), toUserId);
        AppLog.logPrint("视频秀的视频地址：" + request);
        // Schedulers are set directly here and no RetryWithDelay is applied, so the first error
        // goes straight to the callback.
        RetrofitHelper.INSTANCE.service()
                .videoShow(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    AppLog.logPrint("视频秀的视频地址,结果：" + httpResult);
                    callback(httpResult, requestBack, "视频秀", null, null);
                }, throwable -> {
                    AppLog.logPrint("视频秀的视频地址：error");
                    callback(null, requestBack, "视频秀", throwable, null);

                });
    }

    /**
     * 房间同步
     */
    public static Disposable roomSync(RoomIdReq roomIdReq,RequestBack callback) {
        // Sends a prebuilt RoomIdReq. The long overload at the end of the file builds one from a
        // raw id.
        Observable<HttpResult<RoomCreateRsp>> observable = RetrofitHelper.INSTANCE.service().roomSync(roomIdReq);
        return postData(observable, callback);
    }

    /**
     * 发送家族邀请
     */
    public static Disposable sendFamilyInvite(SendInviteRequest sendInviteRequest, RequestBack back) {
        // Same shape as familyGroupSetting: the five-argument helper with an empty label, plus a
        // toast of the throwable's message on error.
        return RetrofitHelper.INSTANCE.service().sendFamilyInvite(sendInviteRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendInviteRep -> {
                    if (sendInviteRep != null) {
                        callback(sendInviteRep, back, "", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        callback(null, back, "", throwable, null);
                        ToastUtils2.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 上报易盾消息接口V2
     */
    @SuppressLint("CheckResult")
    public static void sendImMessageV2ByYiDun(SendImMessageRequestYIDUN sendImMessageRequest, boolean familyChat, com.jaltavel.baselibrary.callback.Callback callback3) {
        // The request must be non-null, because it is logged through toString first.
        AppLog.logFlow("上报易盾信息_" + sendImMessageRequest.toString());
        // familyChat picks the family endpoint and false picks the other one. The scheduler
        // transformer is applied inside each branch, so the retryWhen below wraps whichever was
        // chosen.
        Observable<HttpResult<MessageYiDunData>> callJava = familyChat ?
                 RetrofitHelper.INSTANCE.service()
                .sendImMessageV2ByYiDunFamily(sendImMessageRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain()) :
                 RetrofitHelper.INSTANCE.service()
                .sendImMessageV2ByYiDun(sendImMessageRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain());

        callJava
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("上报易盾信息_" + "成功:" + httpResult);
                    AppLog.logPrint("易盾获取耗时 上报服务器返回成功：" + httpResult);
                    // Only code 0 with non-null data counts. callback3, which may be null, runs
                    // before the returned passed value is stored as the YD token in AppConfig3, so
                    // callback3 still sees the previous token.
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        if (callback3 != null) {
                            callback3.callback();
                        }
                        AppConfig3.INSTANCE.setYdToken(httpResult.getData().getPassed());
                    }

                }, throwable -> {
                    // Failures are only logged. callback3 is not called, so a caller waiting on it
                    // gets no signal.
                    AppLog.logFlow("上报易盾信息_" + "_失败" + throwable.getMessage());
                });

    }

    /**
     * 发送未接通消息
     */
    public static Disposable sendMissedCallSysMsg(long addUserId, String msg, CallbackIntString callback) {
        // A SetFriendRemark object carries the current user, the other user and the text. Code and
        // msg go to the callback whatever the code, and the msg is also toasted.
        return RetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(new SetFriendRemark(CommonUtils.getMyUserIdLong(), addUserId,msg))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerHttpResult -> {
                    if (integerHttpResult != null) {
                        callback.onCallback(integerHttpResult.getCode(), integerHttpResult.getMsg());
                        ToastUtils2.showMessage(integerHttpResult.getMsg());
                    }
                }, throwable -> {
                    if (throwable != null) {
                        ToastUtils2.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 埋点
     */
    public static Disposable trackEventAndToServer(HashMap<String, Object> params) {

        // Both handlers are empty, so results and errors are ignored. The empty error handler
        // still keeps RxJava from raising an error that has no handler.
        return RetrofitHelper.INSTANCE.service().trackEvent(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                }, throwable -> {
                });
    }

    /**
     * 上报前端页面点位
     */
    @SuppressLint("CheckResult")
    public static void uploadPoint(PointUpload pointUpload, int callCode, RequestBack requestBack) {
        AppLog.logFlow("上报后端点位--旧" + pointUpload.toString());
        // The result or throwable goes to the six-argument helper with callCode echoed back.
        // Retries go through RetryWithDelay, and the subscription is not returned.
        RetrofitHelper.INSTANCE.service()
                .uploadPoint(pointUpload)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("上报后端点位--旧"+"上报后端点位：成功= " + httpResult.toString());
                    callback(httpResult, requestBack, "上报后端点位--旧", null, null, callCode);

                }, throwable -> {
                    AppLog.logFlow("上报后端点位--旧"+"抛异常= " + throwable.getMessage());
                    callback(null, requestBack, "上报后端点位--旧", throwable, null, callCode);
                });

    }

    /**
     * 上报前端页面点位
     */
    @SuppressLint("CheckResult")
    public static void uploadEventReport(EventReportReq point2Upload, int callCode, RequestBack requestBack) {
        AppLog.logFlow("上报后端点位--new" + point2Upload.toString());
        // Same flow as uploadPoint, but with an EventReportReq sent to the event-report endpoint.
        // callCode is echoed back.
        RetrofitHelper.INSTANCE.service()
                .uploadEventReport(point2Upload)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(httpResult -> {
                    AppLog.logFlow("上报后端点位--new"+"上报后端点位：成功= " + httpResult.toString());
                    callback(httpResult, requestBack, "上报后端点位--new", null, null, callCode);
                }, throwable -> {
                    AppLog.logFlow("上报后端点位--new"+"抛异常= " + throwable.getMessage());
                    callback(null, requestBack, "上报后端点位--new", throwable, null, callCode);
                });

    }

    /**
     * 心愿单相关接口
     */
    //添加
    public static Disposable wishGiftAdd(WishAddRequest wishAddRequest, CallbackObjectStrIntInt callback) {
        // The wish-list calls share one shape: data, msg and code go to the callback unchecked,
        // and a thrown error produces no callback.
        return RetrofitHelper.INSTANCE.service().wishGiftAdd(wishAddRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wishRspHttpResult -> {
                    if (wishRspHttpResult != null) {
                        callback.onCallback(wishRspHttpResult.getData(), wishRspHttpResult.getMsg(), wishRspHttpResult.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    //取消
    public static Disposable wishGiftDelete( String userId, CallbackObjectStrIntInt callback) {
        // The user id is taken as a String here, unlike the long ids used elsewhere, and wrapped
        // in a WishDeleteRequest.
        return RetrofitHelper.INSTANCE.service().wishGiftDelete( new WishDeleteRequest(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wishRspHttpResult -> {
                    if (wishRspHttpResult != null) {
                        callback.onCallback(wishRspHttpResult.getData(), wishRspHttpResult.getMsg(), wishRspHttpResult.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    //列表
    public static Disposable wishGiftGet( CallbackObjectStrIntInt callback) {
        // Sends no request body. The response is delivered in the same unchecked way as the other
        // wish-list calls.
        return RetrofitHelper.INSTANCE.service().wishGiftGet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wishRspHttpResult -> {
                    if (wishRspHttpResult != null) {
                        callback.onCallback(wishRspHttpResult.getData(), wishRspHttpResult.getMsg(), wishRspHttpResult.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    //好友心愿单
    public static Disposable wishListGet(WishListRequest wishListRequest, CallbackObjectStrIntInt callback) {
        // Takes a prebuilt WishListRequest for another user's list. A thrown error produces no
        // callback.
        return RetrofitHelper.INSTANCE.service().wishListGet(wishListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wishRspHttpResult -> {
                    if (wishRspHttpResult != null) {
                        callback.onCallback(wishRspHttpResult.getData(), wishRspHttpResult.getMsg(), wishRspHttpResult.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, throwable -> {
                });
    }

    /**
     * 对我禁麦
     */
    public static Disposable micMute(RoomIdReq roomIdReq, RequestBack callback) {
        // The mic calls forward prebuilt requests to postData. The ones returning JaldeVikInfo
        // (take, jump, kick-off, mic off) carry seat data, and the rest return an untyped Object.
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().micMute(roomIdReq);
        return postData(observable, callback);
    }

    /**
     * 接受邀请
     */
    public static Disposable micRoomAcceptInvite(RoomMicReq roomMicReq, RequestBack callback) {
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().micRoomAcceptInvite(roomMicReq);
        return postData(observable, callback);
    }

    /**
     * 邀请上麦
     */
    public static Disposable micRoomInvite(RoomMicInviteReq roomMicInviteReq,RequestBack requestBack) {
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().micRoomInvite(roomMicInviteReq);
        return postData(observable, requestBack);
    }

    /**
     * 抱人上麦
     */
    public static Disposable micRoomJump(RoomMicReq roomMicReq, RequestBack callback) {
        Observable<HttpResult<JaldeVikInfo>> observable = RetrofitHelper.INSTANCE.service().micRoomJump(roomMicReq);
        return postData(observable, callback);
    }

    /**
     * 抱人上麦 + 房间刷新
     */
    public static Disposable micRoomJumpAndRefresh(RoomMicReq roomMicReq, RoomIdReq roomIdReq, PairedRequestBack<JaldeVikInfo, RoomCreateRsp> callback) {
        // The jump and the room sync are both built up front and combined by zipPostData. The sync
        // is not built from the jump's data and is not gated on its code.
        Observable<HttpResult<JaldeVikInfo>> observable = RetrofitHelper.INSTANCE.service().micRoomJump(roomMicReq);
        Observable<HttpResult<RoomCreateRsp>> roomSyncObservable = RetrofitHelper.INSTANCE.service().roomSync(roomIdReq);
        return zipPostData(observable, roomSyncObservable, callback);
    }

    /**
     * 踢下麦
     */
    public static Disposable micRoomMicKickOff(long toUserId,int micId, RequestBack callback) {
        // The target user and seat are wrapped in a RoomMicReq, and no room id is part of this
        // request.
        Observable<HttpResult<JaldeVikInfo>> observable = RetrofitHelper.INSTANCE.service().micRoomMicKickOff(new RoomMicReq(toUserId,micId));
        return postData(observable, callback);
    }

    /**
     * 麦位锁定
     */
    public static Disposable micRoomMicLock(RoomMicLockReq roomMicLockReq, RequestBack requestBack) {
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().micRoomMicLock(roomMicLockReq);
        return postData(observable, requestBack);
    }

    /**
     * 关麦
     */
    public static Disposable micRoomMicMute(RoomMicMuteReq roomMicMuteReq, RequestBack callback) {
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().micRoomMicMute(roomMicMuteReq);
        return postData(observable, callback);
    }

    /**
     * 下麦
     */
    public static Disposable micRoomMicOff(RoomIdReq roomIdReq, RequestBack requestBack) {
        Observable<HttpResult<JaldeVikInfo>> observable = RetrofitHelper.INSTANCE.service().micRoomMicOff(roomIdReq);
        return postData(observable, requestBack);
    }

    /**
     * 下麦 + 房间刷新
     */
    public static Disposable micRoomMicOffAndRefresh(RoomIdReq roomIdReq, PairedRequestBack<JaldeVikInfo, RoomCreateRsp> callback) {
        // The same RoomIdReq object feeds both the mic-off request and the sync request. onSuccess
        // receives the seat data and the synced room together.
        Observable<HttpResult<JaldeVikInfo>> observable = RetrofitHelper.INSTANCE.service().micRoomMicOff(roomIdReq);
        Observable<HttpResult<RoomCreateRsp>> roomSyncObservable = RetrofitHelper.INSTANCE.service().roomSync(roomIdReq);
        return zipPostData(observable, roomSyncObservable, callback);
    }

    /**
     * 上麦
     */
    public static Disposable micRoomTak(RoomMicReq roomMicReq, RequestBack callback) {
        Observable<HttpResult<JaldeVikInfo>> observable = RetrofitHelper.INSTANCE.service().micRoomTak(roomMicReq);
        return postData(observable, callback);
    }

    /**
     * 上麦 + 房间刷新
     */
    public static Disposable micRoomTakAndRefresh(RoomMicReq roomMicReq, RoomIdReq roomIdReq, PairedRequestBack<JaldeVikInfo, RoomCreateRsp> callback) {
        // Taking a seat and syncing the room are zipped, so the callback gets both results at once
        // or a single failure.
        Observable<HttpResult<JaldeVikInfo>> observable = RetrofitHelper.INSTANCE.service().micRoomTak(roomMicReq);
        Observable<HttpResult<RoomCreateRsp>> roomSyncObservable = RetrofitHelper.INSTANCE.service().roomSync(roomIdReq);
        return zipPostData(observable, roomSyncObservable, callback);
    }

    /**
     * 对我解除禁麦
     */
    public static Disposable micUnMute(RoomIdReq roomIdReq, RequestBack callback) {
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().micUnMute(roomIdReq);
        return postData(observable, callback);
    }

    /**
     * 下麦 + 退出房间
     */
    public static Disposable offMicAndExitRoom(RoomIdReq roomIdReq, PairedRequestBack<JaldeVikInfo, RoomFinishRep> callback) {
        // The exit request is paired with mic-off through zip, not chained, so it does not depend
        // on the mic-off code. onSuccess needs code 0 from both.
        Observable<HttpResult<JaldeVikInfo>> micOffObservable = RetrofitHelper.INSTANCE.service().micRoomMicOff(roomIdReq);
        Observable<HttpResult<RoomFinishRep>> exitRoomObservable = RetrofitHelper.INSTANCE.service().exitRoom(roomIdReq);
        return zipPostData(micOffObservable, exitRoomObservable, callback);
    }

    /**
     * 房间更多
     */
    public static Disposable onMoreFunction(MoreFunctionRequest moreFunctionRequest, RequestBack requestBack) {
        // Menu entries come back as a list of MoreFunctionConfig. The family-room variant below
        // takes the same request but returns a RoomMoreFunctionRsp.
        Observable<HttpResult<List<MoreFunctionConfig>>> observable = RetrofitHelper.INSTANCE.service().moreFunctionConfig(moreFunctionRequest);
        return postData(observable, requestBack);
    }

    /**
     * 家族房间更多
     */
    public static Disposable onRoomMoreFunction(MoreFunctionRequest moreFunctionRequest, RequestBack requestBack) {
        Observable<HttpResult<RoomMoreFunctionRsp>> observable = RetrofitHelper.INSTANCE.service().roomMoreFunctionConfig(moreFunctionRequest);
        return postData(observable, requestBack);
    }

    /**
     * 情格邀请
     */
    public static Disposable personalityTestInvite(UserCoReportReq userCoReportReq, RequestBack callback) {
        // Forwards the invite to postData, and the result arrives untyped as Object.
        Observable<HttpResult<Object>> observable = RetrofitHelper.INSTANCE.service().personalityTestInvite(userCoReportReq);
        return postData(observable, callback);
    }

    /**
     * 模板
     */
    public static <T> Disposable postData(Observable<HttpResult<T>> observable, RequestBack callback) {

        // Shared delivery for single requests: run on IO, observe on the main thread, and pass
        // either the result or the throwable to the five-argument helper with an empty label and a
        // null tag. familyJoin and heartbeat pass null as callback.
        return observable.
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    if (httpResult != null) {
                        callback(httpResult, callback, "", null, null);
                    }
                }, throwable -> {
                    if (throwable != null) {
                        callback(null, callback, "", throwable, null);
                    }
                });
    }
    /**
     * 模板
     */
    public static <A,B> Disposable zipPostData(Observable<HttpResult<A>> firstObservable, Observable<HttpResult<B>> secondObservable,
                                               PairedRequestBack<A,B> callback) {

        // zip pairs the first emission of each source. If either source errors, the zipped stream
        // errors and onFail receives that throwable, so no partial result is delivered.
        return Observable.zip(firstObservable, secondObservable, (aHttpResult, bHttpResult) -> new Pair<>(aHttpResult, bHttpResult))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpResult -> {
                    // Success needs both results non-null with code 0. For example, codes 0 and 0
                    // call onSuccess(firstData, secondData), while codes 0 and 2 give onFail with
                    // one fixed message, so neither side's server msg is passed on.
                    if (httpResult.first != null && httpResult.first.getCode() == 0 && httpResult.second != null && httpResult.second.getCode() == 0) {
                        callback.onSuccess(httpResult.first.getData(), httpResult.second.getData());
                    } else {
                        callback.onFail(new Throwable("结果为空"));
                    }
                }, callback::onFail);
    }

    /**
     * 房间同步
     */
    public static Disposable roomSync(long roomId, RequestBack callback) {
        // Overload of roomSync that wraps the raw room id in a RoomIdReq itself before going
        // through postData.
        Observable<HttpResult<RoomCreateRsp>> observable =
                RetrofitHelper.INSTANCE.service().roomSync(new RoomIdReq(roomId));
        return postData(observable, callback);
    }
}

/*
 * Wraps each server call in a static method that builds the request body, often filling in the
 * current user id from myId. The method takes an Observable from the ApiService returned by api()
 * and hands it to send. send runs the call off the main thread and passes the reply through
 * deliver, which unwraps HttpResult, HttpResult2 or RefreshHello into a code, a message and a
 * payload. codeCallback, doneCallback and propCallback adapt that RequestCallback2 shape for
 * callers that want only a code and message, a Runnable, or a prop list. Every method returns the
 * subscription's Disposable, which the caller keeps to stop delivery.
 */
package app.request;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.callback.PropListCallback;
import app.callback.RequestCallback2;
import app.callback.VideoListCallback;
import app.callback.VideoPreCallback;
import app.util.AppConfig4;
import app.util.AppLog;
import app.util.CommonUtils;

import com.blankj.utilcode.util.AppUtils;
import com.jaltavel.baselibrary.bean.*;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.http.api.ApiService;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * The app's requests over {@link ApiService}. Each answer goes to the callback on the main thread:
 * code 0 to onSuccess with the payload, any other code to onFail with the server message, and a
 * failed request to onFail with code 0. The last callback argument is the tag the caller passed
 * (0 where it passes none). Where a caller hands in an activity, server errors are also shown on
 * it.
 */
public final class ApiRequests {
    /**
     * Used only by send's error branch, that is, when the request itself fails; a server reply
     * with a non-zero code passes on the server's own message instead.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试！";

    private ApiRequests() {
    }

    /**
     * Taken from RetrofitHelper on each call rather than cached here, so every request uses
     * whatever service RetrofitHelper holds at that moment.
     */
    private static ApiService api() {
        return RetrofitHelper.INSTANCE.service();
    }

    /**
     * Read when a request is built rather than stored, so a request made after the stored id
     * changes carries the new id.
     */
    private static long myId() {
        return CommonUtils.getMyUserIdLong();
    }

    /**
     * The short form that most requests use, with no activity and tag 0: server errors reach only
     * the callback and are never shown on a page.
     */
    private static Disposable send(Observable<?> request, RequestCallback2 callback) {
        return send(request, null, 0, callback);
    }

    /**
     * subscribeOn puts the network call on the io scheduler, and observeOn moves both deliver and
     * the error branch onto the main thread, so every callback can touch views. Subscribing
     * happens here, so calling any request method starts the request at once; disposing the
     * returned Disposable stops its callbacks.
     */
    private static Disposable send(Observable<?> request, Activity activity, int tag, RequestCallback2 callback) {
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> deliver(result, activity, tag, callback), e -> {
                    // A failed request skips deliver, so nothing is shown on the activity. The
                    // callback gets NETWORK_ERROR with code 0, the same number a success carries,
                    // so callbacks tell the two apart only by which method runs.
                    AppLog.logDebug("请求失败:" + e.getMessage());
                    if (callback != null) callback.onFail(NETWORK_ERROR, 0, tag);
                });
    }

    private static void deliver(Object result, Activity activity, int tag, RequestCallback2 callback) {
        // These defaults stand for a reply of any other type: code 0, an empty message and the
        // reply itself as payload, so such a reply always counts as success.
        Integer code = 0;
        String msg = "";
        Object data = result;
        if (result instanceof HttpResult) {
            HttpResult r = (HttpResult) result;
            code = r.getCode();
            msg = r.getMsg();
            data = r.getData();
        } else if (result instanceof HttpResult2) {
            HttpResult2 r = (HttpResult2) result;
            code = r.getCode();
            msg = r.getMsg();
            data = r.getData();
        } else if (result instanceof RefreshHello) {
            // A RefreshHello keeps the whole object as the payload, since only its code and
            // message are copied out.
            code = ((RefreshHello) result).getCode();
            msg = ((RefreshHello) result).getMsg();
        }
        // A null code becomes -1, so a reply without a code counts as a failure. Example: an
        // HttpResult whose code is null gives c = -1. With an activity, dealWithError gets -1 and
        // the message, and then the callback's onFail gets the message, -1 and the tag.
        int c = code == null ? -1 : code;
        // The page's error handling runs first, whether or not a callback is present; with no
        // activity, only the callback learns of the failure.
        if (c != 0 && activity != null) {
            SettingUtil.INSTANCE.dealWithError(c, activity, msg);
        }
        // A null callback is allowed: deleteVisitor, rejectQuickMatch and sendMissedCallMessage
        // pass null, so their replies go unheard.
        if (callback == null) return;
        if (c == 0) {
            callback.onSuccess(data, msg, c, tag);
        } else {
            callback.onFail(msg, c, tag);
        }
    }

    /** The server's code and message, whatever the outcome. */
    private static RequestCallback2 codeCallback(CallbackIntString callback) {
        return new RequestCallback2() {
            @Override
            public void onFail(String msg, int code, int any) {
                // A request failure arrives with code 0, which is mapped to -1 so that the
                // listener sees 0 only for a success; a server refusal keeps its own non-zero
                // code.
                callback.onCallback(code == 0 ? -1 : code, msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                callback.onCallback(code, msg);
            }
        };
    }

    /** Runs [onDone] after a successful answer. */
    private static RequestCallback2 doneCallback(Runnable onDone) {
        // Only onSuccess is overridden, so failures take ResultCallbackAdapter's onFail, and
        // onDone runs only after a code-0 reply, on the main thread.
        return new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                onDone.run();
            }
        };
    }

    private static RequestCallback2 propCallback(PropListCallback callback) {
        return new RequestCallback2() {
            @Override
            public void onFail(String msg, int code, int any) {
                // On the failure path, code 0 can only come from send's error branch. A request
                // failure therefore goes to showError, and a server refusal goes to onFail.
                if (code == 0) callback.showError(msg);
                else callback.onFail(msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                // A null bean and a bean with a null list both become an empty list, so showList
                // never receives null.
                MyPropBean bean = (MyPropBean) object;
                callback.showList(bean == null || bean.getList() == null ? new ArrayList<>() : bean.getList());
            }
        };
    }

    // ---- app start, login and account ----

    public static Disposable appInit(RequestCallback2 callback) {
        return send(api().appInit(new AppInitRequest(myId(), AppConfig4.getChannel(), AppUtils.getAppVersionName())), callback);
    }

    public static Disposable appResLoad(RequestCallback2 callback) {
        return send(api().appResLoad(), callback);
    }

    public static Disposable checkAppVersion(RequestCallback2 callback) {
        // Besides the channel, version and user id, sends the package name and the device model
        // and OS release read from android.os.Build; the last string is passed through as written.
        return send(api().versionCheck(new VersionCheck(AppConfig4.getChannel(), AppUtils.getAppVersionName(), myId(),
                AppUtils.getAppPackageName(), android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, "4.0.0")), callback);
    }

    public static Disposable initAppStart(long userId, Activity activity, RequestCallback2 callback) {
        // Uses the userId argument rather than myId, so the request is for whatever id the caller
        // passes.
        return send(api().getSyncUserStartApp(new StartAppReq(userId)), activity, 0, callback);
    }

    public static Disposable fetchTelCode(PhoneCodeRequest request, RequestCallback2 callback) {
        return send(api().getTelCode(request), callback);
    }

    public static Disposable login(LoginRequest request, RequestCallback2 callback) {
        return send(api().newlogin(request), callback);
    }

    public static Disposable requestImSig(long userId, Activity activity, RequestCallback2 callback) {
        // Sends the userId argument inside a User body and passes an activity, so server errors
        // for this call are shown on that page.
        return send(api().getImSig(new User(userId)), activity, 0, callback);
    }

    public static Disposable uploadProfile(PerfectNew request, RequestCallback2 callback) {
        return send(api().completeBaseInfo(request), callback);
    }

    public static Disposable requestRandomNickname(int sex, RequestCallback2 callback) {
        // Sends the given sex with the current user id; requestRandomNicknameDefault below uses a
        // different endpoint and sends only the id.
        return send(api().randomNickName(new RandomNameRequest(myId(), sex)), callback);
    }

    public static Disposable requestRandomNicknameDefault(RequestCallback2 callback) {
        return send(api().getNickName(new UserId(myId())), callback);
    }

    public static Disposable bindInviteAfterRegister(String inviteCode, RequestCallback2 callback) {
        // Sends the invite code beside the current user id, which is read when the call is made.
        return send(api().bindInvite(new BindInvite(myId(), inviteCode)), callback);
    }

    public static Disposable requestWechatAuth(Activity activity, long userId, String code, Object tag, RequestCallback2 callback) {
        return send(api().getwechatAuthorTwo(new BannerRequest(userId, code)), activity, 0, callback);
    }

    public static Disposable sendHuaweiAuthor(int auth, Activity activity, RequestCallback2 callback) {
        return send(api().sendHuaWeiAuthor(new RequestDataOne(myId(), auth)), activity, 0, callback);
    }

    public static Disposable applyAccountLogout(Activity activity, ResetAccountRequest request, RequestCallback2 callback) {
        // applyAccountLogout and applyResetAccount take the same ResetAccountRequest but send it
        // to different endpoints; both show server errors on the activity.
        return send(api().applyLogout(request), activity, 0, callback);
    }

    public static Disposable applyResetAccount(Activity activity, ResetAccountRequest request, RequestCallback2 callback) {
        return send(api().requestReset(request), activity, 0, callback);
    }

    public static Disposable cancelResetAccount(Activity activity, Test request, RequestCallback2 callback) {
        // Sends the same recalledLogout call as recallLogout below, with the same arguments, so
        // the two methods behave identically.
        return send(api().recalledLogout(request), activity, 0, callback);
    }

    public static Disposable recallLogout(Activity activity, Test request, RequestCallback2 callback) {
        return send(api().recalledLogout(request), activity, 0, callback);
    }

    public static Disposable sendHeartbeat(long userId, Activity activity, RequestCallback2 callback) {
        // The user id comes from the caller; with an activity passed, every non-zero reply also
        // goes through dealWithError on that page.
        return send(api().userHeart(new Heart(userId)), activity, 0, callback);
    }

    public static Disposable loadServerTime(Activity activity, int tag, RequestCallback2 callback) {
        // The caller's tag comes back in the callback, so one callback can tell several pending
        // time requests apart.
        return send(api().requestServerTime(new Test(myId())), activity, tag, callback);
    }

    public static Disposable switchConfig(Activity activity, RequestCallback2 callback) {
        // switchConfig and switchImTab send the same UserId body to different endpoints, and only
        // switchConfig shows errors on a page.
        return send(api().switchConfig(new UserId(myId())), activity, 0, callback);
    }

    public static Disposable switchImTab(RequestCallback2 callback) {
        return send(api().switchImTab(new UserId(myId())), callback);
    }

    public static Disposable uploadLocation(MapLocationReq request, RequestCallback2 callback) {
        return send(api().uploadLocation(request), callback);
    }

    // ---- own profile ----

    public static Disposable requestMyProfile(Activity activity, int tag, RequestCallback2 callback) {
        // Puts the current user id in both id fields of UserInfoRequest, followed by 0 and 0L, and
        // returns the caller's tag with the answer.
        return send(api().getUserInfo(new UserInfoRequest(myId(), myId(), 0, 0L)), activity, tag, callback);
    }

    public static Disposable getUserPackage(Activity activity, RequestCallback2 callback) {
        return send(api().getUserPackage(new UserId(myId())), activity, 0, callback);
    }

    public static Disposable getUserMoney(Activity activity, RequestCallback2 callback) {
        // Forwards to getUserPackage, so both names send the same request with the same error
        // display.
        return getUserPackage(activity, callback);
    }

    public static Disposable requestMyTab(RequestCallback2 callback) {
        return send(api().myTab(new UserId(myId())), callback);
    }

    public static Disposable requestTaskInfo(RequestCallback2 callback) {
        return send(api().requestTask(new UserId(myId())), callback);
    }

    public static Disposable requestDaySign(RequestCallback2 callback) {
        // Wraps the current user id in H5menuResult, the same body that getUserAuthInfo and
        // requestCertifiInfo use.
        return send(api().requestDaySign(new H5menuResult(myId())), callback);
    }

    public static Disposable requestVipInfo(RequestCallback2 callback) {
        return send(api().vipGet(new UserId(myId())), callback);
    }

    public static Disposable getHtmlUrl(Activity activity, long userId, RequestCallback2 callback) {
        // Sends the userId argument, not myId, so the caller chooses which user the request is
        // for.
        return send(api().getHtmlUrl(new UserId(userId)), activity, 0, callback);
    }

    public static Disposable getUserAuthInfo(RequestCallback2 callback) {
        return send(api().getUserAuthInfo(new H5menuResult(myId())), callback);
    }

    public static Disposable requestCertifiInfo(RequestCallback2 callback) {
        return send(api().getcertifiInfo(new H5menuResult(myId())), callback);
    }

    public static Disposable submitAliYunAuth(AliSdkRequest request, RequestCallback2 callback) {
        return send(api().aliYunCSSubmitAuth(request), callback);
    }

    public static Disposable loadPersonaInfoProgress(PersonaInfoProgressRequest request, RequestCallback2 callback) {
        return send(api().getPersonaInfoProgress(request), callback);
    }

    public static Disposable getCompleteInfoBar(RequestCallback2 callback) {
        return send(api().getPerfectInfoBar(new UserId(myId())), callback);
    }

    public static Disposable loadPerfectInfoBar(RequestCallback2 callback) {
        // Forwards to getCompleteInfoBar, so both names send the same request.
        return getCompleteInfoBar(callback);
    }

    public static Disposable checkIntroduce(RequestCallback2 callback) {
        return send(api().introduceCheck(new UserId(myId())), callback);
    }

    public static Disposable modifySelfIntroduction(String text, String images, boolean sync, RequestCallback2 callback) {
        // The text, the images string and the sync flag are sent as given, beside the current user
        // id.
        return send(api().modifySelfIntroduction(new ModifySelfIntroductionReq(myId(), text, images, sync)), callback);
    }

    public static Disposable modifyUserInfo(Activity activity, ModifyUserInfo info, RequestCallback2 callback) {
        return send(api().modifyUserInfo(info), activity, 0, callback);
    }

    public static Disposable requestEditUserDetail(EditUserDetailRequest request, Activity activity, RequestCallback2 callback) {
        return send(api().getEditDetailInfo(request), activity, 0, callback);
    }

    public static Disposable getEditUserDetail(EditUserDetailRequest request, Activity activity, RequestCallback2 callback) {
        return requestEditUserDetail(request, activity, callback);
    }

    public static Disposable uploadImage(Activity activity, UploadPersonImage request, int index, Object tag, RequestCallback2 callback) {
        // The image index travels as the callback tag, so the callback can tell which slot an
        // answer belongs to.
        return send(api().uploadImg(request), activity, index, callback);
    }

    public static Disposable uploadPersonImage(UploadPersonImage request, RequestCallback2 callback) {
        // The same upload as uploadImage, but with no activity and tag 0, so errors are not shown
        // and slots cannot be told apart by tag.
        return send(api().uploadImg(request), callback);
    }

    public static Disposable getImageList(long myId, long userId, Activity activity, RequestCallback2 callback) {
        return send(api().getImageList(new FindPicOrVideo(myId, userId)), activity, 0, callback);
    }

    public static Disposable getMyDressShow(Activity activity, int tag, RequestCallback2 callback) {
        // The tag returns with the answer; editMyDressShow below takes both background ids and a
        // tag in the same way.
        return send(api().requestMyDressShow(new MyInfo(myId())), activity, tag, callback);
    }

    public static Disposable editMyDressShow(String iconBgId, String chatBoxBgId, Activity activity, int tag, RequestCallback2 callback) {
        return send(api().editMyDressShow(new MyDressEditRequest(myId(), iconBgId, chatBoxBgId)), activity, tag, callback);
    }

    public static Disposable fetchUserProps(int page, PropListCallback callback) {
        // Replies go through propCallback, so the list callback gets showList, showError or onFail
        // instead of the raw RequestCallback2 calls.
        return send(api().getUserCommonPropList(new PageRequest(myId(), page)), propCallback(callback));
    }

    public static Disposable getUserExpiredGiftList(int page, PropListCallback callback) {
        return send(api().getUserExpiredGiftList(new PageRequest(myId(), page)), propCallback(callback));
    }

    public static Disposable requestPropLog(int page, RequestCallback2 callback) {
        // The page goes into PageRequest with the current user id, the same body that the prop and
        // video list requests use.
        return send(api().userPropLog(new PageRequest(myId(), page)), callback);
    }

    public static Disposable requestSystemMessageLog(SystemMessageReq request, RequestCallback2 callback) {
        return send(api().userSystemMessageLog(request), callback);
    }

    public static Disposable setVideoConfig(Activity activity, VideoConfig config, RequestCallback2 callback) {
        return send(api().setVideoConfig(config), activity, 0, callback);
    }

    public static Disposable updateVideoConfig(Activity activity, VideoConfig config, RequestCallback2 callback) {
        return setVideoConfig(activity, config, callback);
    }

    public static Disposable updateSayHelloInfo(int state, Activity activity, RequestCallback2 callback) {
        // The state is sent as given in SayHelloInfo, with the current user id.
        return send(api().updateSayHello(new SayHelloInfo(myId(), state)), activity, 0, callback);
    }

    public static Disposable updateStealth(HideRequest request, RequestCallback2 callback) {
        return send(api().updateStealth(request), callback);
    }

    // ---- other users ----

    public static Disposable getPersonaHome(long userId, RequestCallback2 callback) {
        // The same request as loadPersonaHome, but without an activity, so server errors reach
        // only the callback.
        return send(api().getPersonaHome(new PersonaRequest(myId(), userId)), callback);
    }

    public static Disposable loadPersonaHome(long userId, Activity activity, RequestCallback2 callback) {
        return send(api().getPersonaHome(new PersonaRequest(myId(), userId)), activity, 0, callback);
    }

    public static Disposable getUserData(long userId, RequestCallback2 callback) {
        // getUserData and getPersonaHome build the same PersonaRequest from myId and userId but
        // ask different endpoints.
        return send(api().getUserData(new PersonaRequest(myId(), userId)), callback);
    }

    public static Disposable getUserReport(UserCoReportReq request, RequestCallback2 callback) {
        return send(api().getUserReport(request), callback);
    }

    public static Disposable follow(Activity activity, Follow request, int tag, RequestCallback2 callback) {
        // The caller's tag returns with the answer; followUser and unfollowUser below forward here
        // and to cancelFollow with unchanged arguments.
        return send(api().follow(request), activity, tag, callback);
    }

    public static Disposable followUser(Activity activity, Follow request, int tag, RequestCallback2 callback) {
        return follow(activity, request, tag, callback);
    }

    public static Disposable cancelFollow(Activity activity, CancelFollow request, int tag, RequestCallback2 callback) {
        return send(api().cancelFollow(request), activity, tag, callback);
    }

    public static Disposable unfollowUser(Activity activity, CancelFollow request, int tag, RequestCallback2 callback) {
        return cancelFollow(activity, request, tag, callback);
    }

    public static Disposable updateChat(Follow request, RequestCallback2 callback) {
        return send(api().updateChatV2(request), callback);
    }

    public static Disposable addToBlacklist(Activity activity, long userId, long targetId, Object tag, RequestCallback2 callback) {
        // Both ids come from the caller, unlike most requests here, which fill in myId themselves.
        return send(api().addBlackList(new AddBlack(userId, targetId)), activity, 0, callback);
    }

    public static Disposable blacklistUser(Activity activity, long userId, long targetId, Object tag, RequestCallback2 callback) {
        return addToBlacklist(activity, userId, targetId, tag, callback);
    }

    public static Disposable setFriendRemark(long userId, String remark, RequestCallback2 callback) {
        // The remark is sent as given; the request carries the current user id, the other user's
        // id and the remark.
        return send(api().addRemarkName(new SetFriendRemark(myId(), userId, remark)), callback);
    }

    public static Disposable deleteVisitor() {
        // Passes no callback and no activity, so the reply is neither shown nor passed on, and the
        // returned Disposable is the only handle on the request.
        return send(api().delVisitor(new UserId(myId())), null);
    }

    public static Disposable getRelationList(int type, int page, RequestCallback2 callback) {
        // The type and page go into RelationRequest with the current user id, and the tag is 0.
        return send(api().getRelationList(new RelationRequest(myId(), type, page)), callback);
    }

    public static Disposable requestIntimacyLevels(List<String> userIds, Activity activity, int tag, RequestCallback2 callback) {
        // The id list goes into the request as given, beside myId, and the caller's tag returns
        // with the answer.
        return send(api().requestIntimacyInfoListV2(new IntimacyInfoRequest(myId(), userIds)), activity, tag, callback);
    }

    public static Disposable requestUserRemarkNames(List<String> userIds, Activity activity, int tag, RequestCallback2 callback) {
        return send(api().requestUserRemarkName(new IntimacyInfoRequest(myId(), userIds)), activity, tag, callback);
    }

    public static Disposable requestIntimacy(long userId, Activity activity, RequestCallback2 callback) {
        // requestIntimacy and requestIntimacyInfo hit different endpoints with different request
        // types, though both send myId and the other user's id.
        return send(api().requestIntimacy(new RequestUserInfo(myId(), userId)), activity, 0, callback);
    }

    public static Disposable requestIntimacyInfo(long userId, Activity activity, int tag, RequestCallback2 callback) {
        return send(api().getIntimacy(new IntimacyRequest(myId(), userId)), activity, tag, callback);
    }

    public static Disposable uploadIntimacyBlacklist(List<String> userIds, Activity activity, RequestCallback2 callback) {
        return send(api().uploadIntimacyBlacklist(new IntimacyBlackRequest(myId(), userIds)), activity, 0, callback);
    }

    public static Disposable requestIntimacyMedal(WishListRequest request, RequestCallback2 callback) {
        return send(api().intimacyMedal(request), callback);
    }

    public static Disposable inviteIntimacyMedal(MedalInviteRequest request, Runnable onDone) {
        return send(api().intimacyMedalInvite(request), doneCallback(onDone));
    }

    public static Disposable requestUserMedia(MediaListRequest request, RequestCallback2 callback) {
        return send(api().userMediaList(request), callback);
    }

    public static Disposable inviteVerify(long userId, int type, RequestCallback2 callback) {
        return send(api().noticeAuth(new NoticeAuthRequest(myId(), userId, type)), callback);
    }

    public static Disposable openGuard(Activity activity, long userId, long targetId, int type, RequestCallback2 callback) {
        // The guard type is sent in the request and also returned as the callback tag, so one
        // callback can tell the types apart.
        return send(api().openGuard(new OpenGuardRequest(userId, targetId, type)), activity, type, callback);
    }

    public static Disposable rejectGuardian(Activity activity, long userId, long otherId, RequestCallback2 callback) {
        // Both ids come from the caller and are sent as a PersonaRequest in the order given.
        return send(api().rejectGuard(new PersonaRequest(userId, otherId)), activity, 0, callback);
    }

    public static Disposable requestReportInfo(Activity activity, int type, int page, RequestCallback2 callback) {
        // The type is sent in the request and returned as the tag, the same way as in openGuard.
        return send(api().getReportInfo(new ReportRequest(myId(), type, page)), activity, type, callback);
    }

    // ---- home, lists and banners ----

    public static Disposable loadHomeTabs(long userId, Activity activity, RequestCallback2 callback) {
        // Uses the userId argument rather than myId, with an activity for error display.
        return send(api().getHomeTableList(new UserId(userId)), activity, 0, callback);
    }

    public static Disposable requestOnlineUsers(RequestOnlineUserBean request, int tag, RequestCallback2 callback) {
        // Passes a null activity explicitly, so the caller's tag still reaches the callback while
        // server errors stay off the page.
        return send(api().onlineUserList(request), null, tag, callback);
    }

    public static Disposable getHomeMenu(HomeMenuReq request, RequestCallback2 callback) {
        return send(api().getHomeBanner(request), callback);
    }

    public static Disposable requestBanner(RequestCallback2 callback) {
        // Fills in the current user id and no activity, then sends requestBannerList's request,
        // whose BannerRequest carries the channel beside the id.
        return requestBannerList(myId(), null, callback);
    }

    public static Disposable requestBannerList(long userId, Activity activity, RequestCallback2 callback) {
        return send(api().getBannerList(new BannerRequest(userId, AppConfig4.getChannel())), activity, 0, callback);
    }

    public static Disposable requestBarrageInfo(Activity activity, long userId, Object tag, RequestCallback2 callback) {
        return send(api().getBarrageNotifyContent(new UserId(userId)), activity, 0, callback);
    }

    public static Disposable fetchTvNotifyContent(RequestCallback2 callback) {
        return send(api().getTVNotifyContent(new UserId(myId())), callback);
    }

    public static Disposable requestScrollInfo(Activity activity, int tag, RequestCallback2 callback) {
        // The same endpoint and body as fetchTvNotifyContent, but with an activity for error
        // display and the caller's tag.
        return send(api().getTVNotifyContent(new UserId(myId())), activity, tag, callback);
    }

    public static Disposable requestCallRecordList(int page, RequestCallback2 callback) {
        // The page goes into HomeFollow with the current user id.
        return send(api().getCallRecordList(new HomeFollow(myId(), page)), callback);
    }

    public static Disposable requestWeekCallDetail(Activity activity, BannerRequest request, RequestCallback2 callback) {
        return send(api().weekCallDetail(request), activity, 0, callback);
    }

    public static Disposable requestVideoPre(int page, VideoPreCallback callback) {
        return send(api().videoPre(new PageRequest(myId(), page)), new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                List<VideoPreferenceBean> list = (List<VideoPreferenceBean>) object;
                // The payload is copied into a new ArrayList and null becomes empty, so the
                // callback owns a list separate from the parsed reply.
                callback.onSuccess(list == null ? new ArrayList<>() : new ArrayList<>(list));
            }

            @Override
            public void onFail(String msg, int code, int any) {
                // The adapter's own failure handling runs before the callback's onFail, which gets
                // only the message.
                super.onFail(msg, code, any);
                callback.onFail(msg);
            }
        });
    }

    public static Disposable requestVideoList(int page, VideoListCallback callback) {
        // Sends the same videoPre request as requestVideoPre, but failures go straight to onFail
        // with no adapter handling, and the list reaches onListLoaded.
        return send(api().videoPre(new PageRequest(myId(), page)), new RequestCallback2() {
            @Override
            public void onFail(String msg, int code, int any) {
                callback.onFail(msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                List<VideoPreferenceBean> list = (List<VideoPreferenceBean>) object;
                callback.onListLoaded(list == null ? new ArrayList<>() : new ArrayList<>(list));
            }
        });
    }

    public static Disposable requestVideoPreview(long userId, RequestCallback2 callback) {
        return send(api().videoPreGet(new UserIdReq(userId)), callback);
    }

    public static Disposable requestMyVideoCovers(RequestCallback2 callback) {
        return send(api().getmyVideoCoverList(new Test(myId())), callback);
    }

    public static Disposable uploadVideoCover(UploadVideoCoverRequest request, CallbackIntString callback) {
        // The listener receives the server's code and message for either outcome, or -1 with the
        // NETWORK_ERROR text when the request itself fails.
        return send(api().uploadVideoCover(request), codeCallback(callback));
    }

    public static Disposable updateVideoCover(RequestVideoUpdate request, CallbackIntString callback) {
        return send(api().updateVideoCover(request), codeCallback(callback));
    }

    public static Disposable useVideoCover(RequestUserInfo request, CallbackIntString callback) {
        return send(api().useVideoCover(request), codeCallback(callback));
    }

    public static Disposable deleteVideoCover(RequestUserInfo request, CallbackIntString callback) {
        return send(api().delVideoCover(request), codeCallback(callback));
    }

    public static Disposable reportVideoCome(long targetUserId, int reasonId, RequestCallback2 callback) {
        // Sends the current user id, the target id and the reason id, in that order.
        return send(api().videoComeReport(new VideoComeReportRequest(myId(), targetUserId, reasonId)), callback);
    }

    public static Disposable requestQuickMatch(LongLongRequest request, Runnable onDone) {
        // onDone runs only after a code-0 reply; a failure or a non-zero code runs nothing the
        // caller supplied.
        return send(api().backgroundWaitQuickMatch(request), doneCallback(onDone));
    }

    public static Disposable rejectQuickMatch(UserId request) {
        // Sends with no callback and no activity, so the reply is dropped.
        return send(api().rejectQuickMatch(request), null);
    }

    public static Disposable robQuickMatchOrder(LongLongRequest request, RequestCallback2 callback) {
        return send(api().robQuickMatchOrder(request), callback);
    }

    public static Disposable sendMissedCallMessage(LongLongRequest request) {
        return send(api().sendMissedCallSysMsg(request), null);
    }

    public static Disposable pushButton(PushButtonRequest request, Runnable onDone) {
        return send(api().pushButton(request), doneCallback(onDone));
    }

    public static Disposable pushNotice(PushNoticeRequest request, CallBackObj callback) {
        // Only a code-0 reply reaches callback.onBack, with the unwrapped payload; failures stop
        // at ResultCallbackAdapter.
        return send(api().pushNotice(request), new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int any) {
                callback.onBack(object);
            }
        });
    }

    /** The user's greetings (MyHelloContentCfg) for the chat page's request 16, which its quick messages wait for; answered with the caller's tag. */
    public static Disposable startPolling(int tag, int type, RequestCallback2 callback) {
        // The two numbers are swapped on the way through, because getHelloContentConfig takes type
        // before tag; keeping this order matters, since the tag is what the callback sees.
        return getHelloContentConfig(type, tag, callback);
    }

    // ---- chat ----

    /**
     * The gift panel's tabs: a family's (voice room) when familyId is not 0, else those for giving
     * to this user. The chat page event 1 asks it (the voice room, the H5 page's gift panel).
     */
    public static Disposable requestChatInfo(long userId, Activity activity, int tag, long familyId, RequestCallback2 callback) {
        // A familyId of 0 sends the per-user gift request, built from myId and userId. Any other
        // value sends the family request, built from myId, familyId and true, which carries no
        // userId. In both cases the tag returns with the answer.
        return send(familyId != 0 ? api().requestFamilyGiftListWithTab(new GiftFamilyRequest(myId(), familyId, true))
                : api().requestGiftListWithTab(new RequestUserInfo(myId(), userId)), activity, tag, callback);
    }

    public static Disposable sendImMessage(SendImMessageRequest request, Activity activity, int tag, RequestCallback2 callback) {
        // The request is passed through unchanged; the tag returns with the answer, and server
        // errors show on the activity.
        return send(api().sendImMessageV2(request), activity, tag, callback);
    }

    public static Disposable sendImQuestion(ImQuestionRequest request, Activity activity, int tag, RequestCallback2 callback) {
        return send(api().requestQuestion(request), activity, tag, callback);
    }

    public static Disposable sendTrueWord(TrueWordRequest request, Activity activity, int tag, RequestCallback2 callback) {
        return send(api().sendTrueWord(request), activity, tag, callback);
    }

    public static Disposable sendGift(SendGift request, Activity activity, int tag, RequestCallback2 callback) {
        return send(api().sendGift(request), activity, tag, callback);
    }

    public static Disposable getGiftList(long userId, Activity activity, int tag, long familyId, RequestCallback2 callback) {
        return send(api().requestGiftListWithTab(new RequestUserInfo(myId(), userId)), activity, tag, callback);
    }

    public static Disposable requestGiftList(long userId, String tabName, int position, long flag, RequestCallback2 callback) {
        // The position returns as the callback tag, so the callback can match the answer to the
        // position asked for; no activity is passed.
        return send(api().requestGiftListWithTab(new RequestUserInfo(myId(), userId)), null, position, callback);
    }

    public static Disposable requestGiftWall(long giftId, RequestCallback2 callback) {
        return send(api().getGift(new GetGiftRequest(myId(), myId(), null, giftId)), callback);
    }

    public static Disposable requestWishList(WishListRequest request, RequestCallback2 callback) {
        // Sends the same intimacyMedal call as requestIntimacyMedal, with the request passed
        // through, so both return the same kind of answer.
        return send(api().intimacyMedal(request), callback);
    }

    public static Disposable sendAutoHello(SendChatUpHttpResultV2 request, Activity activity, int tag, RequestCallback2 callback) {
        return send(api().sendAutoHelloInfo(request), activity, tag, callback);
    }

    public static Disposable sendChatUp(SendChatUpHttpResultV2 request, Activity activity, int tag, RequestCallback2 callback) {
        // Forwards to sendAutoHello, so both names send the same request with the same activity
        // and tag.
        return sendAutoHello(request, activity, tag, callback);
    }

    public static Disposable requestDailyChatUpList(Activity activity, RequestCallback2 callback) {
        // Sends the current user id in a Test body, the same body that several account and
        // quick-accost requests use.
        return send(api().getchatuplist(new Test(myId())), activity, 0, callback);
    }

    public static Disposable getQuickAccostUserList(int type, Activity activity, RequestCallback2 callback) {
        // The type is sent in the request and returned as the tag, as in openGuard.
        return send(api().getQuickAccostUserManV2(new QuickAccostRequest(myId(), type)), activity, type, callback);
    }

    public static Disposable getQuickAccostUser(RequestCallback2 callback) {
        return send(api().getQuickAccostUser(new Test(myId())), callback);
    }

    public static Disposable requestQuickAccostList(Activity activity, Test request, RequestCallback2 callback) {
        return send(api().getQuickAccostUserMan(request), activity, 0, callback);
    }

    public static Disposable quickAccostToMan(Activity activity, SendChatUpUser2 request, RequestCallback2 callback) {
        return send(api().quickAccostToUserByMan(request), activity, 0, callback);
    }

    public static Disposable interactAccost(Activity activity, AccostRequest request, RequestCallback2 callback) {
        // Uses the same interact endpoint as interact below, but with an AccostRequest and
        // activity error display; interact takes an InteractReq and no activity.
        return send(api().interact(request), activity, 0, callback);
    }

    public static Disposable getHelloContentConfig(int type, int tag, RequestCallback2 callback) {
        // A null activity keeps greeting-config errors off the page, while the tag still returns
        // with the answer.
        return send(api().myHelloContentCfg(new HelloCfgReq(myId(), type)), null, tag, callback);
    }

    public static Disposable requestHelloContentList(UserId request, RequestCallback2 callback) {
        // The hello-content list, save, edit and delete requests pass the caller's body through
        // unchanged, with no activity.
        return send(api().myHelloContentListV3(request), callback);
    }

    public static Disposable saveHelloContent(AddHelloContentRequest request, RequestCallback2 callback) {
        return send(api().getaddHelloContent(request), callback);
    }

    public static Disposable editHelloContent(EditHelloContentRequest request, RequestCallback2 callback) {
        return send(api().geteditHelloContent(request), callback);
    }

    public static Disposable deleteHelloContent(DelHelloContentRequest request, RequestCallback2 callback) {
        return send(api().getdelHelloContent(request), callback);
    }

    public static Disposable updateInteractHelloId(BindInvite request, RequestCallback2 callback) {
        return send(api().updateInteractHelloId(request), callback);
    }

    // ---- dynamics and topics ----

    public static Disposable publishDynamicImages(long userId, String text, String images, Activity activity, List<Long> remindUsers,
                                                  int moduleType, String linkUrl, int extraType, List<Long> tagIds, RequestCallback2 callback) {
        // The body takes 2 as its second field and empty strings and zeros in the four fields
        // after images; every other field comes from the arguments in order.
        return send(api().sendDynamicImg(new PublishDynamicRequest(userId, 2, text, images, "", "", 0, 0, remindUsers, moduleType, linkUrl, extraType, tagIds)),
                activity, 0, callback);
    }

    public static Disposable getDynamicPlaza(DynamicMineRequest request, RequestCallback2 callback) {
        return send(api().getdynamicPlaza(request), callback);
    }

    public static Disposable getMyDynamic(DynamicMineRequest request, RequestCallback2 callback) {
        return send(api().requestDynamicMine(request), callback);
    }

    public static Disposable requestPersonaDynamic(PersonaDynamicRequest request, RequestCallback2 callback) {
        return send(api().requestPersonaDynamic(request), callback);
    }

    public static Disposable likeDynamic(LikeDynamicRequest request, RequestCallback2 callback) {
        return send(api().getlikeDynamic(request), callback);
    }

    public static Disposable submitComment(DynamicCommentRequest request, RequestCallback2 callback) {
        return send(api().commitComment(request), callback);
    }

    public static Disposable deleteComment(CommentDeleteReq request, RequestCallback2 callback) {
        return send(api().deleteComment(request), callback);
    }

    public static Disposable fetchInteractNotify(DynamicNotifyReq request, RequestCallback2 callback) {
        return send(api().dynamicInteractNotify(request), callback);
    }

    public static Disposable requestTopicList(int type, RequestCallback2 callback) {
        // The topic type is sent in the request and returned as the tag.
        return send(api().topicList(new TopicReq(myId(), type)), null, type, callback);
    }

    public static Disposable loadLoveStoryEntry(RequestCallback2 callback) {
        return send(api().getLoveStoryEnterInfo(new LoveStoryEnterInfoRequest(myId())), callback);
    }

    public static Disposable loadLoveStoryNotPassInfo(long storyId, RequestCallback2 callback) {
        return send(api().getLoveStoryNotPassInfo(new LoveNotPassRequest(myId(), storyId)), callback);
    }

    public static Disposable uploadLoveStory(LoveStoryRequest request, RequestCallback2 callback) {
        return send(api().uploadLoveStoryInfo(request), callback);
    }

    // ---- voice dating ----

    public static Disposable requestVoiceConfig(RequestCallback2 callback) {
        return send(api().getVoiceConfig(new UserIdReq(myId())), callback);
    }

    public static Disposable publishVoice(PublishVoiceReq request, RequestCallback2 callback) {
        // The voice requests in this section pass the caller's body through unchanged, except
        // requestVoiceConfig, which builds a UserIdReq from myId.
        return send(api().publishVoice(request), callback);
    }

    public static Disposable getVoiceList(VoiceReq request, RequestCallback2 callback) {
        return send(api().getAllVoice(request), callback);
    }

    public static Disposable getMyVoiceList(VoiceReq request, RequestCallback2 callback) {
        return send(api().getSelfVoice(request), callback);
    }

    public static Disposable deleteVoice(VoiceOptReq request, RequestCallback2 callback) {
        return send(api().voiceDelete(request), callback);
    }

    public static Disposable setVoiceSign(VoiceOptReq request, RequestCallback2 callback) {
        return send(api().setVoiceSign(request), callback);
    }

    public static Disposable likeVoice(LikeReq request, RequestCallback2 callback) {
        return send(api().dataVoiceLike(request), callback);
    }

    // ---- secret papers ----

    public static Disposable requestSecretPaperMain(RequestCallback2 callback) {
        return send(api().secretPaperMain(new UserIdReq(myId())), callback);
    }

    public static Disposable requestSecretPaper(Map<String, Object> params, RequestCallback2 callback) {
        // Copies the map into a new HashMap, so later changes to the caller's map do not reach
        // this request.
        return send(api().getSecretPaper(new HashMap<>(params)), callback);
    }

    public static Disposable getReceivedSecretPapers(RequestCallback2 callback) {
        return send(api().getUserSecretPaper(new UserIdReq(myId())), callback);
    }

    public static Disposable requestSecretPaperTips(UserSecretPaperTipsReq request, RequestCallback2 callback) {
        return send(api().secretPaperGetTips(request), callback);
    }

    public static Disposable writePaper(WritePaperReq request, RequestCallback2 callback) {
        return send(api().writePaper(request), callback);
    }

    public static Disposable deleteSecretPaper(UserSecretPaperReq request, RequestCallback2 callback) {
        return send(api().deletePaper(request), callback);
    }

    public static Disposable interact(InteractReq request, RequestCallback2 callback) {
        return send(api().interact(request), callback);
    }

    public static Disposable fetchStarConfig(RequestCallback2 callback) {
        // fetchStarConfig and purchaseStar send the same UserIdReq body to different endpoints.
        return send(api().getStarConfig(new UserIdReq(myId())), callback);
    }

    public static Disposable purchaseStar(RequestCallback2 callback) {
        return send(api().buyStar(new UserIdReq(myId())), callback);
    }

    // ---- families and voice rooms ----

    public static Disposable requestFamilyGroup(Map<String, Object> params, RequestCallback2 callback) {
        // As in requestSecretPaper, the parameters are copied into a new HashMap before the
        // request is built.
        return send(api().familyGroupGet(new HashMap<>(params)), callback);
    }

    public static Disposable updateFamilyGroupSet(Map<String, Object> params, RequestCallback2 callback) {
        return send(api().familyGroupSetUpdate(new HashMap<>(params)), callback);
    }

    public static Disposable requestFamilyAddPre(Map<String, Object> params, RequestCallback2 callback) {
        return send(api().familyAddPre(new HashMap<>(params)), callback);
    }

    public static Disposable requestFamilyCreatePre(UserIdReq request, RequestCallback2 callback) {
        // Takes a ready-made UserIdReq from the caller rather than building one from myId.
        return send(api().familyCreatePre(request), callback);
    }

    public static Disposable requestFamilyCreate(FamilyCreateRequest request, RequestCallback2 callback) {
        return send(api().familyCreate(request), callback);
    }

    public static Disposable requestFamilyGroupList(FamilyListRequest request, RequestCallback2 callback) {
        return send(api().familyGroupList(request), callback);
    }

    public static Disposable familyGroupAdd(FamilyAddRequest request, RequestCallback2 callback) {
        return send(api().familyGroupAdd(request), callback);
    }

    public static Disposable familyGroupAddList(int listType, RequestCallback2 callback) {
        // The list type goes into TipsReq beside the current user id.
        return send(api().familyGroupAddList(new TipsReq(myId(), listType)), callback);
    }

    /** Visitors leave through the same request; the flag is kept as the callback tag. */
    public static Disposable familyExit(FamilyExitRequest request, boolean visitor, RequestCallback2 callback) {
        // Example: a visitor value of true gives tag 1 and false gives tag 0, while the request
        // body is the same either way.
        return send(api().familyExit(request), null, visitor ? 1 : 0, callback);
    }

    public static Disposable familyDelete(FamilyDelRequest request, RequestCallback2 callback) {
        return send(api().familyDel(request), callback);
    }

    public static Disposable requestFamilySign(UserIdReq request, RequestCallback2 callback) {
        return send(api().familySign(request), callback);
    }

    public static Disposable requestFamilyMembers(FamilyMemberRequest request, int role, boolean visitors, RequestCallback2 callback) {
        // The visitors flag picks the visitor-list endpoint over the member list, both with the
        // same request; the role is not sent and only returns as the tag.
        return send(visitors ? api().familyMemberVisitorList(request) : api().familyMemberList(request), null, role, callback);
    }

    public static Disposable requestFamilyApplyList(FamilyApplyListRequest request, RequestCallback2 callback) {
        return send(api().familyApplyList(request), callback);
    }

    public static Disposable requestFamilyAudit(FamilyAuditRequest request, RequestCallback2 callback) {
        return send(api().familyAuditApply(request), callback);
    }

    public static Disposable requestFamilyInvites(FamilyInviteRequest request, RequestCallback2 callback) {
        return send(api().familyGroupInviteList(request), callback);
    }

    public static Disposable inviteFamily(SendInviteRequest request, RequestCallback2 callback) {
        return send(api().sendFamilyInvite(request), callback);
    }

    public static Disposable sendLiveInvite(SendInviteRequest request, RequestCallback2 callback) {
        return send(api().sendLiveInvite(request), callback);
    }

    public static Disposable sendInvite(SendInviteRequest request, RequestCallback2 callback) {
        // Forwards to sendLiveInvite, not inviteFamily, though all three take a SendInviteRequest.
        return sendLiveInvite(request, callback);
    }

    public static Disposable getFamilyDynamicList(DynamicFamilyRequest request, RequestCallback2 callback) {
        return send(api().familyGroupStoryList(request), callback);
    }

    public static Disposable addFamilyBlack(FamilyBlackReq request, RequestCallback2 callback) {
        return send(api().addFamilyBlack(request), callback);
    }

    /** Lifts a family mute. */
    public static Disposable removeFamilyBlack(FamilyBlackReq request, RequestCallback2 callback) {
        return send(api().familyForbid(request), callback);
    }

    /** Room blacklist. */
    public static Disposable updateRoomUser(RoomUserOptReq request, RequestCallback2 callback) {
        return send(api().addRoomBlackList(request), callback);
    }

    public static Disposable cancelRoomUserOpt(RoomUserOptReq request, RequestCallback2 callback) {
        return send(api().removeRoomBlackList(request), callback);
    }

    /** Room mute. */
    public static Disposable revokeRoomUserOpt(RoomUserOptReq request, RequestCallback2 callback) {
        return send(api().roomMuteUser(request), callback);
    }

    public static Disposable confirmRoomUserOpt(RoomUserOptReq request, RequestCallback2 callback) {
        return send(api().roomUnMuteUser(request), callback);
    }

    public static Disposable queryRoomUserTarget(RoomUserOptReq request, RequestCallback2 callback) {
        return send(api().roomKickUser(request), callback);
    }

    /** Room admins. */
    public static Disposable changeRoomUserOpt(RoomUserOptReq request, RequestCallback2 callback) {
        return send(api().roomSetAdmin(request), callback);
    }

    public static Disposable applyRoomUserOpt(RoomUserOptReq request, RequestCallback2 callback) {
        return send(api().roomRemoveAdmin(request), callback);
    }

    // ---- payment ----

    public static Disposable loadRechargeInfo(long amount, Activity activity, int payType, RequestCallback2 callback) {
        // The pay type is sent in the request and returned as the tag, so one callback can tell
        // the pay types apart.
        return send(api().getRechargeInfo(new RechargeData(amount, payType)), activity, payType, callback);
    }

    public static Disposable requestOrders(long userId, int type, int itemId, long goodId, Activity activity, RequestCallback2 callback) {
        // The order type is sent in the request and returned as the tag.
        return send(api().saveOrders(new OrderRequest(userId, type, itemId, goodId)), activity, type, callback);
    }

    public static Disposable requestOrderGift(long userId, long payItemId, int payType, Activity activity, RequestCallback2 callback) {
        // Fills OrderRequest in the same order as requestOrders: payType as the type, 0 as the
        // item id and payItemId as the good id; payType also returns as the tag.
        return send(api().saveOrderGift(new OrderRequest(userId, payType, 0, payItemId)), activity, payType, callback);
    }

    public static Disposable requestOrderState(String orderId, Activity activity, RequestCallback2 callback) {
        // The order id is sent as text beside the current user id, and server errors show on the
        // activity.
        return send(api().orderState(new OrderStateRequest(myId(), orderId)), activity, 0, callback);
    }

    public static Disposable cancelOrder(String orderId, RequestCallback2 callback) {
        // Sends only the order id; no user id is filled in.
        return send(api().commonUseCancel(new OrderId(orderId)), callback);
    }

    public static Disposable checkFirstPayGift(RequestCallback2 callback) {
        // Sends only the current user id, and the answer reaches the callback with tag 0.
        return send(api().firstPayGiftCheck(new UserId(myId())), callback);
    }
}

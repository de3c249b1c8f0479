/*
 * Lets the user pick a profile photo, uploads it, submits the basic profile and then moves to the
 * next screen. Tapping upload opens a picker that stores and previews a local path. Tapping next
 * runs submit, which either uploads the file through UploadUtils or goes straight to
 * uploadUserInfo. On uploadSuccess, a domain lookup builds iconUrlPath before uploadUserInfo runs,
 * and a code 0 reply leads to doUploadBaseInfoLogic. The sex value in CacheData decides the
 * default image, the title bar actions, whether a photo is required and where the user goes next.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.AppInitializer;
import app.chat.VerifyNavigator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import listener.PerfectInfoView;

import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.IconUploadManager;
import app.util.ImageLoader;
import app.util.PrefCache;

import app.request.OssConfigLoader;
import app.request.PerfectInfoApi;

import app.tracking.TrackEvent;
import app.tracking.TrackManager;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;

import app.dialog.LoadingDialog;

import callback.BackCallback;
import callback.PerfectInfoCallback;
import callback.TitleBackEvent;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.PerfectInfoPresenter;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 上传头像页面
 */
public class IconActivity extends BaseActivity implements UploadListener, PerfectInfoView, View.OnClickListener, PerfectInfoCallback {

    /**
     * Bound to this activity in initView before any views are wired.
     */
    private final PerfectInfoPresenter mPresenter = new PerfectInfoPresenter();//完善个人基本信息presenter
    private ImageView iconIv;
    private LinearLayout uploadIcon;
    private TextView next;
    /**
     * Remote URL of the uploaded photo. It is set only in uploadSuccess, after the domain lookup
     * returns a non-empty prefix, and stays unset when no upload has finished.
     */
    private String iconUrlPath;// 头像 路径
    /**
     * Set by the picker callback. An empty value means no photo was picked, and submit uses that
     * to choose between uploading and submitting directly.
     */
    private String iconLocalPath;//头像本地 路径
    /**
     * At most one dialog is held here. showDialog closes any earlier one first, and closeDialog
     * nulls the field, so repeated calls do nothing.
     */
    private LoadingDialog loadDialog;

    @Override
    public void start() {

    }

    /**
     * Exceptions from dismiss are caught and printed, not passed up to the callback that called
     * this.
     */
    private void closeDialog() {
        try {
            if (loadDialog != null) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Both hideLoading and showError only hide the base class indicator. showLoading does nothing,
     * so the visible loading state on this page comes from showDialog.
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showError(int what, int code, String errorMsg) {
        hideLoadingDialog();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_activity_icon_page_layout;
    }

    @Override
    public void initView() {
        mPresenter.attachView(this);
        initBaseView();
        initBackView();

        // Runs after the presenter is attached and both view setups are done, tagged with "icon".
        AppInitializer.getInstance().init("icon");
    }

    private void initBaseView() {

        next = findViewById(R.id.icon_page_next);
        iconIv = findViewById(R.id.icon_page_icon);

        // For sex 1, the backend's default image from the init info is loaded; if the init info is
        // null, the layout's image stays. Any other value shows the bundled circle image.
        if (CacheData.INSTANCE.getMSex() == 1) {
            AppInitResult initResult = AppInit.getInstance().getInitInfo();
            if (initResult != null) {
                AppLog.logFlow("加载后端男号默认图= " + initResult.getBoyDefaultIcon());
                loadIcon(initResult.getBoyDefaultIcon());
            }
        } else {
            iconIv.setImageResource(R.mipmap.tccl_lib_iv_bg_circle_girl);
        }
        uploadIcon = findViewById(R.id.icon_page_upload);

        next.setOnClickListener(this);
        // Both buttons go through onClick, which dispatches by view id.
        uploadIcon.setOnClickListener(this::onClick);

        TextView remind = findViewById(R.id.icon_remind);

        // The font tag colours the second clause red, and Html.fromHtml turns the markup into
        // styled text.
        String remindText = "上传清晰露脸头像，<font color='#FF2828'>交友成功率提高200%</font>";
        remind.setText(Html.fromHtml(remindText));
    }

    private void initBackView() {
        // Reset on every page setup; only the skip action in the sex 1 title bar sets it back to
        // true.
        PrefCache.getInstance().putBoolean("outLoginPage", false);
        int sex = CacheData.INSTANCE.getMSex();

        // Only sex 0 and 1 configure the title bar; any other value leaves it as the layout
        // defines it.
        switch (sex) {
            case 0:
                initGirlBackView();
                break;

            case 1:
                initBoyBackView();
                break;
        }
    }

    private void initGirlBackView() {
        CacheData instance = CacheData.INSTANCE;
        // With verifyType 1, a flag is set in CacheData and the title bar gets no back callback;
        // otherwise its back action runs back().
        if (instance.getVerifyType() == 1) {
            instance.setNewVerifyGirlHeadLocal(true);
            AppUtil.initBackView(IconActivity.this, "本人头像", 0, false,
                    true, "", "", null);
        } else {
            AppUtil.initBackView(IconActivity.this, "本人头像", 0, false,
                    true, "", "", new BackCallback() {
                @Override
                public void callback(TitleBackEvent event) {
                    back();
                }
            });
        }
    }

    private void initBoyBackView() {
        // The right-side action marks the flow as skipped and submits the profile with the current
        // iconUrlPath, which is unset unless an upload has already succeeded. Any other title
        // event acts as back.
        AppUtil.initBackView(IconActivity.this, "本人头像", 0, false, "跳过", new BackCallback() {
            @Override
            public void callback(TitleBackEvent event) {
                AppConfig.skipped = true;
                PrefCache.getInstance().putBoolean("outLoginPage", true);
                if (event == TitleBackEvent.TOP_VIEW_RIGHT_ICON) {
                    uploadUserInfo();
                    AppUtil.trackEvent(IconActivity.this, "click_JumpOverBT_InAvatarPage");

                    TrackerPoint.Companion.getInstance().track("UPLOAD_AVATAR_AND_JUMP",
                            "上传头像处点击跳过点位", false);
                    TrackManager.getSharedInstance().trackEvent(TrackEvent.click_JumpOverBT_InAvatarPage.getEventName());

                } else {
                    back();
                }
            }
        });
    }


    /**
     * Picking only stores and previews the path; nothing is uploaded until next is tapped.
     */
    private void openAlbum() {
        CallbackString callback = imagePath -> {
            iconLocalPath = imagePath;
            loadIcon(iconLocalPath);
        };
        IconUploadManager manager = new IconUploadManager();
        manager.checkAndPick(IconActivity.this, callback, true);
    }

    private void showDialog() {
        try {
            closeDialog();
            loadDialog = new LoadingDialog(this);
            loadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sex 0 must have picked a photo. Otherwise a picked photo is uploaded behind the dialog, and
     * no photo means submitting directly. Example: sex 1 with nothing picked goes straight to
     * uploadUserInfo.
     */
    private void submit() {
        if (CacheData.INSTANCE.getMSex() == 0 && TextUtils.isEmpty(iconLocalPath)) {
            AppUtil.showToast("请上传你的头像");
            return;
        }
        if (!TextUtils.isEmpty(iconLocalPath)) {
            showDialog();
            uploadIcon();
        } else {
            uploadUserInfo();
        }
    }

    private void uploadIcon() {
        // The file name is the current millisecond count plus ".png", so separate uploads get
        // distinct names. The activity is passed twice; as UploadListener it receives
        // uploadSuccess or uploadFail.
        String fileName = System.currentTimeMillis() + ".png";
        UploadUtils.INSTANCE.upload("client/head/img/", fileName, iconLocalPath, 1, this, this,
                CacheData.INSTANCE.getMUserId());
    }

    private void loadIcon(String path) {
        // The fallback image matches the sex: the girl image for 0, the boy image for any other
        // value.
        int error = R.mipmap.tccl_lib_iv_bg_circle_boy;
        if (CacheData.INSTANCE.getMSex() == 0) {
            error = R.mipmap.tccl_lib_iv_bg_circle_girl;
        }
        ImageLoader.loadWithError(iconIv, path, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_page_upload:
                openAlbum();

                AppUtil.trackEvent(this, "click_UploadAvatar_InAvatarPage");

                TrackManager.getSharedInstance().trackEvent(TrackEvent.click_UploadAvatar_InAvatarPage.getEventName());
                break;

            case R.id.icon_page_next:
                //防点击
                if (CommonUtils.isPressAllowed(3000)) {
                    submit();
                }

                AppUtil.trackEvent(this, "click_NextStepBT_InAvatarPage");

                TrackerPoint.Companion.getInstance().track("UPLOAD_AVATAR_AND_JUMP",
                        "上传头像处点击下一步点位", false);
                TrackManager.getSharedInstance().trackEvent(TrackEvent.click_NextStepBT_InAvatarPage.getEventName());
                break;
        }
    }

    @Override
    public void uploadProgress(long cur, long max) {

    }

    @Override//上传成功后的回调
    public void uploadSuccess(String photoName, int picId) {
        // The domain is fetched asynchronously. The URL joins domain, folder, user id, an
        // underscore and photoName: user 42 and photo p.png give the domain +
        // "client/head/img/42_p.png", the same folder given to upload.
        OssConfigLoader.getInstance().getSourceDomain(IconActivity.this, CacheData.INSTANCE.getMUserId(), url -> {
            if (!TextUtils.isEmpty(url)) {
                AppLog.logDebug("头像上传成功:" + iconUrlPath);
                iconUrlPath = url + "client/head/img/" + CacheData.INSTANCE.getMUserId() + "_" + photoName;
                uploadUserInfo();
            } else {
                // The loading dialog is closed on this path so the page can be used again.
                closeDialog();
                AppUtil.showToast("上传头像失败，请重试");
            }
        });
    }

    @Override
    public void uploadFail(String msg) {
        // Failure closes both the base indicator and the local dialog without showing a message.
        hideLoadingDialog();
        closeDialog();
    }

    private void back() {
        AppConfig2.INSTANCE.setIconGirlPage(false);
        AppUtil.trackEvent(IconActivity.this, "click_ReturnBT_InAvatarPage");
        finish();
    }

    @Override
    public void onBackPressed() {
        int sex = CacheData.INSTANCE.getMSex();
        AppLog.logFlow("头像返回 1,gender:" + sex);
        // Back is handled only for sex 1: the base back runs, the girl page flag is cleared, and
        // back() finishes the page. For any other value the back key does nothing.
        if (sex == 1) {
            super.onBackPressed();
            AppConfig2.INSTANCE.setIconGirlPage(false);
            AppLog.logFlow("头像返回 2");
            back();
        }
    }

    @Override//接口回调
    public void onSuccess(int flag, String resultData) {
    }

    @Override
    public void onFail(int code, String msg) {
        // Clears both loading indicators and shows the server message.
        hideLoadingDialog();
        closeDialog();
        AppUtil.showToast(msg);
    }


    /**
     * Called only when the profile submit returns code 0.
     */
    private void doUploadBaseInfoLogic() {
        AppLog.logDebug("上报用户基础信息成功");
        hideLoadingDialog();
        CacheData instance = CacheData.INSTANCE;
        // Sex 0 gets the app's default girl icon even if a photo was uploaded; any other value
        // keeps the uploaded URL when present. The review avatar below is always set to
        // iconUrlPath, set or not.
        if (instance.getMSex() == 0) {
            instance.setMAvatar(AppInit.getInstance().defaultIconGirl());
        } else {
            if (!TextUtils.isEmpty(iconUrlPath)) {
                instance.setMAvatar(iconUrlPath);
            }
        }

        instance.setMAvatarReview(iconUrlPath);
        CommonUtils.saveBaseInfoState(IconActivity.this, 1);
        int gender = instance.getMSex();

        AppLog.logFlow("本人头像--认证状态= " + instance.getVerifyType() + "--登录认证状态--" + instance.getLoginVerifyState());
        // Sex 1 goes home and finishes. If verifyType is 1, a non-empty phone turns state 0 or 1
        // into 6. Example: state 1 with a phone gives 6, so real-name verify opens. Without a
        // phone, state 1 uses navigateWithExtras, and any other state uses navigateWithFlag with
        // 6. Otherwise the login state picks navigate step 1 or 2. Only the home path finishes
        // this page.
        if (gender == 1) {
            MFGT.INSTANCE.gotoHomeActivity(IconActivity.this);
            finish();
        } else {
            if (instance.getVerifyType() == 1) {
                int realStep = instance.getLoginVerifyState();
                String phone = instance.getUserPhoneNumber();
                if (!TextUtils.isEmpty(phone) && (realStep == 1 || realStep == 0)) {
                    realStep = 6;
                }

                if (realStep == 1 || realStep == 0) {
                    VerifyNavigator.navigateWithExtras(IconActivity.this, 1, false, false, "IconActivity");
                } else if (realStep == 6) {
                    AppUtil.goToRealNameVerifyWoman(IconActivity.this, "");
                } else {
                    VerifyNavigator.navigateWithFlag(IconActivity.this, 6, true, 1);
                }
            } else {
                if (instance.getLoginstate() == 1) {
                    VerifyNavigator.navigate(IconActivity.this, 1, true);
                } else {
                    VerifyNavigator.navigate(IconActivity.this, 2, true);
                }
            }
        }
    }

    private void uploadUserInfo() {
        // The icon is cached locally only when an uploaded URL exists.
        if (!TextUtils.isEmpty(iconUrlPath)) {
            DataUtil.cacheIcon(IconActivity.this, iconUrlPath);
        }

        CacheData instance = CacheData.INSTANCE;
        Perfect info = new Perfect(instance.getMUserId(), "" + iconUrlPath,
                instance.getMNick(), instance.getMSex(),
                CommonUtils.getBirthDateFromAge(instance.getMAge()), instance.getMInviteUserId());
        // The dialog is closed for every reply. Code 0 continues the flow, codes 2 and 7 show
        // nothing, and any other code shows the message.
        PerfectInfoApi.getInstance().submitPerfectInfo(info, (object, msg, code, count) -> {
            closeDialog();
            if (code == 0) {
                doUploadBaseInfoLogic();
            } else if (code != 2 && code != 7) {
                AppUtil.showToast(msg);
            }
        });
    }

    public void perfectInfoSuccess() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The girl page flag is true while a sex 0 user has this page resumed; back() and
        // onDestroy clear it.
        if (CacheData.INSTANCE.getMSex() == 0) {
            AppConfig2.INSTANCE.setIconGirlPage(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with ActivityStack under the tag "IconActivity".
        ActivityStack.registerActivity(this, "IconActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig2.INSTANCE.setIconGirlPage(false);
        AppLog.logFlow("当前上传页面销毁");
    }

}

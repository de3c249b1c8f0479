/*
 * Runs a registration profile page by keeping the page's views and static fields on UserProfile in
 * step: gender in registerState (0, 1, or -1 for unset), birthday, avatar path in sessionId,
 * nickname and invite code. The init methods load saved or default values into the views and
 * attach listeners that write every change back to those fields. The submit path checks the
 * required fields and uploads a local avatar when needed, which fills avatarUrl; it then posts the
 * profile and routes the user by gender. Avatar upload and profile posting are chained through
 * CallbackInt results; the loading indicator is shown before the upload and hidden by whichever
 * branch ends the flow. The birthday and avatar defaults in initBirthday and initAvatar read
 * registerState, so they use the gender initGender resolved only if they run after it.
 */
package app.profile;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppConfig;
import app.chat.AppInitializer;
import app.chat.ImLoginHelper;
import app.chat.VerifyNavigator;
import app.loading.LoadingManager;
import app.manager.AntiCheatManager;
import app.mine.menu.LoginUiResources;
import app.request.ApiRequests;
import app.request.OssConfigLoader;
import app.request.ResultCallbackAdapter;
import app.theme.ThemeUtil;
import app.tracking.AnalyticsEvent;
import app.util.Analytics;
import app.util.AppConfig2;
import app.util.AppConfig3;
import app.util.AppConfig4;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.CornerPosition;
import app.util.DateUtils;
import app.util.IconUploadManager;
import app.util.ImageLoader;
import app.util.ToastUtils2;
import app.util.UserInfo2;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PerfectNew;
import com.jaltavel.baselibrary.bean.PerfectRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent2;

import java.io.File;
import java.util.HashMap;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.view.BirthdayPicker;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.OaidUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 注册页面核心管理类
 * 包含页面所有控件初始化、用户交互、头像上传、注册提交、二次挽留等核心逻辑
 */
public class RegisterPageManager {

    // 日志前缀
    private final String logTag = "RegisterPageManager2_";
    // 反作弊Token，随注册信息提交
    private String referrer;

    /**
     * 头像选择结果回调
     */
    private void onSelectIconComplete(ImageView ivHead, String imgPath) {
        // 赋值用户头像路径
        UserProfile.sessionId = imgPath;
        AppLog.logFlow(logTag + "本地头像路径：" + UserProfile.sessionId);
        // Radius is always 12 here, even under themes where initAvatar draws the same image with
        // radius 50.
        ImageLoader.loadWithRadius(ivHead, UserProfile.sessionId, CornerPosition.ALL, 12);
    }

    /**
     * 调用头像选择弹窗
     */
    public void selectIcon(Activity mActivity, ImageView ivHead) {
        IconUploadManager iconUploadManager = new IconUploadManager();
        // The picker returns the chosen file path asynchronously; onSelectIconComplete puts it in
        // sessionId, and UploadIcon later uploads it because a local path contains no http.
        iconUploadManager.checkAndPick(mActivity, filePath -> onSelectIconComplete(ivHead, filePath), true);
    }

    /**
     * 上传头像，完成后通过回调通知
     */
    public void UploadIcon(Activity mActivity, CallbackInt icUploadCallback) {
        // With no avatar at all, a female (state 0) is stopped here and the loading shown by the
        // caller is hidden. Any other state reports 1, so submission goes on without a new
        // avatarUrl.
        if (TextUtils.isEmpty(UserProfile.sessionId)) {
            if (UserProfile.registerState == 0) {
                ToastUtils2.showMessage("请上传头像");
                LoadingManager.getInstance().hide();
            } else {
                if (icUploadCallback != null) {
                    icUploadCallback.onBack(1);
                }
            }
            return;
        }

        // 本地路径需要上传；已是网络路径且为男性（或开关开启）时直接提交
        if (UserProfile.registerState != 1 && !AppConfig.isSdkDisabled() || !UserProfile.sessionId.contains("http")) {
            AppUtil.trackEvent(mActivity, "oss_portrait_inRegisterPage_Style2_UI1zyq_np");
            UploadListener uploadListener = new UploadListener() {
                @Override
                public void uploadSuccess(String fileName, int uploadProgress) {
                    // The upload reports only a file name, so the public URL is built from the
                    // domain that OssConfigLoader returns, plus client/head/img/, the user id, an
                    // underscore and that name. For example, user 42 and file 1700000000000.png
                    // give the domain followed by client/head/img/42_1700000000000.png.
                    OssConfigLoader.getInstance().getSourceDomain(mActivity, DateUtils.getMyUserIdLong(),
                            url -> {
                                // An empty domain counts as a failed upload: the user sees a
                                // toast, loading is hidden and the callback is not called, so no
                                // profile is posted.
                                if (!TextUtils.isEmpty(url)) {
                                    UserProfile.avatarUrl = url + "client/head/img/" + AppConfig3.INSTANCE.getMUserId() + "_" + fileName;
                                    AppLog.logFlow(logTag + "头像上传链接：" + UserProfile.avatarUrl);
                                    AppUtil.trackEvent(mActivity, "osss_portrait_inRegisterPage_Style2_UI1zyq_np");
                                    // Only this success path sets avatarUrl before
                                    // submitUserProfile reads it.
                                    icUploadCallback.onBack(1);
                                } else {
                                    AppUtil.trackEvent(mActivity, "ossf_portrait_inRegisterPage_Style2_UI1zyq_np");
                                    ToastUtils2.showMessage("图片上传异常");
                                    LoadingManager.getInstance().hide();
                                }
                            });
                }

                // Progress is ignored; loading stays visible until success or failure.
                @Override
                public void uploadProgress(long currentSize, long totalSize) {

                }

                @Override
                public void uploadFail(String errorTip) {
                    // Failure ends the flow; the callback is not called and the user stays on the
                    // page with the fields intact.
                    AppUtil.trackEvent(mActivity, "ossf_portrait_inRegisterPage_Style2_UI1zyq_np");
                    ToastUtils2.showMessage("头像上传失败：" + errorTip);
                    LoadingManager.getInstance().hide();
                }
            };

            // 以时间戳命名上传文件
            String uploadFile = System.currentTimeMillis() + ".png";
            AppLog.logFlow(logTag + "开始上传头像");
            // The timestamp name, for example 1700000000000.png, is what uploadSuccess later gets
            // as fileName.
            UploadUtils.INSTANCE.upload("client/head/img/", uploadFile, UserProfile.sessionId, 1, uploadListener, mActivity, DateUtils.getMyUserIdLong());
        } else {
            // Skipping the upload also skips icUploadCallback, so avatarUrl keeps whatever value
            // it held before.
            submitUserProfile(mActivity);
        }
    }


    // ========================== 生日选择相关方法 ==========================
    /**
     * 更新生日显示
     */
    private void updateBirthdayDisplay(TextView tvBirthday, String selectedBirth) {
        UserProfile.birthday = selectedBirth;
        // An empty result from the picker falls back to the app default instead of clearing the
        // field, so the birthday check in onSubmitClick still passes.
        if (TextUtils.isEmpty(UserProfile.birthday)) {
            UserProfile.birthday = AppInit.getInstance().birthdayDefault();
        }
        tvBirthday.setText(UserProfile.birthday);
        AppLog.logFlow(logTag + "选中生日：" + UserProfile.birthday);
    }

    /**
     * 弹出生日选择器
     */
    private void showBirthdayPicker(Activity mActivity, TextView tvBirth, View v) {
        AppUtil.trackEvent(mActivity, "click_BirthdayInputBox_inRegisterPage_Style2_UI4");
        BirthdayPicker birthdayPicker = new BirthdayPicker();
        AppLog.logFlow(logTag + "选中生日：" + UserProfile.birthday);
        // The current birthday seeds the picker, and the chosen value comes back through
        // updateBirthdayDisplay.
        birthdayPicker.show(mActivity, UserProfile.birthday, birth -> updateBirthdayDisplay(tvBirth, birth));
    }


    // ========================== 性别点击 ==========================
    /**
     * 女性选中
     */
    private void onFemaleSelected(Activity mActivity, View flBoy, View flGirl, View v) {
        AppUtil.trackEvent(mActivity, "click_FemaleBT_inRegisterPage_Style2_UI4");
        UserProfile.registerState = 0;
        // Switching gender overwrites any birthday picked earlier with that gender's default and
        // restyles the buttons and the default avatar.
        showDefaultBirthday(mActivity);
        showDetailView(mActivity, flBoy, flGirl);
        // A new random name is fetched only if the nickname was not typed by hand. The nickname
        // watcher keeps typed text in iconPath and clears iconPath when the text matches the
        // generated name held in token, so equality or emptiness means the name is still the
        // generated one.
        if (TextUtils.equals(UserProfile.token, UserProfile.iconPath) || TextUtils.isEmpty(UserProfile.iconPath)) {
            initRandomName(mActivity);
        }
    }

    /**
     * 男性选中
     */
    private void onMaleSelected(Activity mActivity, View flBoy, View flGirl, View v) {
        AppUtil.trackEvent(mActivity, "click_MaleBT_inRegisterPage_Style2_UI4");
        UserProfile.registerState = 1;
        showDefaultBirthday(mActivity);
        showDetailView(mActivity, flBoy, flGirl);
        // Same rule as onFemaleSelected: a nickname typed by hand survives a gender switch.
        if (TextUtils.equals(UserProfile.token, UserProfile.iconPath) || TextUtils.isEmpty(UserProfile.iconPath)) {
            initRandomName(mActivity);
        }
    }

    /**
     * 头像点击事件
     */
    private void onIconClick(Activity mActivity, ImageView ivHead, View v) {
        AppUtil.trackEvent(mActivity, "click_UploadAvatarBT_inRegisterPage_Style2_UI4");
        selectIcon(mActivity, ivHead);
        // Both events fire on every click, because the picker opens asynchronously and this line
        // does not wait for a choice.
        AppUtil.trackEvent(mActivity, "click_UploadAvatarBT_inRegisterPage_Style2_UI1zyq_np");
    }

    /**
     * 下一步按钮按压效果
     */
    private static boolean onNextTouch(View viewPress, View v, MotionEvent event) {
        // The press overlay shows only while a finger is down. Returning false leaves the event
        // unconsumed, so the click listener still runs onSubmitClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN) viewPress.setVisibility(View.VISIBLE);
        else if (event.getAction() == MotionEvent.ACTION_UP) viewPress.setVisibility(View.GONE);
        return false;
    }

    /**
     * 头像上传结果回调
     */
    private void ossUploadCallBack(Activity mActivity, int ret) {
        // UploadIcon only ever calls back with 1; its failures end in toasts without calling back.
        if (ret == 1) {
            submitUserProfile(mActivity);
        }
    }

    /**
     * 提交信息点击事件
     */
    private void onSubmitClick(Activity mActivity, View v) {
        // The click is tracked with gender and login type before validation, so rejected attempts
        // are counted too.
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginType", CacheData.INSTANCE.getLoginType());
        map.put("gender", UserProfile.registerState);
        Analytics.trackEventWithExtras(AnalyticsEvent.Click_LoginBT_InInformationPage, map);

        // 必填项校验
        if (TextUtils.isEmpty(UserProfile.nickName)) {
            AppUtil.trackEvent(mActivity, "Enternamef_inRegisterPage_Style2_UI1zyq_np");
            ToastUtils2.showMessage("请填写昵称");
            return;
        }
        // Nickname, birthday, invite code and avatar are checked in that order, and only the first
        // missing item is reported.
        if (TextUtils.isEmpty(UserProfile.birthday)) {
            AppUtil.trackEvent(mActivity, "Enterbrithdayf_inRegisterPage_Style2_UI1zyq_np");
            ToastUtils2.showMessage("请填写生日");
            return;
        }
        // The invite code is kept in UserProfile.phone by initInvite's watcher and is required
        // only when AppInit says so.
        if (AppInit.getInstance().isNeedInviteCode()) {
            if (TextUtils.isEmpty(UserProfile.phone)) {
                AppUtil.trackEvent(mActivity, "Enteryaoqingmf_inRegisterPage_Style2_UI1zyq_np");
                ToastUtils2.showMessage("请填写邀请码");
                return;
            }
        }
        // When the SDK flag is on, a female must have a local photo path: an empty sessionId or
        // any http URL is rejected.
        if (UserProfile.registerState == 0 && !AppConfig.isSdkDisabled()) {
            if (TextUtils.isEmpty(UserProfile.sessionId) || UserProfile.sessionId.contains("http")) {
                AppUtil.trackEvent(mActivity, "portraitf_inRegisterPage_Style2_UI1zyq_np");
                ToastUtils2.showMessage("请上传头像");
                return;
            }
        }

        // 埋点后上传头像并提交
        HashMap<String, Object> userProperties = Analytics.userProperties();
        userProperties.put("sex", UserProfile.registerState);
        // The avatar flag is true for any path, including a gender default that showDetailView
        // assigned; altarSex is false only while gender is still -1.
        userProperties.put("avatar", !TextUtils.isEmpty(UserProfile.sessionId));
        userProperties.put("altarSex", UserProfile.registerState != -1);
        Analytics.logEventWithUser("click_App_Information_CompleteBT");
        // Every failure branch in UploadIcon and submitUserProfile hides this indicator, and so
        // does the success response.
        LoadingManager.getInstance().show(mActivity);
        UploadIcon(mActivity, icUploadCallback -> ossUploadCallBack(mActivity, icUploadCallback));
    }

    /**
     * 二次挽留确认后的头像上传结果回调
     */
    private void lastChangeLoginClickCallBack(Activity mActivity, int ret) {
        // Same handling as ossUploadCallBack, reached from the retention dialog.
        if (ret == 1) { // 确认注册
            submitUserProfile(mActivity);
        }
    }

    /**
     * 二次挽留弹窗操作结果回调
     */
    private void SecondStayCallBack(Activity mActivity, int ret) {
        AppLog.logFlow("二次挽留页面：" + ret);
        // Result 0 continues: a male resumes the full upload and submit path, while a female only
        // gets a tracking event and stays on the page. Result 1 leaves: male data is wiped with
        // UserProfile.reset(), female data is kept, and the activity finishes either way. Any
        // other value does nothing.
        if (ret == 0) { // 确认注册
            Analytics.trackEvent(AnalyticsEvent.Click_RefuseBT_InRetrieveDialog);
            if (UserProfile.registerState == 1) {
                AppUtil.trackEvent(mActivity, "click_GetBT_Male_inRegisterPage_Style2_UI4");
                LoadingManager.getInstance().show(mActivity);
                UploadIcon(mActivity, icUploadCallback -> lastChangeLoginClickCallBack(mActivity, icUploadCallback));
            } else {
                AppUtil.trackEvent(mActivity, "click_GetBT_Female_inRegisterPage_Style2_UI4");
            }
        } else if (ret == 1) { // 放弃注册
            Analytics.trackEvent(AnalyticsEvent.Click_StayBT_InRetrieveDialog);
            if (UserProfile.registerState == 1) {
                UserProfile.reset();
                AppUtil.trackEvent(mActivity, "click_GiveUpBT_Male_inRegisterPage_Style2_UI4");
            } else {
                AppUtil.trackEvent(mActivity, "click_GiveUpBT_Female_inRegisterPage_Style2_UI4");
            }
            mActivity.finish();
        }
    }




    // ========================== 输入框焦点与回调 ==========================
    /**
     * 邀请码焦点变化
     */
    private static void onInviteFocusChange(Activity mActivity, View v, boolean hasFocus) {
        if (hasFocus) {
            AppUtil.trackEvent(mActivity, "click_InvitationCode_inRegisterPage_Style2_UI4");
        }
    }

    /**
     * 昵称焦点变化
     */
    private void onNickNameFocusChange(Activity mActivity, View v, boolean hasFocus) {
        if (hasFocus) {
            AppUtil.trackEvent(mActivity, "click_NicknameInputBox_inRegisterPage_Style2_UI4");
            AppLog.logFlow(logTag + "点击编辑昵称");
        }
    }

    /**
     * 反作弊token回调
     */
    private void onGetTokenComplete(String token) {
        // submitUserProfile sends this value as it is, so a submit made before this callback
        // arrives sends null.
        referrer = token;
    }

    /**
     * 返回按钮点击
     */
    private void onBackClick(Activity mActivity, View v) {
        AppUtil.trackEvent(mActivity, "click_ReturnBT_inRegisterPage_Style2_UI1zyq_np");
        AppUtil.trackEvent(mActivity, "click_ReturnBT_inRegisterPage_Style2_UI4");
        // Tracking runs before this guard, so a click on a finishing activity is still counted but
        // opens no dialog.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        isShowSecondStay(mActivity);
    }

    /**
     * 按性别显示默认生日
     */
    private void showDefaultBirthday(Activity mActivity) {
        TextView tvBirth = mActivity.findViewById(R.id.registerBirthDetail2);
        // Unlike initBirthday, this always overwrites the birthday: male gets 1990-01-01 and any
        // other state, -1 included, gets 1995-01-01.
        if (UserProfile.registerState == 1) {
            UserProfile.birthday = "1990-01-01";
            tvBirth.setText("1990-01-01");
        } else {
            UserProfile.birthday = "1995-01-01";
            tvBirth.setText("1995-01-01");
        }
    }

    /**
     * 初始化生日
     */
    public void initBirthday(Activity mActivity) {
        // Order of preference: the value in memory, then the stored value, then a default by
        // gender.
        if (TextUtils.isEmpty(UserProfile.birthday)) {
            UserProfile.birthday = UserProfile.getStoredBirthday();
        }
        LinearLayout linearLayout = mActivity.findViewById(R.id.registerBirth2);
        TextView tvBirth = mActivity.findViewById(R.id.registerBirthDetail2);
        if (!TextUtils.isEmpty(UserProfile.birthday)) {
            tvBirth.setText(UserProfile.birthday);
        } else {
            if (UserProfile.registerState == 1) {
                UserProfile.birthday = "1990-01-01";
            } else {
                UserProfile.birthday = "1995-01-01";
            }
            tvBirth.setText(UserProfile.birthday);
        }
        // Each pick updates both UserProfile.birthday and this TextView.
        linearLayout.setOnClickListener(v -> showBirthdayPicker(mActivity, tvBirth, v));
    }

    /**
     * 初始化性别
     */
    public void initGender(Activity mActivity) {
        AppLog.logFlow(logTag + "choiceGender :" + UserProfile.registerState);
        // An unset gender first takes the stored choice and then the channel type. If both are -1
        // it stays -1, and showDetailView then styles it as male, because it treats every value
        // but 0 that way.
        if (UserProfile.registerState == -1) {
            UserProfile.registerState = UserProfile.getStoredGender();
            if (UserProfile.registerState == -1) {
                UserProfile.registerState = UserProfile.getChannelType();
            }
        }
        AppLog.logFlow("choiceGender onResume:" + UserProfile.registerState);

        View flBoy = mActivity.findViewById(R.id.registerGenderBoy2);
        View flGirl = mActivity.findViewById(R.id.registerGenderGirl2);
        // Runs before any click so the buttons and the default avatar match the resolved gender at
        // once.
        showDetailView(mActivity, flBoy, flGirl);

        // 性别点击事件
        flBoy.setOnClickListener(v -> onMaleSelected(mActivity, flBoy, flGirl, v));
        flGirl.setOnClickListener(v -> onFemaleSelected(mActivity, flBoy, flGirl, v));
    }

    /**
     * 按当前性别刷新性别按钮样式和默认头像
     */
    private void showDetailView(Activity mActivity, View flBoy, View flGirl) {
        ImageView ivHead = mActivity.findViewById(R.id.registerIcon2);
        TextView tvMale = mActivity.findViewById(R.id.registerGenderBoyName2);
        ImageView ivMale = mActivity.findViewById(R.id.registerGenderBoyIcon2);
        TextView tvFemale = mActivity.findViewById(R.id.registerGenderGirlName2);
        ImageView ivFemale = mActivity.findViewById(R.id.registerGenderGirlIcon2);

        // Both backgrounds are chosen from the current gender, so the selected button's look
        // follows that gender.
        int selectDrawable = LoginUiResources.getLoginButtonBackground(UserProfile.registerState);
        int unSelectDrawable = LoginUiResources.getGenderBackground(UserProfile.registerState);

        if (UserProfile.registerState == 0) {
            tvMale.setTextColor(LoginUiResources.getHintTextColor());
            ivMale.setBackgroundResource(LoginUiResources.getMaleUncheckIcon());
            flBoy.setBackgroundResource(unSelectDrawable);

            tvFemale.setTextColor(mActivity.getColor(R.color.white));
            ivFemale.setBackgroundResource(LoginUiResources.getFemaleIcon());
            flGirl.setBackgroundResource(selectDrawable);

            // Only an empty or remote path is replaced with the gender default, so a photo picked
            // from local storage survives a gender switch.
            if (TextUtils.isEmpty(UserProfile.sessionId) || UserProfile.sessionId.contains("http")) {
                UserProfile.sessionId = AppInit.getInstance().defaultIconGirl();
            }
        } else {
            tvMale.setTextColor(mActivity.getColor(R.color.white));
            ivMale.setBackgroundResource(LoginUiResources.getMaleIcon());
            flBoy.setBackgroundResource(selectDrawable);

            tvFemale.setTextColor(LoginUiResources.getHintTextColor());
            ivFemale.setBackgroundResource(LoginUiResources.getFemaleUncheckIcon());
            flGirl.setBackgroundResource(unSelectDrawable);

            if (TextUtils.isEmpty(UserProfile.sessionId) || UserProfile.sessionId.contains("http")) {
                UserProfile.sessionId = AppInit.getInstance().defaultIconBoy();
            }
        }

        // Circle and large-radius themes load the image without a radius here; every other theme
        // uses radius 12.
        if (useCircleAvatar()) {
            ImageLoader.loadBasic(ivHead, UserProfile.sessionId);
        } else {
            ImageLoader.loadWithRadius(ivHead, UserProfile.sessionId, CornerPosition.ALL, 12);
        }
    }

    private boolean useCircleAvatar() {
        return ThemeUtil.isLargeRadiusStyleA() || ThemeUtil.isLargeRadiusStyleB() || ThemeUtil.isCircleStyle();
    }

    private boolean useLargeAvatarRadius() {
        return ThemeUtil.isLargeRadiusStyleA() || ThemeUtil.isLargeRadiusStyleB();
    }

    /**
     * 初始化头像
     */
    public void initAvatar(Activity mActivity) {
        ImageView ivHead = mActivity.findViewById(R.id.registerIcon2);
        // For example, large-radius style A or B gives 50; the circle style and the rest give 12.
        int radius = useLargeAvatarRadius() ? 50 : 12;
        // 若无本地头像，加载默认头像
        if (TextUtils.isEmpty(UserProfile.sessionId)) {
            // Order: keep sessionId, else the stored local path, else the gender default. With
            // gender -1 and nothing stored, sessionId stays empty and nothing is loaded here.
            UserProfile.sessionId = UserProfile.getStoredLocalIconPath();
            if (UserProfile.registerState == 1 && TextUtils.isEmpty(UserProfile.sessionId)) {
                UserProfile.sessionId = AppInit.getInstance().defaultIconBoy();
                ImageLoader.loadWithRadius(ivHead, UserProfile.sessionId, CornerPosition.ALL, radius);
            }
            if (UserProfile.registerState == 0 && TextUtils.isEmpty(UserProfile.sessionId)) {
                UserProfile.sessionId = AppInit.getInstance().defaultIconGirl();
                ImageLoader.loadWithRadius(ivHead, UserProfile.sessionId, CornerPosition.ALL, radius);
            }
        }

        // A local path is drawn only if the file still exists; this method does not load remote
        // URLs.
        if (!TextUtils.isEmpty(UserProfile.sessionId) && !UserProfile.sessionId.contains("http")) {
            File file = new File(UserProfile.sessionId);
            if (file.exists()) {
                ImageLoader.loadWithRadius(ivHead, UserProfile.sessionId, CornerPosition.ALL, radius);
            }
        }

        ivHead.setOnClickListener(v -> onIconClick(mActivity, ivHead, v));
    }

    /**
     * 初始化下一步按钮
     */
    public void initNextButton(Activity mActivity) {
        // 点击下一步
        View viewPress = mActivity.findViewById(R.id.registerNextPress);
        FrameLayout view = mActivity.findViewById(R.id.registerNextParent);
        // The touch listener only toggles the pressed overlay and does not consume the event; the
        // click listener does the submitting.
        view.setOnTouchListener((v, event) -> onNextTouch(viewPress, v, event));
        view.setOnClickListener(v -> onSubmitClick(mActivity, v));
    }

    /**
     * 展示二次挽留弹窗
     */
    public void isShowSecondStay(Activity mActivity) {
        try {
            // 初始化兜底
            if (UserProfile.registerState == -1) UserProfile.registerState = 0;
            // An unset gender was turned into female (0) just above. That also changes the shared
            // state that submitUserProfile reads later. Any exception while showing the dialog is
            // only printed, and the user stays on the page.
            AppUtil.isShowSecondStay(mActivity, UserProfile.registerState, result -> SecondStayCallBack(mActivity, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化邀请码
     */
    public void initInvite(Activity mActivity) {
        EditText login_et_invite = mActivity.findViewById(R.id.registerInviteContent2);
        // The invite code is stored in UserProfile.phone: the value in memory comes first, then
        // the stored one.
        if (TextUtils.isEmpty(UserProfile.phone)) {
            UserProfile.phone = UserProfile.getStoredInviteCode();
        }
        if (!TextUtils.isEmpty(UserProfile.phone)) {
            login_et_invite.setText(UserProfile.phone);
        }
        if (AppInit.getInstance().isNeedInviteCode()) {
            login_et_invite.setHint("邀请码(必填)");
        } else {
            login_et_invite.setHint("邀请码(选填)");
        }

        // A non-empty invite from UserInfo2 replaces both the value in memory and the stored code.
        String inviteCode = UserInfo2.instance.getInviteInfo();
        AppLog.logPrint("初始化要情报参数,name:" + UserProfile.phone);
        if (!TextUtils.isEmpty(inviteCode)) {
            login_et_invite.setText(inviteCode);
            UserProfile.phone = inviteCode;
        }

        login_et_invite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Every edit goes straight to UserProfile.phone, so submit reads the latest
                    // text without querying the view; clearing the box leaves an empty string.
                    UserProfile.phone = s.toString();
                }
            }
        });
        login_et_invite.setOnFocusChangeListener((v, hasFocus) -> onInviteFocusChange(mActivity, v, hasFocus));
    }

    /**
     * 初始化昵称输入框
     */
    public void initNickname(Activity mActivity) {
        EditText etNickName = mActivity.findViewById(R.id.registerEtName2);
        // Order of preference: the nickname in memory, then the stored one, then a freshly
        // generated one.
        if (TextUtils.isEmpty(UserProfile.nickName)) {
            UserProfile.nickName = UserProfile.getStoredNickName();
        }
        if (TextUtils.isEmpty(UserProfile.nickName)) {
            initRandomName(mActivity);
        } else {
            etNickName.setText(UserProfile.nickName);
        }

        etNickName.setOnFocusChangeListener((v, hasFocus) -> onNickNameFocusChange(mActivity, v, hasFocus));

        // This watcher keeps three fields in step: nickName always gets the text, and at most one
        // of iconPath and token stays non-empty.
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // 手动输入的昵称与随机昵称相同时视为未编辑
                    UserProfile.nickName = UserProfile.iconPath = editable.toString();
                    // For example, the generated name "Ann" followed by typing "Anna" clears token
                    // and leaves iconPath as "Anna", so a later gender switch keeps it. Restoring
                    // the text to "Ann" while token still holds it clears iconPath instead.
                    if (TextUtils.equals(UserProfile.iconPath, UserProfile.token)) {
                        UserProfile.iconPath = "";
                    } else {
                        UserProfile.token = "";
                    }
                }
            }
        });
    }

    /**
     * 初始化反作弊token
     */
    public void initAntAgent() {
        // The token is requested only while none has been received; a second call before the reply
        // starts another request.
        if (referrer == null) {
            AntiCheatManager.getInstance().getToken(this::onGetTokenComplete, "YOUR_ANTI_CHEAT_APP_KEY");
        }
    }

    /**
     * 随机生成昵称
     */
    private void initRandomName(Activity mActivity) {
        // The name arrives asynchronously; an empty result leaves the field and the fields on
        // UserProfile unchanged.
        UserProfile.loadNickName(nick -> onGetNickNameSuccess(mActivity, nick));
    }

    private static void onGetNickNameSuccess(Activity mActivity, String nick) {
        if (!TextUtils.isEmpty(nick)) {
            // Clearing iconPath and storing the name in token marks the nickname as generated.
            UserProfile.iconPath = "";
            UserProfile.token = nick;
            UserProfile.nickName = nick;
            EditText etNickName = mActivity.findViewById(R.id.registerEtName2);
            // setText fires the nickname watcher, which sees text equal to token and keeps
            // iconPath empty.
            etNickName.setText(UserProfile.token);
        }
    }

    /**
     * 设置返回按钮点击事件
     */
    public void initBackButton(Activity mActivity) {
        LinearLayout top_back_left_click = mActivity.findViewById(R.id.topBackLeftClick);
        top_back_left_click.setOnClickListener(v -> onBackClick(mActivity, v));
    }

    /**
     * 设置随机昵称按钮点击事件
     */
    public void initRandomNameButton(Activity mActivity) {
        View registerRandomName = mActivity.findViewById(R.id.registerRandomName2);
        registerRandomName.setOnClickListener(v -> onRandomNameClick(mActivity, v));
    }

    /**
     * 随机昵称点击事件
     */
    private void onRandomNameClick(Activity mActivity, View v) {
        AppUtil.trackEvent(mActivity, "click_RandomNicknameBT_inRegisterPage_Style2_UI4");
        initRandomName(mActivity);
    }


    /**
     * 提交注册资料
     */
    public void submitUserProfile(Activity mActivity) {
        // Slashes become dashes, for example 1995/01/01 becomes 1995-01-01; an empty birthday is
        // sent as an empty string.
        String birth = "";
        if (!TextUtils.isEmpty(UserProfile.birthday)) {
            birth = UserProfile.birthday.replace("/", "-");
        }
        // Whether a gender was chosen is recorded before an unset one is defaulted to male (1);
        // the default also changes the shared registerState.
        boolean isUpdateSex = UserProfile.registerState != -1;
        if (UserProfile.registerState == -1) {
            UserProfile.registerState = 1;
        }
        int sex = UserProfile.registerState;

        HashMap<String, Object> userProperties = Analytics.userProperties();
        userProperties.put("sex", sex);
        // isAlterAvatar is true whenever avatarUrl is non-empty, which normally means an upload
        // produced it.
        userProperties.put("isAlterAvatar", !TextUtils.isEmpty(UserProfile.avatarUrl));
        userProperties.put("isAlterSex", isUpdateSex);
        Analytics.logEventWithMap("click_App_Information_CompleteBT", userProperties);

        String aid;
        aid = OaidUtil.getId();

        // OaidUtil supplies aid, and referrer is the anti-cheat token received so far.
        PerfectNew perfectNew = new PerfectNew(AppConfig3.INSTANCE.getMUserId(), UserProfile.avatarUrl, UserProfile.nickName,
                sex, birth, UserProfile.phone, 0, referrer, aid);
        AppLog.logFlow(logTag + "上传用户信息：" + perfectNew.toString());
        AppUtil.trackEvent(mActivity, "request_inRegisterPage_Style2_UI1zyq_np");
        ApiRequests.uploadProfile(perfectNew, new ResultCallbackAdapter() {
            @Override
            public void onFail(String message, int code, int subCode) {
                // On failure the user stays on the page with the server message, and every field
                // is kept for another try.
                super.onFail(message, code, subCode);
                AppUtil.trackEvent(mActivity, "requestf_inRegisterPage_Style2_UI1zyq_np");
                ToastUtils2.showMessage(message);
                LoadingManager.getInstance().hide();
            }

            @Override
            public void onSuccess(Object object, String message, int code, int subCode) {
                super.onSuccess(object, message, code, subCode);
                AppUtil.trackEvent(mActivity, "requests_inRegisterPage_Style2_UI1zyq_np");
                AppConfig3.INSTANCE.setMNick(UserProfile.nickName);
                AppConfig3.INSTANCE.setMSex(sex);
                // A female's saved avatar becomes the default girl icon, while avatarUrl itself
                // goes to CacheData below.
                if (AppConfig3.INSTANCE.getMSex() == 0) { // 女
                    AppConfig3.INSTANCE.setMAvatar(AppInit.getInstance().defaultIconGirl());
                } else {
                    AppConfig3.INSTANCE.setMAvatar(UserProfile.avatarUrl);
                }
                CacheData.INSTANCE.setMAvatarReview(UserProfile.avatarUrl);

                ImLoginHelper.initImAfterLogin();

                AppLog.logInfo("头像--注册头像= " + UserProfile.avatarUrl);
                LoadingManager.getInstance().hide();
                AppLog.logFlow("上传用户信息--成功参数= " + object);
                // The page navigates only when the body is a PerfectRespond; any other body leaves
                // the activity open with loading hidden.
                if (object != null && object instanceof PerfectRespond) {
                    AppInitializer.getInstance().init("register");
                    PerfectRespond perfectRespond = (PerfectRespond) object;
                    AppConfig3.INSTANCE.setVerifyType(perfectRespond.getAuthTag());
                    // A male clears his data and opens MainActivity at once. A female keeps her
                    // UserProfile fields, resets AppConfig2's register state to -1 and enters the
                    // verification flow.
                    if (sex == 1) { // 男性直接进入主页
                        UserProfile.reset();
                        DateUtils.startClassActivity(mActivity, MainActivity.class, true);
                    } else { // 女性要认证,跳转流程页
                        AppConfig2.INSTANCE.setRegisterState(-1);
                        AppLog.logFlow("上传用户信息--认证状态信息：" + perfectRespond.toString());
                        AppLog.logFlow("热云统计 注册");
                        // For the channel that isKsChannel detects, the new-register flag is set
                        // and tracking starts with the app secret key.
                        if (AppConfig4.isKsChannel()) {
                            AppLog.logFlow("热云统计 注册1");
                            AppConfig2.INSTANCE.setNewRegister(true);
                            TrackAgent2.init(AppContextHolder.Companion.getApplicationRef(), AppConfig.getSecretKey(), "uia_tccl_xiaomi");
                        }
                        if (AppConfig4.isKsChannel()) {
                            AppConfig2.INSTANCE.setNewRegister(true);
                        }
                        VerifyNavigator.navigateWithFlag(mActivity, 6, true, 66);
                        AppLog.logPrint("哈哈哈--进来啦：1");
                    }
                }
            }
        });
    }
}

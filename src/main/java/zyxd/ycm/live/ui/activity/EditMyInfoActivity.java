/*
 * Shows and edits the signed-in user's own profile. onCreate clears the shared edit flag and
 * starts a chain: requestEditInfo fetches the editable details, and on success requestUserInfo
 * starts the completion-progress request and loads the profile. Both results then go to
 * EditInfoManager, which fills the fields, tags, tips, voice and album. onResume re-runs the chain
 * only when AppConfig flags set elsewhere report a change, but it always reloads the album and the
 * self-introduction state. A new avatar is picked, uploaded, saved as field "c" and then the chain
 * is fetched again; leaving passes through an incomplete-profile dialog before the shared photo
 * state is cleared.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.EditInfoManager;
import app.chat.PersonaEditManager;
import app.chat.PickerHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.IconUploadManager;
import app.util.ImageLoader;
import app.util.ToastUtils2;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.IntroduceState;
import com.jaltavel.baselibrary.bean.PersonInfoCompletion;
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import zyxd.fish.chat.widget.TreasureProgressBar;
import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

public class EditMyInfoActivity extends MyBaseActivity {

    /**
     * Request code checked in onActivityResult; only a RESULT_OK result carrying this code leads
     * to an avatar upload from the picker data.
     */
    private final int ICON_CODE = 10000;
    /**
     * Presenter that serves both the profile request and the completion-progress request.
     */
    FindPresenter presenter = new FindPresenter();
    /**
     * Current user id, read from CacheData in onCreate before the first request; every request and
     * the uploaded avatar path embed it, so any request sent before it is set would carry 0.
     */
    private long myId;
    /**
     * Voice-intro length copied from the last profile response; onPause stops playback only when
     * this is positive.
     */
    private int voiceTime;
    /**
     * Set when the introduce-state response had both content and an image path; while true, the
     * profile load skips binding the introduce view so those values are not overwritten.
     */
    private boolean initIntroduce = false;

    /**
     * Runs on the main thread whenever an UpdatePersonalEve is posted, and refreshes only the
     * completion progress bar, not the whole profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(UpdatePersonalEve eve) {
        AppLog.logDebug("pageHome 刷新页面数据 UpdatePersonalEve EditMyInfoActivity");
        // 请求完整性
        requestCompleteInfo();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tccl_activity_eidt_user_base_info_layout);
        // Clearing this flag means the first onResume after onCreate does not fire a second
        // requestEditInfo unless another flag is set; the initial load comes from the call below.
        AppConfig.editDataChanged = false;
        ActivityStack.setCurrentActivity(this);
        initTopView();
        initAvatarView();
        // The id must be read before requestEditInfo, because the request is built from it.
        myId = CacheData.INSTANCE.getMUserId();
        // 请求编辑信息
        requestEditInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myId = 0;
        voiceTime = 0;
        // The singleton managers outlive this screen, so their callback and tick listener are
        // released when it is destroyed.
        PersonaEditManager.getInstance().detachCallback();
        PickerHelper.getInstance().clearTickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
        EditInfoManager.getInstance().onResume();
        // These flags are process-wide and set by other screens. pendingRefresh and
        // taskRewardPending are reset once consumed, so each change causes one refresh;
        // editDataChanged is not reset here.
        if (AppConfig.pendingRefresh || AppConfig.taskRewardPending || AppConfig.editDataChanged) {
            if (AppConfig.pendingRefresh) {
                AppConfig.pendingRefresh = false;
            }
            if (AppConfig.taskRewardPending) {
                AppConfig.taskRewardPending = false;
                // With a task reward pending, the refresh waits 1000 ms on the main handler;
                // otherwise it runs at once. In both cases the persona cache is cleared first so
                // the fallback in requestUserInfo cannot return stale data.
                ActivityStack.mainHandler.postDelayed(() -> {
                    AppLog.logDebug("任务奖励--编辑用户成功后更新资料--" + AppConfig.taskRewardPending);
                    PersonaEditManager.getInstance().clearCache();
                    requestEditInfo();
                }, 1000);
            } else {
                AppLog.logDebug("任务奖励--编辑用户成功后更新资料--进入2--" + AppConfig.editDataChanged);
                PersonaEditManager.getInstance().clearCache();
                requestEditInfo();
            }
        }
        // Both run on every resume, including the first one after onCreate, so changes made in
        // AlbumOwnActivity or in the introduce flow show up when the user returns.
        initAlbum();         // 初始化相册
        introduceCheck();   // 请求自我介绍状态

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when a voice clip exists and voice is enabled: the play icon is hidden, the pause
        // layout is shown and the countdown on the length label is stopped, so it does not keep
        // ticking while the screen is hidden.
        if (voiceTime > 0 && AppConfig.voiceEnabled) {
            ImageView stopPlayPlay = findViewById(R.id.editVoidPlay);
            RelativeLayout stopPlayPause = findViewById(R.id.editVoidPause);
            stopPlayPlay.setVisibility(View.GONE);
            stopPlayPause.setVisibility(View.VISIBLE);
            PickerHelper.getInstance().stopCountdown((TextView) findViewById(R.id.editVoiceLength), voiceTime, stopPlayPlay);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (requestCode == ICON_CODE)) {
            loadIcon(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the incomplete-profile check instead of closing directly.
        backShowNoGetDialog();
    }

    private void initTopView() {
        CommonUtils.setTransparentStatusBar(this);
        LinearLayout topStatusBar = (LinearLayout) findViewById(R.id.topStatuesBar);
        // The status bar is transparent, so this spacer is resized to the status bar height to
        // keep content from drawing under it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topStatusBar.getLayoutParams();
        layoutParams.height = CommonUtils.getStatusBarHeightWithContext(EditMyInfoActivity.this);
        topStatusBar.setLayoutParams(layoutParams);
        // The title bar's back action takes the same incomplete-profile path as hardware back.
        AppUtil.initBackView(this, "编辑资料", null, 0, false, event -> backShowNoGetDialog());
    }

    private void initAvatarView() {
        ImageView headView = findViewById(R.id.editIcon);
        // Placeholder avatar shown until the profile response supplies the real one.
        ImageLoader.loadResource(headView, R.mipmap.tccl_lib_iv_bg_loading_avatar);
    }

    private void backClearData() {
        // Setting editDataChanged marks the profile as touched for any screen that checks the flag
        // on resume; the photos held by EditInfoManager are cleared so the next visit reloads
        // them.
        super.onBackPressed();
        AppConfig.editDataChanged = true;
        EditInfoManager.getInstance().clearPhotos();
        finish();
    }

    /**
     * 请求编辑的信息
     */
    private void requestEditInfo() {
        // First step of the refresh chain; the chain goes on only when the result is an
        // EditUserDetailInfo, and any other outcome ends it silently.
        AppLog.logDebug("请求用户编辑信息 requestEditInfo");
        ApiRequests.requestEditUserDetail(new EditUserDetailRequest(myId), null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int flag) {
                super.onSuccess(obj, msg, code, flag);
                if (obj instanceof EditUserDetailInfo) {
                    // 请求用户信息
                    requestUserInfo((EditUserDetailInfo) obj);
                }
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo(EditUserDetailInfo editUserDetailInfo) {
        AppLog.logDebug("请求用户信息");
        // Viewer and target are both myId, so this loads the user's own profile. The completion
        // request starts here and runs in parallel rather than waiting for the profile.
        PersonaRequest personaRequest = new PersonaRequest(myId, myId);
        // 请求完整性的信息
        requestCompleteInfo();

        presenter.loadPersonalHome(personaRequest, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                AppUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int flag) {
                super.onSuccess(obj, msg, code, flag);
                try {
                    PersonaRespond info = null;
                    if (obj != null) {
                        info = (PersonaRespond) obj;
                    }
                    // If the server returns code 1 with no object, the persona from
                    // PersonaEditManager is used instead. If that is also null, a retry toast is
                    // shown and nothing is bound; for example, a null object with code 0 goes
                    // straight to the toast.
                    if (code == 1 && (info == null)) {
                        info = PersonaEditManager.getInstance().loadPersona(EditMyInfoActivity.this, null);
                    }
                    if (info == null) {
                        AppUtil.showToast("网络异常，请重试4！");
                    } else {
                        AppLog.logDebug("请求用户信息成功赋值---" + info);
                        // The click handler and avatar are bound before the manager fills the
                        // other sections; voiceTime is captured last so onPause knows whether a
                        // clip exists.
                        iconClick(info);
                        initIcon(info);      // 显示头像组件
                        initAlbum();         // 初始化相册
                        EditInfoManager.getInstance().fillAllInfo(EditMyInfoActivity.this, info, editUserDetailInfo);
                        EditInfoManager.getInstance().bindTagsFields(EditMyInfoActivity.this, info, editUserDetailInfo);
                        EditInfoManager.getInstance().bindTrueLove(EditMyInfoActivity.this, info);
                        EditInfoManager.getInstance().showTips(EditMyInfoActivity.this, editUserDetailInfo);
                        EditInfoManager.getInstance().checkIncomplete(editUserDetailInfo);
                        EditInfoManager.getInstance().bindVoice(EditMyInfoActivity.this, info);
                        voiceTime = info.getVoiceTime();
                        // The profile's own introduce fields are bound only while the
                        // introduce-state response has not supplied both content and an image.
                        if (!initIntroduce) {
                            IntroduceView introduceView = findViewById(R.id.mIntroduceView);
                            introduceView.bindIntroduce(info.getIc(), info.getIm(), true, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 完整性的信息
     */
    private void requestCompleteInfo() {
        PersonaInfoProgressRequest cRequest = new PersonaInfoProgressRequest(myId);
        presenter.loadCompletionInfo(cRequest, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int flag) {
                super.onSuccess(obj, msg, code, flag);
                // A null result leaves the progress bar as it was.
                if (obj != null) {
                    PersonInfoCompletion info = (PersonInfoCompletion) obj;
                    // 显示完成信息的组件
                    initCompleteInfo(info);
                }
            }
        });
    }

    /**
     * 显示完成信息的组件
     */
    private void initCompleteInfo(PersonInfoCompletion info) {
        TreasureProgressBar progressBar = findViewById(R.id.treasureView_progress);
        progressBar.setProgress(info.getProgress());
        LinearLayout rewardContainer = findViewById(R.id.reward_container);
        ImageView view = findViewById(R.id.medal_iv);
        // At exactly 100 the reward row is hidden; any other value shows it and loads the medal
        // image. For example, progress 80 puts the bar at 80 with the row visible.
        if (info.getProgress() == 100) {
            rewardContainer.setVisibility(View.GONE);
        } else {
            rewardContainer.setVisibility(View.VISIBLE);
            ImageLoader.load(view, "https://resource.app.example/server/public/media/个人勋章-小有名气-点亮.png");

        }
    }

    // 显示头像，审核中时显示审核标记
    private void initIcon(PersonaRespond info) {
        if (info == null) {
            return;
        }
        // The approved avatar (L) is cached whether or not a newer one is under review.
        DataUtil.cacheIcon(this, info.getL());
        ImageView reviewing = findViewById(R.id.editReviewImg);
        if (reviewing == null) {
            return;
        }
        // A non-empty X is an avatar still under review: it is shown with the reviewing mark.
        // Otherwise the approved L is shown and the mark is hidden.
        if (!TextUtils.isEmpty(info.getX())) {
            EditInfoManager.getInstance().loadIcon(EditMyInfoActivity.this, info.getX());
            reviewing.setVisibility(View.VISIBLE);
        } else {
            EditInfoManager.getInstance().loadIcon(EditMyInfoActivity.this, info.getL());
            reviewing.setVisibility(View.GONE);
        }
    }

    private void backShowNoGetDialog() {
        // incomplete is set by checkIncomplete during the profile load; when it is true, the
        // screen closes only from the dialog's callback, whatever value it reports.
        if (EditInfoManager.getInstance().incomplete) {
            new DialogHelper().showPersonalNoGetDialog(this, which -> {
                backClearData();
            });
        } else {
            backClearData();
        }
    }

    // 更新自我介绍状态
    private void updateIntroduceCheckCode(IntroduceState v) {
        IntroduceView introduceView = findViewById(R.id.mIntroduceView);
        if (introduceView != null) {
            String content = v.getContent();
            String imagePath = v.getImagePath();
            // Both content and image must be non-empty; if either is missing, initIntroduce stays
            // false and the next profile load binds the profile's own introduce fields.
            initIntroduce = (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(imagePath));
            introduceView.bindState(v, true, true);
            introduceView.bindIntroduce(content, imagePath, true, true);
        }

    }

    // 请求自我介绍状态
    private void introduceCheck() {
        addDisposable(ApiRequests.checkIntroduce(new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int flag) {
                super.onSuccess(obj, msg, code, flag);
                if (obj instanceof IntroduceState) {
                    IntroduceState state = (IntroduceState) obj;
                    updateIntroduceCheckCode(state);
                }
            }
        }));
    }

    // 初始化相册
    private void initAlbum() {
        // Only a callback value of 1 updates the views; any other value is only logged.
        EditInfoManager.getInstance().loadAlbum(EditMyInfoActivity.this, (int v) -> {
            AppLog.logDebug("我的相册数据回调--" + v);
            if (v == 1) {
                List<String> photos = EditInfoManager.getInstance().getPhotos();
                AppLog.logDebug("我的相册数据赋值--" + photos);
                ImageView albumAdd = findViewById(R.id.editUserAlbumAdd);
                LinearLayout albumLayout = findViewById(R.id.editUserAlbumContainer);
                // A non-empty list shows the photo container and hides the add button; a null or
                // empty list does the reverse. In both cases the four album click targets are
                // bound again afterwards.
                if ((photos != null) && (photos.size() > 0)) {
                    AppLog.logDebug("相册图片：" + photos.size());
                    albumAdd.setVisibility(View.GONE);
                    albumLayout.setVisibility(View.VISIBLE);
                    EditInfoManager.getInstance().showAlbum(EditMyInfoActivity.this, photos);
                } else {
                    albumAdd.setVisibility(View.VISIBLE);
                    albumLayout.setVisibility(View.GONE);
                }

                // 插入相册点击事件
                albumClick();
            }
        });
    }

    //加载头像
    private void loadIcon(Intent data) {
        ImageView iconview = findViewById(R.id.editIcon);
        // The picker result is turned into file paths; only the first one is uploaded, and an
        // empty selection does nothing.
        ArrayList<LocalMedia> imageList = PictureSelector.obtainSelectorList(data);
        List<String> v = SettingUtil.INSTANCE.getPicPath(imageList);
        if (v.size() != 0) {
            iconview.setAdjustViewBounds(true);
            UploadListener uploadListener = new UploadListener() {
                @Override
                public void uploadFail(String error) {
                }

                @Override
                public void uploadSuccess(String url, int progress) {
                    AppLog.logDebug("头像上传成功:" + url);
                    // The saved URL is the source domain plus the upload folder, then myId, an
                    // underscore and the returned name. For example, id 42 and name abc.png give
                    // domain + client/head/img/42_abc.png.
                    String urlVlaue = DataUtil.getSourceDomain(
                            EditMyInfoActivity.this) + "client/head/img/" + myId + "_" + url;
                    // Once field "c" is saved, the new URL is cached and shown, with a fallback
                    // picked by sex (0 gives the girl placeholder). The persona cache is then
                    // cleared and the whole chain refetched, so the review mark is updated.
                    EditInfoManager.getInstance().saveFieldWithCallback(
                            EditMyInfoActivity.this, "c", urlVlaue, -1, () -> {
                                AppLog.logDebug("请求用户信息--头像上传服务器成功--更新信息--");
                                ImageView iconView = findViewById(R.id.editIcon);
                                DataUtil.cacheIcon(EditMyInfoActivity.this, urlVlaue);
                                if (CacheData.INSTANCE.getMSex() == 0) {
                                    ImageLoader.loadWithError(iconView, urlVlaue, R.mipmap.tccl_lib_iv_bg_circle_girl);
                                } else {
                                    ImageLoader.loadWithError(iconView, urlVlaue, R.mipmap.tccl_lib_iv_bg_circle_boy);
                                }
                                PersonaEditManager.getInstance().clearCache();
                                requestEditInfo();
                            }
                    );
                }

                @Override
                public void uploadProgress(long currentLength, long l) {

                }
            };
            // The object name is the current time in milliseconds plus .png, in the same folder
            // used to build the saved URL; upload failure and progress are ignored.
            UploadUtils.INSTANCE.upload(
                    "client/head/img/",
                    System.currentTimeMillis() + ".png"
                    , v.get(0), 1, uploadListener, this, myId);
        }
    }

    // 加载头像2
    private void loadIconFromPath(String iconPath) {
        // Same upload, save and refetch flow as loadIcon, but the path comes from
        // IconUploadManager; an empty path returns before any upload.
        ImageView iconView = findViewById(R.id.editIcon);
        if (TextUtils.isEmpty(iconPath)) {
            return;
        }
        iconView.setAdjustViewBounds(true);
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void uploadFail(String error) {
            }

            @Override
            public void uploadSuccess(String url, int progress) {
                AppLog.logDebug("头像上传成功:" + url);
                String urlVlaue = DataUtil.getSourceDomain(
                        EditMyInfoActivity.this) + "client/head/img/" + myId + "_" + url;
                EditInfoManager.getInstance().saveFieldWithCallback(
                        EditMyInfoActivity.this, "c", urlVlaue, -1, () -> {
                            AppLog.logDebug("请求用户信息--头像上传服务器成功--更新信息--");
                            ImageView iconView = findViewById(R.id.editIcon);
                            DataUtil.cacheIcon(EditMyInfoActivity.this, urlVlaue);
                            if (CacheData.INSTANCE.getMSex() == 0) {
                                ImageLoader.loadWithError(iconView, urlVlaue, R.mipmap.tccl_lib_iv_bg_circle_girl);
                            } else {
                                ImageLoader.loadWithError(iconView, urlVlaue, R.mipmap.tccl_lib_iv_bg_circle_boy);
                            }
                            PersonaEditManager.getInstance().clearCache();
                            requestEditInfo();
                        }
                );
            }

            @Override
            public void uploadProgress(long currentLength, long l) {

            }
        };
        UploadUtils.INSTANCE.upload(
                "client/head/img/",
                System.currentTimeMillis() + ".png"
                , iconPath, 1, uploadListener, this, myId);
    }

    // 头像点击--审核中时提示，否则选择新头像
    private void iconClick(PersonaRespond info) {
        // Rebound on every profile load; the listener keeps this info, so the review check uses
        // the state from the most recent load.
        AppLog.logDebug("编辑资料--性别--" + info.getB() + "--审核中头像--" + info.getX() + "--当前头像--" + info.getL());
        LinearLayout iconLayout = findViewById(R.id.editIconLayout);
        // While an avatar is under review, taps only show a toast; otherwise IconUploadManager
        // picks an image and a non-empty path is uploaded.
        iconLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(info.getX())) {
                // 当前头像正在审核中，请耐心等待
                ToastUtils2.showMessage("当前头像正在审核中，请耐心等待");
            } else {
                IconUploadManager manager = new IconUploadManager();
                CallbackString callback = iconPath -> {
                    if (!TextUtils.isEmpty(iconPath)) {
                        // 加载头像
                        loadIconFromPath(iconPath);
                    }
                };
                manager.checkAndPick(EditMyInfoActivity.this, callback, true);
            }
        });
    }

    // 跳转到编辑相册页面
    private void jumpToAlbumOwnPage() {
        AppLog.logDebug("编辑页面跳转编辑相册页面--");
        CommonUtils.startClassActivity(EditMyInfoActivity.this, AlbumOwnActivity.class, false);
    }

    // 插入相册点击事件
    private void albumClick() {
        // All four album views open the same album editing screen.
        findViewById(R.id.editAlbumTitle).setOnClickListener(v -> jumpToAlbumOwnPage());
        findViewById(R.id.editUserAlbumAdd).setOnClickListener(v -> jumpToAlbumOwnPage());
        findViewById(R.id.editUserAlbumContainer).setOnClickListener(v -> jumpToAlbumOwnPage());
        findViewById(R.id.editUserAlbumRight).setOnClickListener(v -> jumpToAlbumOwnPage());
    }

}

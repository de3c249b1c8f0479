/*
 * Collects the avatar, gender, nickname and birthday a new user must give, uploads the avatar,
 * then submits the profile through the presenter. A submit tap checks the four inputs, raises the
 * loading dialog under the showDialog guard and starts the upload with this activity as listener.
 * uploadSuccess builds the avatar URL and calls perfectUserInfo, whose outcome comes back in
 * onSuccess or perfectInfoSuccess, or in onFail or showError. The success paths cache the avatar,
 * nickname and base-info state and leave the page by gender. Back navigation marks the login page
 * as left and navigates through VerifyNavigator.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.VerifyNavigator;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.PerfectInfoView;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.PrefCache;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.Perfect;

import java.util.ArrayList;
import java.util.List;

import callback.BackCallback;
import callback.TitleBackEvent;
import callback.PerfectInfoCallback;
import com.luck.picture.lib.basic.PictureSelector;

import app.chat.PermissionRequester;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.PerfectInfoPresenter;
import zyxd.ycm.live.ui.view.DatePickerView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 用户头像信息
 */
public class UserBaseInfoActivity extends BaseActivity implements UploadListener, PerfectInfoView, PerfectInfoCallback {

    /**
     * Full avatar URL built in uploadSuccess from the storage prefix, the user id and the uploaded
     * name; it is sent with the profile and cached on success only when not empty.
     */
    private String serverPicUrl;
    /**
     * Local path of the picked picture, set in onActivityResult; while empty, doSubmit refuses
     * with the avatar toast.
     */
    private String localPicPath;
    private int genderFlag = -1; //0:女，1:男
    /**
     * In-flight guard that makes repeated submit taps return early; cleared by hideLoading,
     * uploadFail, both failure callbacks, both success callbacks and the 5000 ms fallback.
     */
    private boolean showDialog = false;
    /**
     * Set when an uploaded avatar goes on to the profile submission, so the upload of a later tap
     * (let through by the fallback) submits no second profile. Cleared when the submission fails.
     */
    private boolean infoSubmitted = false;
    private Context mContext;
    private final PerfectInfoPresenter mPresenter = new PerfectInfoPresenter();
    private String picpath = "";

    /**
     * Stores the chosen gender and recolours both options so only the chosen side shows checked
     * icons; flag 0 selects the girl side, 1 the boy side, and any other value only stores the
     * flag.
     */
    private void doGenderEvent(int flag) {
        this.genderFlag = flag;
        TextView boyTv = findViewById(R.id.baseInfoBoyTv);
        ImageView boyIcon = findViewById(R.id.baseInfoBoyIcon);
        ImageView boyPhoto = findViewById(R.id.baseInfoBoyPhoto);
        TextView girlTv = findViewById(R.id.baseInfoGirlTv);
        ImageView girlIcon = findViewById(R.id.baseInfoGirlIcon);
        ImageView girlPhoto = findViewById(R.id.baseInfoGirlPhoto);
        switch (flag) {
            case 0:
                boyTv.setTextColor(Color.parseColor("#666666"));
                boyIcon.setBackgroundResource(R.mipmap.tccl_lib_boy_uncheck_icon);
                boyPhoto.setBackgroundResource(R.mipmap.tccl_lib_boy_uncheck_photo_icon);
                girlTv.setTextColor(Color.parseColor("#D137AC"));
                girlIcon.setBackgroundResource(R.mipmap.tccl_lib_girl_check_icon);
                girlPhoto.setBackgroundResource(R.mipmap.tccl_lib_girl_check_photo_icon);
                break;
            case 1:
                boyTv.setTextColor(Color.parseColor("#6E3AF9"));
                boyIcon.setBackgroundResource(R.mipmap.tccl_lib_boy_check_icon);
                boyPhoto.setBackgroundResource(R.mipmap.tccl_lib_boy_check_photo_icon);
                girlTv.setTextColor(Color.parseColor("#666666"));
                girlIcon.setBackgroundResource(R.mipmap.tccl_lib_girl_uncheck_icon);
                girlPhoto.setBackgroundResource(R.mipmap.tccl_lib_girl_uncheck_photo_icon);
                break;
        }
    }

    /**
     * Checks avatar, gender, nickname and birthday in that order and toasts the first one missing;
     * birthday text without a dash also fails here, because getBirthDayInfo returns null for it.
     */
    private void doSubmit() {
        if (TextUtils.isEmpty(localPicPath)) {
            AppUtil.showToast("请上传头像");
            return;
        }
        if (genderFlag == -1) {
            AppUtil.showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(getNickName())) {
            AppUtil.showToast("请填写昵称");
            return;
        }
        if (TextUtils.isEmpty(getBirthDayInfo())) {
            AppUtil.showToast("请填写生日信息");
            return;
        }
        // The guard is set before loading shows, so a second tap during a submission cannot start
        // a second upload.
        if (showDialog) {
            return;
        }
        showDialog = true;
        showLoading();
        // Fallback that closes the loading dialog after 5000 ms, so no callback is needed for
        // that. It does not cancel the upload, so a later success still moves on to the next page;
        // only the first upload to succeed submits the profile.
        ActivityStack.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showDialog) {
                    showDialog = false;
                    hideLoadingDialog();
                }
            }
        }, 5000);
        // The upload is named by the current millisecond count, e.g. 123456 gives 123456.png,
        // under client/head/img/; the outcome arrives in uploadSuccess or uploadFail.
        long currentTime = System.currentTimeMillis();
        String picFile = currentTime + ".png";
        AppLog.logDebug("上传头像：头像名称:" + picFile + " 图像路径:" + localPicPath + " 用户id:" + CacheData.INSTANCE.getMUserId());
        UploadUtils.INSTANCE.upload("client/head/img/", picFile, localPicPath, 1, this, this, CacheData.INSTANCE.getMUserId());
    }

    /**
     * Asks for storage read and write permissions and opens the camera picker from the permission
     * callback; the picked image comes back through onActivityResult.
     */
    private void doUploadPhoto() {
        PermissionRequester.request(this, () -> CommonUtils.openCameraPicker(UserBaseInfoActivity.this), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns empty for an empty field, null for text without a dash such as the prompt the date
     * picker writes when it returns no date, and the text otherwise; doSubmit's isEmpty check
     * rejects both empty and null.
     */
    private String getBirthDayInfo() {
        String birthDayInfo = CommonUtils.getTextViewString((TextView) findViewById(R.id.baseInfoBirthday));
        if (TextUtils.isEmpty(birthDayInfo)) {
            return "";
        } else {
            if (!birthDayInfo.contains("-")) {
                return null;
            }
            return birthDayInfo;
        }
    }

    private String getNickName() {
        return AppUtil.getEditText((EditText) findViewById(R.id.baseInfoNickNameInput));
    }

    /**
     * Resets outLoginPage to false on entering the page and sends the title back button to
     * backLastPage.
     */
    private void initBackView() {
        PrefCache.getInstance().putBoolean("outLoginPage", false);
        AppUtil.initBackView(this, "完善信息", 0, true, new BackCallback() {
            @Override
            public void callback(TitleBackEvent data) {
                backLastPage();
            }
        });
    }

    /**
     * Sets both return-to-login flags before navigating away; the title back button and
     * onBackPressed share this path.
     */
    private void backLastPage() {
        AppConfig.backToLogin = true;
        PrefCache.getInstance().putBoolean("outLoginPage", true);
        VerifyNavigator.navigate(this, 9, true);
    }

    private void initBirthday() {
        findViewById(R.id.baseInfoBirthdayClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = findViewById(R.id.baseInfoBirthday);
                showBirthDaySelection(tv);
            }
        });
    }

    private void initBoy() {
        findViewById(R.id.baseInfoBoyClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGenderEvent(1);
            }
        });
    }

    private void initGirl() {
        findViewById(R.id.baseInfoGirlClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGenderEvent(0);
            }
        });
    }

    private void initIcon() {
        findViewById(R.id.baseInfoIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadPhoto();
            }
        });
    }

    private void initSubmit() {
        findViewById(R.id.baseInfoSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    /**
     * Clears the in-flight guard along with the dialog so the submit button responds again.
     */
    @Override
    public void hideLoading() {
        showDialog = false;
        hideLoadingDialog();
    }

    @Override
    public void initData() {
    }

    /**
     * Listeners are wired and the presenter attached here, before any submission can reach it; the
     * nickname input is capped at 10 characters.
     */
    @Override
    public void initView() {
        initIcon();
        initBoy();
        initGirl();
        initBirthday();
        initSubmit();
        initBackView();
        mContext = this;
        mPresenter.attachView(this);
        setMaxLength(findViewById(R.id.baseInfoNickNameInput));
    }

    /**
     * Handles only successful results with request code 188; the first picked path becomes the
     * avatar and is shown without cache, while an empty selection keeps any earlier picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            ImageView iv = findViewById(R.id.baseInfoIcon);
            ArrayList result = PictureSelector.obtainSelectorList(data);
            List<String> path = SettingUtil.INSTANCE.getPicPath(result);
            if (path.size() != 0) {
                localPicPath = path.get(0);
                ImageLoader.loadNoCache(iv, localPicPath);
            }
        }
    }

    /**
     * Runs the default back handling first, then the same navigation as the title back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backLastPage();
    }

    /**
     * Clearing infoSubmitted lets the upload of a later tap submit the profile again; the message
     * from the failure is shown as a toast.
     */
    @Override
    public void onFail(int code, String msg) {
        showDialog = false;
        infoSubmitted = false;
        AppLog.logDebug("新增用户信息失败");
        hideLoadingDialog();
        AppUtil.showToast(msg);
    }

    /**
     * Caches the avatar only when a URL was built, saves the base-info state as 1 and caches the
     * nickname; gender 1 opens the home page and finishes, otherwise VerifyNavigator gets 1 when
     * the login state is 1 and 2 for any other state.
     */
    @Override
    public void onSuccess(int code, String msg) {
        showDialog = false;
        AppLog.logDebug("新增用户信息成功");
        hideLoadingDialog();
        if (!TextUtils.isEmpty(serverPicUrl)) {
            CacheData.INSTANCE.setMAvatar(serverPicUrl);
        }
        CommonUtils.saveBaseInfoState(this, 1);
        CacheData.INSTANCE.setMNick(getNickName());
        if (genderFlag == 1) {
            MFGT.INSTANCE.gotoHomeActivity(this);
            finish();
        } else {
            if (CacheData.INSTANCE.getLoginstate() == 1) {
                VerifyNavigator.navigate(this, 1, true);
            } else {
                VerifyNavigator.navigate(this, 2, true);
            }
        }
    }

    /**
     * Same caching and navigation steps as onSuccess.
     */
    public void perfectInfoSuccess() {
        showDialog = false;
        hideLoadingDialog();
        if (!TextUtils.isEmpty(serverPicUrl)) {
            CacheData.INSTANCE.setMAvatar(serverPicUrl);
        }
        CommonUtils.saveBaseInfoState(this, 1);
        CacheData.INSTANCE.setMNick(getNickName());
        if (genderFlag == 1) {
            MFGT.INSTANCE.gotoHomeActivity(this);
            finish();
        } else {
            if (CacheData.INSTANCE.getLoginstate() == 1) {
                VerifyNavigator.navigate(this, 1, true);
            } else {
                VerifyNavigator.navigate(this, 2, true);
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_activity_my_base_info_layout;
    }

    /**
     * Resets both guards as onFail does and hands the error codes to SettingUtil for handling.
     */
    @Override
    public void showError(int errorCode, int subCode, String errorMsg) {
        showDialog = false;
        infoSubmitted = false;
        hideLoadingDialog();
        SettingUtil.INSTANCE.dealWithError(errorCode, subCode, this, errorMsg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void start() {
    }

    /**
     * Clears the in-flight guard and the dialog so the user can tap submit again.
     */
    @Override
    public void uploadFail(String msg) {
        showDialog = false;
        hideLoadingDialog();
    }

    @Override
    public void uploadProgress(long progress, long total) {
    }

    /**
     * Only the first successful upload goes on; the URL prefix is the cached OSS path when set,
     * else the app's source domain, e.g. prefix P, user 42 and name a.png give
     * Pclient/head/img/42_a.png, and the profile is then submitted.
     */
    @Override
    public void uploadSuccess(String serverPicPath, int index) {
        AppLog.logDebug("上传头像成功:" + serverPicPath + " type:" + index);
        if (infoSubmitted) {
            return;
        }
        infoSubmitted = true;
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath())) {
            serverPicUrl = DataUtil.getSourceDomain(ActivityStack.getApplication()) + "client/head/img/" + CacheData.INSTANCE.getMUserId() + "_" + serverPicPath;
        } else {
            serverPicUrl = CacheData.INSTANCE.getMOssPath() + "client/head/img/" + CacheData.INSTANCE.getMUserId() + "_" + serverPicPath;
        }
        perfectUserInfo();
    }

    /**
     * Stores the gender in CacheData, then sends user id, avatar URL, nickname, gender and
     * birthday in a Perfect with an empty last field; the callback is set just before each
     * submission so the result returns to this activity.
     */
    private void perfectUserInfo() {
        CacheData.INSTANCE.setMSex(genderFlag);
        CacheData.INSTANCE.setMSex(genderFlag);
        AppLog.logDebug("上传基本信息:" + CacheData.INSTANCE.getMUserId() + " 头像链接：" + serverPicUrl + " 昵称:" + getNickName() + " 性别:" + genderFlag + " 生日信息:" + getBirthDayInfo());
        mPresenter.setCallback(this);
        mPresenter.submitPerfectInfo(new Perfect(CacheData.INSTANCE.getMUserId(), serverPicUrl, getNickName(), genderFlag, getBirthDayInfo(), ""));

    }

    /**
     * A null field gets no length limit.
     */
    private void setMaxLength(EditText et) {
        if (et == null) {
            return;
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text over 10 characters is cut back, e.g. 12 typed characters keep the first 10
                // and the cursor moves to the end; setText fires this listener again, but at 10
                // characters it changes nothing.
                String info = charSequence.toString();
                int maxLength = 10;
                if (info.length() > maxLength) {
                    et.setText(info.substring(0, maxLength));
                    et.requestFocus();
                    et.setSelection(et.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Overlays a full-screen date picker on the page; a picked date fills tv, and the picker
     * removes itself after every callback.
     */
    private void showBirthDaySelection(TextView tv) {
        DatePickerView dateView = new DatePickerView(this, tv);
        dateView.setDateCallback(new DatePickerView.DateCallback() {
            @Override
            public void OnCallback(int[] date, int type) {
                // Type 4 carries a picked date; a null date writes the prompt text, which
                // getBirthDayInfo treats as not filled in.
                if (type == 4) {
                    tv.setText(dateView.formatDate(date));
                }
                if (date == null) {
                    tv.setText("请选择您的生日");
                }
                CommonUtils.removeViewAsync(UserBaseInfoActivity.this, dateView, null);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(dateView, params);
    }

}

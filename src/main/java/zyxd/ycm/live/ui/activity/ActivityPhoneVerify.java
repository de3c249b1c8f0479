/*
 * Phone binding page: the user enters a number, requests a code through RegisterPresenter, then
 * submits number and code as a BindAccount. The presenter reports back through the LoadingCallback
 * methods. The number to cache on success is read from CacheData, where sendCode and doSubmit
 * store it before each request. After a successful bind, or on back, backLastActivity routes by
 * the fromActivity extra to the page the user came from.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listener.ViewUtil;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.BindAccount;

import callback.LoadingCallback;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.bean.Code;
import zyxd.ycm.live.mvp.presenter.RegisterPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;

/**
 * 手机号绑定认证页面
 */
public class ActivityPhoneVerify extends BaseActivity implements ViewUtil, View.OnClickListener, LoadingCallback {

    /**
     * Seconds left in the resend countdown; shared by every tick and reset to 60 only when a
     * countdown finishes.
     */
    private int allTime = 60;
    private EditText numberInput, codeInput;
    private TextView tvCountDown;
    private RegisterPresenter codePresenter;
    private RelativeLayout sendCodeBt;

    /**
     * The presenter exists from construction; initView binds the view, and each request attaches
     * it again before calling.
     */
    public ActivityPhoneVerify() {
        codePresenter = new RegisterPresenter();
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.tccl_activity_phone_verify_layout;
    }

    @Override
    public void initData() {

    }

    private void backLastActivity() {
        String from = getIntent().getStringExtra("fromActivity");
        AppLog.logDebug("回到：" + from);
        // Routing follows the fromActivity extra. An unknown or missing value falls back to the
        // verify type, where 1 just closes the page and any other value opens
        // VerifyCentreActivity.
        if ("VerifyCentreActivity".equals(from) || "NewVerifyPage".equals(from)) {
            finish();
        } else if ("DailyRewardActivity".equals(from)) {//每日奖励跳转过来的
            CommonUtils.startClassActivity(this, DailyRewardActivity.class, true);
        } else if ("mineBindPhoneTip".equals(from)) {//我界面跳转过来的
            jumpToMinePage();
        } else if ("AccountManagerActivity".equals(from)) {//账户管理绑定手机
            CommonUtils.startClassActivity(this, ActivityAccountManager.class, true);
        } else {
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                finish();
            } else {
                CommonUtils.startClassActivity(this, VerifyCentreActivity.class, true);
            }
        }
    }

    /**
     * The text shows 60, then each second the count is decremented and shown with an s suffix. The
     * tick that finds 1 resets it to 60, shows the resend text and re-enables the button, about 60
     * seconds in all.
     */
    private void countdown(TextView mTextView) {
        mTextView.setText("" + allTime);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (allTime == 1) {
                    allTime = 60;
                    mTextView.setText("重新发送");
                    sendCodeBt.setClickable(true);
                    ActivityStack.mainHandler.removeCallbacks(this::run);

                } else {
                    allTime--;
                    mTextView.setText(allTime + "s");
                    ActivityStack.mainHandler.postDelayed(this::run, 1000);
                }
            }
        };
        ActivityStack.mainHandler.postDelayed(runnable, 1000);
    }

    private void doSubmit() {
        String phoneNumber = CommonUtils.getEditTextString(numberInput);
        if (TextUtils.isEmpty(phoneNumber)) {
            AppUtil.showToast("请输入手机号码");
            return;
        }
        String code = CommonUtils.getEditTextString(codeInput);
        if (TextUtils.isEmpty(code)) {
            AppUtil.showToast("验证码不能为空");
            return;
        }
        // The number is cached before binding because onSuccess reads it back from CacheData to
        // store as account and phone.
        CacheData.INSTANCE.setLoginNumber(phoneNumber);
        long mUserId = CacheData.INSTANCE.getMUserId();
        BindAccount account = new BindAccount(mUserId, 1, phoneNumber, code, "", "");
        codePresenter.attachView(this);
        codePresenter.bindAccount(account);
    }

    private void initBackView() {
        AppUtil.initBackView(this, "手机认证", 0, false, view -> {
            backLastActivity();
        });
    }

    private void jumpToMinePage() {
        AppLog.logDebug("手机认证成功：开始跳转我的页面");
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then backLastActivity may start another page depending
        // on the source.
        super.onBackPressed();
        backLastActivity();
    }

    public void getTelCodeSuccess() {

    }

    public void bindPhoneSuccess() {

    }

    @Override
    public void start() {

    }

    private void sendCode() {
        String phone = CommonUtils.getEditTextString(numberInput);
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showToast("请输入手机号码");
            return;
        }
        CacheData.INSTANCE.setLoginNumber(phone);
        Code code = new Code();
        code.setPhone(phone);
        // The button is disabled and the countdown starts before the request is sent, so only the
        // countdown turns it back on, whatever the request result.
        sendCodeBt.setClickable(false);
        countdown(tvCountDown);
        codePresenter.attachView(this);
        codePresenter.sendVerifyCode(code);
    }

    @Override
    public void initView() {
        codePresenter.bindView(this);
        tvCountDown = findViewById(R.id.tvPhoneVerifySendCode);
        codeInput = findViewById(R.id.phoneVerifyCodeInput);
        numberInput = findViewById(R.id.phoneVerifyNumInput);
        TextView submitBt = findViewById(R.id.phoneVerifySubmit);
        sendCodeBt = findViewById(R.id.phoneVerifySendCode);
        initBackView();
        // Both buttons share onClick, which dispatches on view id.
        submitBt.setOnClickListener(this::onClick);
        sendCodeBt.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneVerifySubmit:
                doSubmit();
                break;
            case R.id.phoneVerifySendCode:
                sendCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int type, String msg) {
        // Only type 2 caches the stored number as account and phone and navigates back; every type
        // hides the loading dialog.
        if (type == 2) {
            CacheData.INSTANCE.setAccount(CacheData.INSTANCE.getLoginNumber());
            // 缓存用户用户手机号码
            CacheData.INSTANCE.setUserPhoneNumber(CacheData.INSTANCE.getLoginNumber());
            AppLog.logDebug("回到：" + getIntent().getStringExtra("fromActivity"));
            AppLog.logDebug("新版本的绑定手机号正常跳转对应页面，不处理未实名情况");
            backLastActivity();
        }
        hideLoading();
        hideLoadingDialog();
    }

    @Override
    public void onFail(int code, String msg) {
        hideLoading();
        hideLoadingDialog();
        // Code 3 shows the message in a dialog from DialogHelper; any other code shows it as a
        // toast.
        if (code == 3) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.changePhoneSameDialog(this, msg);
        } else {
            AppUtil.showToast(msg);
        }
    }

    @Override
    public void showError(int errorType, int errorCode, String errorMsg) {
        // Errors only dismiss loading here; nothing is shown to the user.
        hideLoading();
        hideLoadingDialog();
    }
}

/*
 * Drives the verification centre screen, which has three rows: phone, real-name and real-person.
 * initView shows or hides each row from the FamilyConfigCache switches and resets it to "not
 * verified". loadVerifyInfoNew and loadVerifyInfoOld each request the user's verification data. On
 * success they save the auth entrance, rerun initView, copy the values into CacheData and pass
 * each row's status to updateView or updateViewRealManNew. Those two methods set the row's
 * description and button style, and whether a click opens a verification flow through
 * setClickListener. If the user is not logged in and the response meets the completion rule,
 * MainActivity is started.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.ChannelConfig2;
import app.chat.VerifyNavigator;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.PrefCache;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.CertifiInfo;
import com.jaltavel.baselibrary.bean.RealNameObj;
import com.jaltavel.baselibrary.bean.UserAuthInfoRespond;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import com.blankj.utilcode.util.ColorUtils;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

public class VerifyCentrePageManager implements VerifyCentrePageImpl {
    // 单例对象
    private static VerifyCentrePageManager ourInstance;

    /**
     * 利用单列模式
     *
     * @return 返回唯一的单列对象
     */
    public static VerifyCentrePageManager getInstance() {
        if (ourInstance == null) {
            synchronized (VerifyCentrePageManager.class) {
                ourInstance = new VerifyCentrePageManager();
            }
        }
        return ourInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private VerifyCentrePageManager(){}


    /**
     * 退出当前页面
     * @param activity Activity 当前的实例对象
     */
    @Override
    public void backOut(Activity activity) {
        // Leaving while not logged in records the login-page exit twice: in the
        // AppConfig.exitLoginPage flag and under the "outLoginPage" key in PrefCache.
        if (!CacheData.INSTANCE.isLogin()) {
            //设置为退出
            AppConfig.exitLoginPage = true;
            PrefCache.getInstance().putBoolean("outLoginPage", true);
        }
        // An exception thrown by finish is printed, not passed on to the caller.
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 更新当前的视图
     * @param activity Activity 当前的实例对象
     */
    @Override
    public void initView(Activity activity) {


        // All three rows share the child ids verifyCentreIcon and verifyCentreTypeTitle, so those
        // lookups run on the row view, not on the activity.
        FamilyConfigCache familyConfigCache = FamilyConfigCache.instance;

        // 手机认证开关，0 不显示
        int telAuth = familyConfigCache.getTelAuth();
        {
            View parentLayoutPhone = activity.findViewById(R.id.verifyParentPhone);
            // The phone row is hidden when telAuth is 0, or when both the Huawei-channel and
            // check-server conditions hold; otherwise it is shown with status 0 (not verified).
            if ((ChannelConfig2.isHuaweiChannel() && CacheData.INSTANCE.isCheckServer()) || telAuth == 0) {
                parentLayoutPhone.setVisibility(View.GONE);
            } else {
                parentLayoutPhone.setVisibility(View.VISIBLE);
                ImageView iconView = parentLayoutPhone.findViewById(R.id.verifyCentreIcon);
                iconView.setBackgroundResource(R.mipmap.tccl_app_ic_verify_phone);//三个类型的图标
                TextView titleView = parentLayoutPhone.findViewById(R.id.verifyCentreTypeTitle);
                titleView.setText("手机认证");
                updateView(activity, parentLayoutPhone, "", 0, 1);
            }
        }


        // 实名认证开关，0 不显示
        int realNameAuth = familyConfigCache.getRealNameAuth();

        {
            // Unlike the phone row, this row gets its icon, title and status even when it is
            // hidden.
            View parentLayout = activity.findViewById(R.id.verifyParentName);
            if (realNameAuth == 0) {
                //不显示当前的实名认证
                parentLayout.setVisibility(View.GONE);
            } else {
                parentLayout.setVisibility(View.VISIBLE);
            }
            ImageView iconView = parentLayout.findViewById(R.id.verifyCentreIcon);
            iconView.setBackgroundResource(R.mipmap.tccl_app_ic_verify_name);//三个类型的图标
            TextView titleView = parentLayout.findViewById(R.id.verifyCentreTypeTitle);
            titleView.setText("实名认证");
            //默认显示未认证
            updateView(activity, parentLayout, "", 0, 2);
        }
        {
            View parentLayout = activity.findViewById(R.id.verifyParentVideo);
            int realUserAuth = familyConfigCache.getRealUserAuth();
            if (realUserAuth == 0) {
                parentLayout.setVisibility(View.GONE);
            } else {
                parentLayout.setVisibility(View.VISIBLE);
            }
            ImageView iconView = parentLayout.findViewById(R.id.verifyCentreIcon);
            TextView titleView = parentLayout.findViewById(R.id.verifyCentreTypeTitle);
            //获取当前的app认证的状态
            int authType = CacheData.INSTANCE.getVerifyType();
            // In both branches updateView then runs with status 0 and type 3 below, so the row
            // always starts as "去认证" whatever authType is.
            if (authType == 1) {
                //新版
                updateViewRealManNew(activity, parentLayout, "", 0);
                titleView.setText("真人认证");
                iconView.setBackgroundResource(R.mipmap.tccl_app_ic_verify_person);
            } else {
                titleView.setText("真人认证");
                iconView.setBackgroundResource(R.mipmap.tccl_app_ic_verify_video);
            }
            //默认显示未认证
            updateView(activity, parentLayout, "", 0, 3);
        }
    }

    /**
     * 加载认证信息（新版）
     * @param activity Activity activity
     */
    @Override
    public void loadVerifyInfoNew(Activity activity) {
        // onFail shows the error only when the host is a VerifyCentreActivity; other activities
        // get no feedback.
        ApiRequests.getUserAuthInfo(
                new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int type) {
                        super.onFail(msg, code, type);
                        if(activity instanceof  VerifyCentreActivity)
                        {
                            ((VerifyCentreActivity)activity).showError(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int type) {
                        super.onSuccess(data, msg, code, type);
                        // Null data or a finishing activity returns before showContent, so no
                        // views are touched for a closed screen.
                        if(data == null)
                        {
                            return;
                        }
                        if(activity == null || activity.isFinishing())
                        {
                            return;
                        }
                        if(activity instanceof VerifyCentreActivity)
                        {
                            ((VerifyCentreActivity)activity).showContent();
                        }
                        // A non-zero code goes to SettingUtil.dealWithError, using the top
                        // FragmentActivity from ActivityStack rather than this activity.
                        if (code != 0) {
                            SettingUtil.INSTANCE.dealWithError(code, 0, ActivityStack.getFragmentActivity(), msg);
                            return;
                        } else {
                            if (data instanceof UserAuthInfoRespond) {
                                UserAuthInfoRespond respond = (UserAuthInfoRespond) data;
                                FamilyConfigCache.instance.saveAuthEntrance(respond.getAuthPageEntrance());
                                // Resets all rows to their not-verified defaults first, so the
                                // response values applied below always overwrite a known state.
                                VerifyCentrePageManager.getInstance().initView(activity);
                                CacheData cacheData = CacheData.INSTANCE;
                                //手机认证
                                String realName = respond.getPhone();
                                cacheData.setUserPhoneNumber(realName);
                                //首先设置手机号码，然后取出当前的手机号码
                                String phone = respond.getPhone();
                                View parentLayoutPhone = activity.findViewById(R.id.verifyParentPhone);
                                // An empty or null phone gives status 0 (clickable "去认证"); any
                                // number gives status 1 ("已认证", not clickable).
                                if (TextUtils.isEmpty(phone)) {
                                    updateView(activity, parentLayoutPhone, "", 0, 1);
                                } else {
                                    updateView(activity, parentLayoutPhone, "", 1, 1);
                                }
                                // The tag is cached only when it is present and greater than 0, so
                                // a null or 0 tag keeps whatever value was cached before.
                                if (respond.getAuthTag() != null && ((int) respond.getAuthTag()) > 0){
                                    AppLog.logFlow("认证中心--实名认证跳转状态= " + respond.getAuthTag());
                                    cacheData.setAuthTag(respond.getAuthTag());
                                }

                                //实名认证
                                String idCardNo = respond.getRealName();
                                cacheData.setRealName(idCardNo);
                                //设置实名认证的状态
                                View parentLayoutName = activity.findViewById(R.id.verifyParentName);
                                //0未认证1已认证2审核中3不通过
                                String message = "";
                                // certType stays -1 when getRealNameResult() is null. updateView
                                // has no case for -1, so it only resets the description, and the
                                // row keeps initView's clickable "去认证" button.
                                int certType = -1;

                                RealNameObj realNameObj = respond.getRealNameResult();

                                if (realNameObj != null) {
                                    certType = respond.getRealNameResult().getCode();
                                    // A message is taken only for code 3 (not passed) and only if
                                    // it is non-empty; updateView case 3 then shows it under the
                                    // row.
                                    if (certType == 3) {
                                        if (!TextUtils.isEmpty(respond.getRealNameResult().getMessage())) {
                                            message = respond.getRealNameResult().getMessage();
                                        }
                                    }
                                }
                                cacheData.setRealNameVerifyState(certType);
                                updateView(activity, parentLayoutName, message, certType, 2);
                                //真人认证
                                int status = respond.getVideoVerifyState();
                                String frontImage = respond.getVideoVerifyRefuse();
                                View parentLayoutVideoNew = activity.findViewById(R.id.verifyParentVideo);
                                //保存当前的视频认证的值
                                cacheData.setVideoVerifyState(status);
                                cacheData.setVideoVerifyRefuse(frontImage);
                                // This row uses updateViewRealManNew, where status 2 means "未通过";
                                // in updateView, status 2 means "审核中".
                                updateViewRealManNew(activity, parentLayoutVideoNew, respond.getVideoVerifyRefuse(), status);
                                // MainActivity is opened only when getC() returns 1 and CacheData
                                // reports no login.
                                if (respond.getC() == 1 && !cacheData.isLogin()) {
                                    //登录
                                    CommonUtils.startClassActivity(activity, MainActivity.class, true);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 更新当前的状态信息
     * 真人认证
     * @param activity Activity
     */
    @Override
    public void loadVerifyInfoOld(Activity activity) {
        // Same flow as loadVerifyInfoNew, but the data is CertifiInfo, which supplies refusal
        // reasons for both real-name and video, and the video row is drawn by updateView with type
        // 3.
        ApiRequests.requestCertifiInfo(
                new ResultCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int type) {
                        super.onFail(msg, code, type);
                        if(activity instanceof  VerifyCentreActivity)
                        {
                            ((VerifyCentreActivity)activity).showError(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int type) {
                        super.onSuccess(data, msg, code, type);
                        if(data == null)
                        {
                            return;
                        }
                        if(activity == null || activity.isFinishing())
                        {
                            return;
                        }
                        if(activity instanceof VerifyCentreActivity)
                        {
                            ((VerifyCentreActivity)activity).showContent();
                        }
                        if (code != 0) {
                            SettingUtil.INSTANCE.dealWithError(code, 0, ActivityStack.getFragmentActivity(), msg);
                            return;
                        } else {
                            if (data instanceof CertifiInfo) {

                                CertifiInfo info = (CertifiInfo) data;
                                //保存认证类型
                                FamilyConfigCache.instance.saveAuthEntrance(info.getAuthPageEntrance());

                                VerifyCentrePageManager.getInstance().initView(activity);
                                CacheData cacheData = CacheData.INSTANCE;

                                //手机认证
                                String realName = info.getPhone();
                                    //保存手机号码认证的状态
                                cacheData.setUserPhoneNumber(realName);
                                //首先设置手机号码，然后取出当前的手机号码
                                String phone = info.getPhone();
                                View parentLayoutPhone = activity.findViewById(R.id.verifyParentPhone);
                                if (TextUtils.isEmpty(phone)) {
                                    updateView(activity, parentLayoutPhone, "", 0, 1);
                                } else {
                                    updateView(activity, parentLayoutPhone, "", 1, 1);
                                }

                                //实名认证
                                int certType = info.getRealNameVerifyState();
                                // Holds the value from getRealNameVerifyRefuse. It is cached and
                                // passed as contentInfo, so it shows under the row only for
                                // statuses 0 and 3.
                                String idCardNo = info.getRealNameVerifyRefuse();
                                View parentLayoutName = activity.findViewById(R.id.verifyParentName);

                                //保存实名认证的拒绝原因
                                cacheData.setRealNameVerifyRefuse(idCardNo);
                                //保存实名认证的状态
                                cacheData.setRealNameVerifyState(certType);

                                updateView(activity, parentLayoutName, idCardNo, certType, 2);


                                //视频认证
                                int status = info.getVideoVerifyState();
                                String frontImage = info.getVideoVerifyRefuse();
                                View parentLayoutVideo = activity.findViewById(R.id.verifyParentVideo);
                                //保存视频认证的状态
                                cacheData.setVideoVerifyState(status);
                                //保存视频认证的拒绝原因
                                cacheData.setVideoVerifyRefuse(frontImage);
                                updateView(activity, parentLayoutVideo, frontImage, status, 3);

                                //需要对当前的状态进行判断
                                if (!TextUtils.isEmpty(phone) && certType == 1 && status == 1) {
                                    if (!cacheData.isLogin()) {
                                        //登录
                                        CommonUtils.startClassActivity(activity, MainActivity.class, true);
                                    }
                                }


                            }
                        }
                    }
                }
        );
    }


    /**
     * 设置点击事件
     *
     * @param parentLayout 被点击的认证项视图
     */
    @Override
    public void setClickListener(Activity activity, View parentLayout) {
        // One listener switches on the clicked view's id, so the same code serves whichever row it
        // is attached to. Row ids that match no case do nothing.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.verifyParentName: {
                    //实名认证
                    int realNameAuth = FamilyConfigCache.instance.getRealNameAuth();
                    //按实名认证的类型跳转不同的认证页面
                    if (realNameAuth == 2) {
                        AppLog.logFlow("跳转阿里实名认证页面");
                        AppUtil.goToRealNameVerifyWoman(activity, "VerifyCentreActivity");
                        return;
                    } else if (realNameAuth == 1) {
                        //实名认证
                        VerifyNavigator.navigateWithExtras(activity, 2, false, false, "VerifyCentreActivity");
                    }
                    break;
                }

                case R.id.verifyParentPhone: {
                    //手机认证
                    VerifyNavigator.navigateWithExtras(activity, 1, false, false, "VerifyCentreActivity");
                    break;
                }

                case R.id.verifyParentVideo: {
                    //真人认证
                    int authenticity = FamilyConfigCache.instance.getRealUserAuth();
                    // getRealUserAuth 2 navigates with type 15 and 1 with type 3; other values do
                    // nothing.
                    if (authenticity == 2) {
                        VerifyNavigator.navigateWithExtras(activity, 15, false, false, "VerifyCentreActivity");
                        return;
                    } else {
                        //视频认证
                        if (authenticity == 1) {
                            VerifyNavigator.navigateWithExtras(activity, 3, false, false, "VerifyCentreActivity");
                        }
                    }
                    break;
                }
            }
        };
        parentLayout.setOnClickListener(listener);
    }


    /**
     * @param activity     activity页面
     * @param parentLayout 当前视图
     * @param contentInfo  当前的的信息
     * @param status       当前的状态
     * @param type         认证类型：1 手机，2 实名，3 真人
     */
    @Override
    public void updateView(Activity activity, View parentLayout, String contentInfo, int status, int type) {
        // A null row is logged and ignored, which covers findViewById finding no row.
        if (parentLayout == null) {
            AppLog.logError("当前认证的视图状态为空");
            return;
        }
        TextView contentTv = parentLayout.findViewById(R.id.verifyCentreDesc);
        RoundTextView startBtn = parentLayout.findViewById(R.id.verifyCentreStart);
        // The description is reset on every call because the same row is drawn first by initView
        // and then by the loaded status, and cases 2 and 3 may hide it.
        if (type == 1) {//手机
            contentTv.setText("将手机号码与账号绑定，防止账号丢失");
        } else {//实名、真人
            contentTv.setText("提高交友成功率");
        }
        contentTv.setTextColor(ColorUtils.getColor(R.color.color_666666));
        contentTv.setVisibility(View.VISIBLE);
        // Statuses 0 and 3 leave the row clickable, while 1 and 2 clear its listener. Any other
        // status, such as -1, leaves the button text, colours and listener as they were.
        switch (status) {
            case 0: {
                //提示语
                if (!TextUtils.isEmpty(contentInfo)) {
                    contentTv.setText(contentInfo);
                    contentTv.setVisibility(View.VISIBLE);
                }
                setClickListener(activity, parentLayout);
                //未认证
                startBtn.setText("去认证");
                startBtn.setVisibility(View.VISIBLE);
                startBtn.setTextColor(Color.WHITE);
                startBtn.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_3C7AF7));
                break;
            }
            // This case leaves the button's visibility unchanged and never touches the
            // description.
            case 1: {
                startBtn.setText("已认证");
                startBtn.setTextColor(activity.getColor(R.color.color_3C7AF7));
                startBtn.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                parentLayout.setOnClickListener(null);
                break;
            }
            case 2: {
                //审核中
                //提示语
                if (!TextUtils.isEmpty(contentInfo)) {
                    // A listener set here is cleared again at the end of this case, so a row that
                    // is under review is never clickable, with or without contentInfo.
                    contentTv.setText(contentInfo);
                    contentTv.setVisibility(View.GONE);
                    setClickListener(activity, parentLayout);
                } else {
                    contentTv.setVisibility(View.GONE);
                    parentLayout.setOnClickListener(null);
                }
                startBtn.setText("审核中");
                startBtn.setVisibility(View.VISIBLE);
                startBtn.setTextColor(ColorUtils.getColor(R.color.color_FF9502));
                startBtn.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                startBtn.getDelegate().setStrokeColor(Color.TRANSPARENT);
                parentLayout.setOnClickListener(null);
                break;
            }
            case 3: {
                //提示语
                if (!TextUtils.isEmpty(contentInfo)) {
                    contentTv.setText(contentInfo);
                    contentTv.setVisibility(View.VISIBLE);
                } else {
                    contentTv.setVisibility(View.GONE);
                }
                //不通过
                startBtn.setText("未通过");
                setClickListener(activity, parentLayout);
                startBtn.setVisibility(View.VISIBLE);
                startBtn.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                startBtn.getDelegate().setStrokeColor(Color.TRANSPARENT);
                startBtn.setTextColor(ColorUtils.getColor(R.color.msg_num_bg));
                break;
            }
        }
    }


    /**
     * @param activity     activity页面
     * @param parentLayout 当前视图
     * @param contentInfo  当前的的信息
     * @param status       当前的状态
     */
    @Override
    public void updateViewRealManNew(Activity activity, View parentLayout, String contentInfo, int status) {
        // Status values mean something different here: 0 is not verified, 1 is verified, 2 is not
        // passed. There is no under-review state, and other values change only the description.
        if (parentLayout == null) {
            AppLog.logError("当前认证的视图状态为空");
            return;
        }
        TextView contentTv = parentLayout.findViewById(R.id.verifyCentreDesc);
        RoundTextView startBtn = parentLayout.findViewById(R.id.verifyCentreStart);
        //真人认证新版
        contentTv.setText("提高交友成功率");
        contentTv.setVisibility(View.VISIBLE);
        switch (status) {
            case 0: {
                //提示语
                if (!TextUtils.isEmpty(contentInfo)) {
                    contentTv.setText(contentInfo);
                }
                setClickListener(activity, parentLayout);
                //未认证
                startBtn.setText("去认证");
                startBtn.setVisibility(View.VISIBLE);
                startBtn.setTextColor(Color.WHITE);
                startBtn.getDelegate().setBackgroundColor(ColorUtils.getColor(R.color.color_3C7AF7));
                break;
            }
            case 1: {
                startBtn.setText("已认证");
                startBtn.setTextColor(activity.getColor(R.color.color_3C7AF7));
                startBtn.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                parentLayout.setOnClickListener(null);
                break;
            }
            case 2: {
                //提示语
                if (!TextUtils.isEmpty(contentInfo)) {
                    contentTv.setText(contentInfo);
                    contentTv.setVisibility(View.VISIBLE);
                }
                //不通过
                startBtn.setText("未通过");
                setClickListener(activity, parentLayout);
                startBtn.setVisibility(View.VISIBLE);
                startBtn.getDelegate().setBackgroundColor(Color.TRANSPARENT);
                startBtn.getDelegate().setStrokeColor(Color.TRANSPARENT);
                startBtn.setTextColor(ColorUtils.getColor(R.color.msg_num_bg));
                break;
            }
        }
    }
}

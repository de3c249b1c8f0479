package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.AddHelloContentRequest;
import com.jaltavel.baselibrary.bean.DelHelloContentRequest;
import com.jaltavel.baselibrary.bean.EditHelloContentRequest;
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3;

import app.request.ResultCallbackAdapter;

import java.util.List;

import app.callback.UpdateCallback;

/**
 * 编辑打招呼页面 -- 依赖接口
 */

public interface EditHelloAtImpl {


    /**
     * 获取打招呼内容配置。
     */
    void myHelloContentCfg(UpdateCallback callback);

    /**
     * 展示错误视图。
     */
    void showError(Activity mActivity, int errorType, String msg);

    /**
     * 展示错误布局。
     */
    void showErrorView(Activity mActivity, int type, int errorType, List<UserHelloContentVoV3> list, UpdateCallback callback);

    /**
     * 展示错误布局。
     */
    void showErrorViewPhoto(Activity mActivity, int photoCount, List<UserHelloContentVoV3> list, UpdateCallback callback);

    /**
     * 初始化音媒体管理器
     */
    void initMediaManager(Activity mActivity);

    /**
     * 开始录音。
     */
    void startRecord(Activity mActivity);

    /**
     * 停止录音。
     */
    void stopRecord(Activity mActivity, UpdateCallback callback);

    /**
     * 上传语音文件。
     */
    void uploadVoice(Activity mActivity, int voiceDuration, UpdateCallback callback);

    /**
     * 上传照片。
     */
    void uploadPhoto(Activity mActivity, String photoPath, UpdateCallback callback);

    /**
     * 删除打招呼内容
     */
    void delHelloContent(Activity mActivity, DelHelloContentRequest request, UpdateCallback callback);

    /**
     * 编辑打招呼内容
     */
    void editHelloContent(Activity mActivity, EditHelloContentRequest request, UpdateCallback callback);

    /**
     * 添加打招呼内容
     */
    void addHelloContent(Activity mActivity, AddHelloContentRequest request, UpdateCallback callback);

    /**
     * 添加成功。
     */
    void addHelloSuccess(Activity mActivity, String isVoice);

    /**
     * 前往系统设置页面。
     */
    void jumpToSettingPage(Activity mActivity);

    /**
     * 释放播放器。
     */
    void releasePlayer();

    /**
     * 获取当前选中的邀约语id
     */
    String getChoseId(List<UserHelloContentVoV3> myContent);

    /**
     * 获取邀约语列表
     */
    void myHelloContentListV3(Activity mActivity, ResultCallbackAdapter resultCallbackAdapter);
}

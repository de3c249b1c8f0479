package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.DynamicNotifyMsg;

import java.util.List;

import app.callback.UpdateCallback;

/**
 * 动态消息通知界面相关接口
 */
public interface DynamicNotifyImpl {

    //显示错误视图
    void showErrorView(Activity page, int type, List<DynamicNotifyMsg> dataList, int position, UpdateCallback callback);

    //隐藏输入框
    void hideInputView(Activity page);

    //初始化评论数据集合和去重集合方法
    List<DynamicNotifyMsg> getDedList(List<DynamicNotifyMsg> undedList, List<DynamicNotifyMsg> dedList);

    //跳转到动态详情
    void jumpToDynamicDetailAt(Activity page, List<DynamicNotifyMsg> dataList, int position);
}

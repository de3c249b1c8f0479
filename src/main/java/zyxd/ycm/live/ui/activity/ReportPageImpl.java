package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.ui.adapter.MyReportAdapter;
import app.ui.adapter.OtherReportAdapter;

import com.jaltavel.baselibrary.bean.ReportDetail;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackReportData;

import java.util.List;

/**
 * Contract for the report page: the "my reports" and "system replies" tabs, their lists and read
 * tracking. Only the method signatures are given here, so each implementation defines what the
 * calls actually do.
 */
public interface ReportPageImpl {

    /**
     * 检查我的回复tab红点有没有未读消息
     *
     * @param activity 界面
     */
    void checkMyReportTab(Activity activity);

    /**
     * 检查系统回复tab红点有没有未读消息
     *
     * @param activity 界面
     */
    void checkOtherReportTab(Activity activity);

    /**
     * 初始化view
     *
     * @param activity 界面
     */
    void initViewPaper(Activity activity);

    /**
     * 初始化我的回复tab
     *
     * @param activity 界面
     */
    void initMyReportTab(Activity activity);

    /**
     * 初始化系统回复tab
     *
     * @param activity 界面
     */
    void initOtherReportTab(Activity activity);

    /**
     * 初始化我的回复recycleview
     *
     * @param activity       界面
     * @param ivReportRefund 退款图片
     */
    void initMyReportRecycleView(Activity activity, View ivReportRefund);

    /**
     * 初始化系统回复recycleview
     *
     * @param activity       界面
     * @param ivReportRefund 退款图片
     */
    void initOtherReportRecycleView(Activity activity, View ivReportRefund);

    /**
     * 打开系统回复页面
     *
     * @param activity 界面
     * @param ivOpen   展开按钮图标
     * @param detail   系统回复数据的第一条
     */
    void checkReportDetail(Activity activity, ImageView ivOpen, ReportDetail detail);

    /**
     * 获取我的回复数据
     *
     * @param activity 界面
     * @param callback 回调结果
     */
    void getMyReportData(Activity activity, CallbackReportData callback);

    /**
     * 获取系统回复数据
     *
     * @param activity 界面
     * @param callback 回调结果
     */
    void getOtherReportData(Activity activity, CallbackReportData callback);

    /**
     * 更新我的回复按钮状态
     *
     * @param ivReportRefund 退款图片
     * @param myReportList   我的回复数据
     */
    void updateMyReportBg(View ivReportRefund, List<ReportDetail> myReportList);

    /**
     * 更新系统回复按钮状态
     *
     * @param ivReportRefund 退款图片
     * @param otherReports   系统回复数据
     */
    void updateOtherReportBg(View ivReportRefund, List<ReportDetail> otherReports);

    /**
     * 检查我的回复未读消息
     *
     * @param activity 界面
     * @param back     返回结果
     */
    void hasUnReadReport(Activity activity, CallbackBoolean back);

    /**
     * 返回
     *
     * @param activity 界面
     */
    void onBack(Activity activity);

    /**
     * 加载我的回复name
     *
     * @param holder 布局
     * @param bean   数据
     */
    void loadMyReportName(MyReportAdapter.MyReportViewHolder holder, ReportDetail bean);

    /**
     * 加载我的回复时间
     *
     * @param holder 布局
     * @param data   数据
     */
    void loadMyReportTime(MyReportAdapter.MyReportViewHolder holder, ReportDetail data);

    /**
     * 加载我的回复内容
     *
     * @param holder 布局
     * @param data   数据
     */
    void loadMyReportContent(MyReportAdapter.MyReportViewHolder holder, ReportDetail data);

    // 加载系统回复内容
    void loadOtherReportContent(OtherReportAdapter.OtherReportViewHolder holder, ReportDetail data);


    /**
     * 加载我的回复狀態
     *
     * @param holder 布局
     * @param data   数据
     */
    void loadMyReportState(MyReportAdapter.MyReportViewHolder holder, ReportDetail data);

    /**
     * 加载我的回复图片
     *
     * @param activity 界面
     * @param holder   布局
     * @param data     数据
     */
    void loadMyReportImage(Activity activity, MyReportAdapter.MyReportViewHolder holder, ReportDetail data);

    /**
     * 缓存我的回复阅读记录
     */
    void cacheMyReportReadInfo(ReportDetail data);

    /**
     * 缓存系统阅读记录
     */
    void cacheOtherReportReadInfo(List<ReportDetail> other_list);

    /**
     * 缓存阅读记录
     */
    void cacheReadInfo(ReportDetail data);

    /**
     * 判断我的消息已读未读
     */
    boolean hasUnReadMyReport(ReportDetail detail);

    /**
     * 判断系统消息已读未读
     */
    boolean hasUnReadOtherReport(ReportDetail detail);

    /**
     * 检查阅读记录
     */
    boolean hasRead(ReportDetail detail);
}

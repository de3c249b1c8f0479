package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ReportDetail;
import com.jaltavel.baselibrary.bean.ReportResult;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackReportData;
import com.jaltavel.baselibrary.manager.MyLinearLayoutManager;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import app.ui.adapter.FragmentListAdapter;
import app.ui.adapter.MyReportAdapter;
import app.ui.adapter.OtherReportAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ReportDetailActivity;
import zyxd.ycm.live.ui.activity.ReportPageImpl;
import zyxd.ycm.live.ui.fragment.ReportMyFra;
import zyxd.ycm.live.ui.fragment.ReportOtherFra;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.SettingUtil;

public class ReportPageManager implements ReportPageImpl {

    private static int myReportCurrentPage = 1;
    private static int myReportTotalPage = 1;

    private static int otherReportCurrentPage = 1;
    private static int otherReportTotalPage = 1;
    private static ReportPageManager instance;
    private static boolean hasMyReportUnread = false;
    private CallbackReportData otherReportCallback = null;
    private CallbackReportData myReportCallback = null;

    private ReportPageManager() {

    }

    private void onMyReportRefresh(List<ReportDetail> data, Activity ch, CallbackReportData callback, RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(1000);
        data.clear();
        myReportCurrentPage = 1;
        myReportTotalPage = 1;
        getMyReportData(ch, callback);
    }

    private void onMyReportLoadMore(Activity ch, CallbackReportData callback, RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore(1000);
        getMyReportData(ch, callback);
    }

    private void onMyReportTabClick(Activity ch, View view) {
        checkMyReportTab(ch);
        ViewPager2 viewPaper = ch.findViewById(R.id.reportCentreViewPaper);
        viewPaper.setCurrentItem(0);

    }

    private void appendOtherReports(List<ReportDetail> data, OtherReportAdapter adapter, View v, List<ReportDetail> reports) {

        if (reports != null && reports.size() > 0) {
            data.addAll(reports);
            // 标记已读
            cacheOtherReportReadInfo(reports);
        }
        adapter.notifyDataSetChanged();
        updateOtherReportBg(v, data);
    }

    private void onOtherReportRefresh(List<ReportDetail> data, Activity ch, CallbackReportData callback, RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(1000);
        data.clear();
        otherReportTotalPage = 1;
        otherReportCurrentPage = 1;
        getOtherReportData(ch, callback);
    }

    private void onOtherReportLoadMore(Activity ch, CallbackReportData callback, RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore(1000);
        getOtherReportData(ch, callback);

    }

    private void onOtherReportTabClick(Activity ch, View view) {
        checkOtherReportTab(ch);
        ViewPager2 viewPaper = ch.findViewById(R.id.reportCentreViewPaper);
        viewPaper.setCurrentItem(1);

    }

    private static void onMyReportImageClick(MyReportAdapter.MyReportViewHolder holder, List<String> imageUrl, View v) {
        for (int i = 0; i < holder.reportImages.size(); i++) {
            ImageView iv = holder.reportImages.get(i);
            int ivID = iv.getId();
            int clickID = v.getId();
            if (ivID == clickID) {
                CommonUtils.sendImagePreview(imageUrl, i);
            }
        }
    }

    private static void onBackClick(Activity ch, View view) {
        if (ch != null && !ch.isFinishing()) {
            ch.finish();
        }
    }

    public static ReportPageManager getInstance() {
        if (instance == null) {
            synchronized (ReportPageManager.class) {
                instance = new ReportPageManager();
            }
        }
        return instance;
    }

    private static void openReportDetail(Activity ch, ReportDetail createReportData, ImageView reportDetailImg, View v) {
        if (ch != null && !ch.isFinishing()) {
            Intent intent = new Intent(ch, ReportDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ReportDetailKey", createReportData);
            intent.putExtras(bundle);

            ReportPageManager.getInstance().cacheMyReportReadInfo(createReportData);
            reportDetailImg.setBackgroundResource(R.mipmap.tccl_lib_ui3_report_detail_old);

            ch.startActivity(intent);
        }
    }

    private void handleMyUnreadCheck(CallbackBoolean callbackBoolean, Activity ch, List<ReportDetail> data) {
        if (data != null && data.size() > 0) {
            for (ReportDetail detail : data) {
                if (hasUnReadMyReport(detail)) {
                    // 我的举报有未读信息
                    AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的举报有未读");
                    callbackBoolean.onBack(true);
                    hasMyReportUnread = true;
                    loadOtherUnreadReport(ch, callbackBoolean);
                    return;
                }
            }
        }
        AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的举报没有未读");
        hasMyReportUnread = false;
        loadOtherUnreadReport(ch, callbackBoolean);
    }

    private void handleOtherUnreadCheck(CallbackBoolean callback, List<ReportDetail> data) {
        if (data != null && data.size() > 0) {
            for (ReportDetail reportDetail : data) {
                if (hasUnReadOtherReport(reportDetail)) {
                    // 被举报有未读
                    AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的处罚有未读"
                            + "hasMyReportUnRead:" + hasMyReportUnread);
                    // 有历史被处罚信息未读
                    CacheData.INSTANCE.setHasOtherUnreadReport(true);
                    if (callback != null) {
                        callback.onBack(true);
                    }
                    return;
                }
            }
        }
        AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的处罚没有未读："
                + "hasMyReportUnRead:" + hasMyReportUnread);
        if (callback != null) {
            if (hasMyReportUnread) {
                callback.onBack(true);
            } else {
                callback.onBack(false);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setHasOtherUnreadReport(false);
            }
        }
    }

    private void prependMyReports(List<ReportDetail> data, MyReportAdapter adapter, View v, List<ReportDetail> reports) {
        if (reports != null && reports.size() > 0) {
            data.addAll(0, reports);
        }
        adapter.notifyDataSetChanged();
        updateMyReportBg(v, data);
    }

    public void reset() {
        myReportCallback = null;
        otherReportCallback = null;
    }

    public void updateOtherUnreadBadge(Activity ch) {
        // 标记被处罚信息未读
        View otherUnReportCheckMsg = ch.findViewById(R.id.otherReportUnCheckMsg);
        if (otherUnReportCheckMsg != null) {
            if (CacheData.INSTANCE.getHasOtherUnreadReport()) {
                otherUnReportCheckMsg.setVisibility(View.VISIBLE);
            } else {
                otherUnReportCheckMsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void cacheMyReportReadInfo(ReportDetail reportDetail) {
        String id = CacheData.INSTANCE.getMUserId() + reportDetail.getE();
        String readMyReportInfo = CacheData.INSTANCE.getReadMyReportInfo();
        if (TextUtils.isEmpty(readMyReportInfo)) {
            AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置我的举报信息已读："
                    + id);
            CacheData.INSTANCE.setHasUnreadReport(false);
            CacheData.INSTANCE.setReadMyReportInfo(id);
        } else if (!readMyReportInfo.contains(id)) {
            id = readMyReportInfo + "_" + id;
            AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置我的举报信息已读："
                    + id);
            CacheData.INSTANCE.setHasUnreadReport(false);
            CacheData.INSTANCE.setReadMyReportInfo(id);
        }

    }

    @Override
    public void cacheOtherReportReadInfo(List<ReportDetail> reports) {
        if (reports == null || reports.size() == 0) {
            return;
        }
        long currentUserID = CacheData.INSTANCE.getMUserId();
        for (ReportDetail report : reports) {
            String id = currentUserID + report.getE();
            String readOtherReportInfo = CacheData.INSTANCE.getReadOtherReportInfo();
            if (TextUtils.isEmpty(readOtherReportInfo)) {
                AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置被处罚信息已读："
                        + id);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setHasOtherUnreadReport(false);
                CacheData.INSTANCE.setReadOtherReportInfo(id);
            } else if (!readOtherReportInfo.contains(id)) {
                id = readOtherReportInfo + "_" + id;
                AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置被处罚信息已读："
                        + id);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setHasOtherUnreadReport(false);
                CacheData.INSTANCE.setReadOtherReportInfo(id);
            }
        }
    }

    @Override
    public void cacheReadInfo(ReportDetail sysReport) {
        String id = sysReport.getE();
        String readReportInfo = CacheData.INSTANCE.getReadReportInfo();
        if (TextUtils.isEmpty(readReportInfo)) {
            AppLog.logFlow("举报信息已读：缓存1");
            CacheData.INSTANCE.setReadReportInfo(id);
        } else if (!readReportInfo.contains(id)) {
            id = readReportInfo + "_" + id;
            AppLog.logFlow("举报信息已读：缓存2");
            CacheData.INSTANCE.setReadReportInfo(id);
        } else {
            AppLog.logFlow("举报信息已读：已有缓存");
        }
    }

    @Override
    public void checkMyReportTab(Activity ch) {
        if (ch != null && !ch.isFinishing()) {
            TextView myReportCheck = ch.findViewById(R.id.myReportCheck);
            TextView otherReportCheck = ch.findViewById(R.id.otherReportCheck);
            View otherUnReportCheck = ch.findViewById(R.id.otherReportUnCheck);
            View myReportUnCheck = ch.findViewById(R.id.myReportUnCheck);
            myReportCheck.setVisibility(View.VISIBLE);
            myReportUnCheck.setVisibility(View.GONE);
            otherReportCheck.setVisibility(View.GONE);
            otherUnReportCheck.setVisibility(View.VISIBLE);
            updateOtherUnreadBadge(ch);
        }
    }

    @Override
    public void checkOtherReportTab(Activity ch) {
        if (ch != null && !ch.isFinishing()) {
            TextView myReportCheck = ch.findViewById(R.id.myReportCheck);
            View myReportUnCheck = ch.findViewById(R.id.myReportUnCheck);
            TextView otherReportCheck = ch.findViewById(R.id.otherReportCheck);
            View otherUnReportCheck = ch.findViewById(R.id.otherReportUnCheck);
            myReportCheck.setVisibility(View.GONE);
            myReportUnCheck.setVisibility(View.VISIBLE);
            otherReportCheck.setVisibility(View.VISIBLE);
            otherUnReportCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkReportDetail(Activity ch, ImageView reportDetailImg, ReportDetail createReportData) {
        if (reportDetailImg == null) {
            return;
        }
        if (hasUnReadMyReport(createReportData)) {
            reportDetailImg.setBackgroundResource(R.mipmap.tccl_lib_ui3_report_detail);
        } else {
            reportDetailImg.setBackgroundResource(R.mipmap.tccl_lib_ui3_report_detail_old);
        }
        AppLog.logFlow("举报信息已读 加载详情");
        reportDetailImg.setOnClickListener(null);
        reportDetailImg.setOnClickListener(v -> {
            ReportPageManager.openReportDetail(ch, createReportData, reportDetailImg, v);
        });
    }

    @Override
    public void getMyReportData(Activity ch, CallbackReportData callback) {
        if (myReportCurrentPage > myReportTotalPage) {
            AppLog.logFlow("获取举报信息,myReportCurrentPage > myReportTotalPage");
            return;
        }
        ApiRequests.requestReportInfo(ch, 1, myReportCurrentPage, new ResultCallbackAdapter() {

            @Override
            public void onFail(String errorMsg, int errorCode, int timestamp) {
                super.onFail(errorMsg, errorCode, timestamp);
                AppLog.logFlow("获取举报信息,失败：" + errorCode + "_" + errorMsg);
                if (callback != null) {
                    callback.onBack(null);
                }
                SettingUtil.INSTANCE.dealWithError(errorCode, 0, ActivityStack.getFragmentActivity(), errorMsg);
            }

            @Override
            public void onSuccess(Object object, String errorMsg, int errorCode, int timestamp) {
                super.onSuccess(object, errorMsg, errorCode, timestamp);
                AppLog.logFlow("获取举报信息,成功：" + object.toString());
                ReportResult data = (ReportResult) object;
                myReportTotalPage = data.getB();
                myReportCurrentPage = data.getC();
                myReportCurrentPage++;
                if (callback != null) {
                    List<ReportDetail> reports = data.getA();
                    if (reports != null && reports.size() > 0) {
                        callback.onBack(reports);
                    } else {
                        callback.onBack(null);
                    }
                }
            }
        });
    }

    @Override
    public void getOtherReportData(Activity ch, CallbackReportData callback) {
        if (otherReportCurrentPage > otherReportTotalPage) {
            // 没有更多
            AppLog.logFlow("获取举报信息,被举报信息 没有更多");
            return;
        }
        ApiRequests.requestReportInfo(ch, 2, otherReportCurrentPage, new ResultCallbackAdapter() {
            @Override
            public void onFail(String errorMsg, int errorCode, int timestamp) {
                super.onFail(errorMsg, errorCode, timestamp);
                AppLog.logFlow("获取举报信息,被举报信息 失败：" + errorCode + "_" + errorMsg);
                if (callback != null) {
                    callback.onBack(null);
                }
            }

            @Override
            public void onSuccess(Object object, String errorMsg, int errorCode, int timestamp) {
                super.onSuccess(object, errorMsg, errorCode, timestamp);
                AppLog.logFlow("获取举报信息,被举报信息 成功：" + object.toString());
                ReportResult data = (ReportResult) object;
                otherReportTotalPage = data.getB();
                otherReportCurrentPage = data.getC();
                otherReportCurrentPage++;
                if (callback != null) {
                    List<ReportDetail> reports = data.getA();
                    if (reports != null && reports.size() > 0) {

                        callback.onBack(reports);
                    } else {
                        callback.onBack(null);
                    }
                }

            }
        });
    }

    @Override
    public boolean hasRead(ReportDetail sysReport) {
        String id = sysReport.getE();
        String readReportInfo = CacheData.INSTANCE.getReadReportInfo();
        if (TextUtils.isEmpty(readReportInfo)) {
            AppLog.logFlow("举报信息已读：未读1");
            return false;
        } else if (!readReportInfo.contains(id)) {
            AppLog.logFlow("举报信息已读：未读2");
            return false;
        }
        AppLog.logFlow("举报信息已读：已读");
        return true;
    }

    @Override
    public boolean hasUnReadMyReport(ReportDetail eachData) {
        String readMyReportInfo = CacheData.INSTANCE.getReadMyReportInfo();
        if (TextUtils.isEmpty(readMyReportInfo)) {
            if (eachData.getC() == 1) {
                CacheData.INSTANCE.setHasUnreadReport(true);
                return true;
            }
        } else if (!readMyReportInfo.contains(eachData.getE())) {
            if (eachData.getC() == 1) {
                CacheData.INSTANCE.setHasUnreadReport(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasUnReadOtherReport(ReportDetail eachData) {
        String readOtherReportInfo = CacheData.INSTANCE.getReadOtherReportInfo();
        if (TextUtils.isEmpty(readOtherReportInfo)) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        } else if (!readOtherReportInfo.contains(eachData.getE())) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        }
        return false;
    }

    @Override
    public void hasUnReadReport(Activity ch, CallbackBoolean callback) {
        if (callback == null) {
            return;
        }
        boolean hasUnreadReport = CacheData.INSTANCE.getHasUnreadReport();
        if (hasUnreadReport) {
            // 有缓存
            AppLog.logFlow("ReportPageImpl_是否未读的举报信息：缓存有未读");
            callback.onBack(true);
        } else {

            // 重置数据
            myReportCurrentPage = myReportTotalPage = otherReportCurrentPage = otherReportTotalPage = 1;
            // 请求数据
            loadMyUnreadReport(ch, callback);
        }
    }

    @Override
    public void initMyReportRecycleView(Activity ch, View v) {
        if (ch != null && !ch.isFinishing()) {
            if (v != null) {
                RecyclerView reportRecycle = v.findViewById(R.id.reportCentreRecycle);
                SmartRefreshLayout reportRefresh = v.findViewById(R.id.reportCentreRefresh);

                // 清除适配器
                reportRecycle.setAdapter(null);

                List<ReportDetail> myReportData = new ArrayList<>();
                MyReportAdapter myReportAdapter = new MyReportAdapter(ch, myReportData);

                CallbackReportData reportCallback = (data) -> {
                    ReportPageManager.this.prependMyReports(myReportData, myReportAdapter, v, data);
                };

                reportRecycle.setHasFixedSize(true); //使RecyclerView保持固定的大小
                reportRecycle.setNestedScrollingEnabled(true); //当RecyclerView在ScrollView中时不卡顿
                reportRecycle.setAdapter(myReportAdapter);
                final RecyclerView.ItemAnimator animator = reportRecycle.getItemAnimator();
                if (null != animator) {
                    ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
                }

                reportRecycle.setItemAnimator(null);
                MyLinearLayoutManager intimacyManager = new MyLinearLayoutManager(ActivityStack.getFragmentActivity(), RecyclerView.VERTICAL, false);
                reportRecycle.setLayoutManager(intimacyManager);

                // 刷新布局
                BusinessHelper.getSmartRefreshLayout(reportRefresh, ch);
                reportRefresh.setOnRefreshListener((refreshlayout) -> {
                    ReportPageManager.this.onMyReportRefresh(myReportData, ch, reportCallback, refreshlayout);
                });
                reportRefresh.setOnLoadMoreListener(refreshlayout -> {
                    ReportPageManager.this.onMyReportLoadMore(ch, reportCallback, refreshlayout);
                });

                myReportCurrentPage = 1;
                myReportTotalPage = 1;
                ReportPageManager.this.getMyReportData(ch, reportCallback);

            }
        }

    }

    @Override
    public void initMyReportTab(Activity ch) {
        TextView myReportUnCheck = ch.findViewById(R.id.myReportUnCheck);
        myReportUnCheck.setOnClickListener(view -> {
            onMyReportTabClick(ch, view);
        });
    }

    @Override
    public void initOtherReportRecycleView(Activity ch, View v) {

        if (ch != null && !ch.isFinishing()) {
            if (v != null) {
                TextView nullTip = v.findViewById(R.id.nullTip);
                nullTip.setText(ch.getString(R.string.report_null));

                RecyclerView reportRecycle = v.findViewById(R.id.reportCentreRecycle);
                SmartRefreshLayout reportRefresh = v.findViewById(R.id.reportCentreRefresh);

                // 清除适配器
                reportRecycle.setAdapter(null);

                List<ReportDetail> otherReportData = new ArrayList<>();
                OtherReportAdapter otherReportAdapter = new OtherReportAdapter(ch, otherReportData);

                CallbackReportData reportCallback = (data) -> {
                    ReportPageManager.this.appendOtherReports(otherReportData, otherReportAdapter, v, data);
                };

                reportRecycle.setHasFixedSize(true); //使RecyclerView保持固定的大小
                reportRecycle.setNestedScrollingEnabled(true); //当RecyclerView在ScrollView中时不卡顿
                reportRecycle.setAdapter(otherReportAdapter);
                final RecyclerView.ItemAnimator animator = reportRecycle.getItemAnimator();
                if (null != animator) {
                    ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
                }

                reportRecycle.setItemAnimator(null);
                MyLinearLayoutManager intimacyManager = new MyLinearLayoutManager(ActivityStack.getFragmentActivity(), RecyclerView.VERTICAL, false);
                reportRecycle.setLayoutManager(intimacyManager);

                // 刷新布局
                BusinessHelper.getSmartRefreshLayout(reportRefresh, ch);
                reportRefresh.setOnRefreshListener((refreshlayout) -> {
                    ReportPageManager.this.onOtherReportRefresh(otherReportData, ch, reportCallback, refreshlayout);
                });
                reportRefresh.setOnLoadMoreListener(refreshlayout -> {
                    ReportPageManager.this.onOtherReportLoadMore(ch, reportCallback, refreshlayout);
                });

                otherReportCurrentPage = 1;
                otherReportTotalPage = 1;
                ReportPageManager.this.getOtherReportData(ch, reportCallback);
            }
        }
    }

    @Override
    public void initOtherReportTab(Activity ch) {
        View otherReportUnCheck = ch.findViewById(R.id.otherReportUnCheck);
        updateOtherUnreadBadge(ch);
        otherReportUnCheck.setOnClickListener(view -> onOtherReportTabClick(ch, view));
    }

    @Override
    public void initViewPaper(Activity ch) {
        // viewPaper适配器
        List<Fragment> fragments = new ArrayList<>(2);
        Fragment myFragment = new ReportMyFra();
        Fragment otherFragment = new ReportOtherFra();
        fragments.add(myFragment);
        fragments.add(otherFragment);
        FragmentListAdapter adapter = new FragmentListAdapter((FragmentActivity) ch, fragments);
        ViewPager2 viewPaper = ch.findViewById(R.id.reportCentreViewPaper);
        viewPaper.setAdapter(adapter);
        viewPaper.setCurrentItem(0);
    }

    @Override
    public void loadMyReportContent(MyReportAdapter.MyReportViewHolder holder, ReportDetail eachData) {
        String reportInfo = eachData.getG() + eachData.getD();
        String word = eachData.getG();
        CommonUtils.highlightText(holder.reportContent, reportInfo, word, "#0083FE");
    }

    @Override
    public void loadMyReportImage(Activity ch, MyReportAdapter.MyReportViewHolder holder, ReportDetail eachData) {
        if (ch != null && !ch.isFinishing()) {
            String reportImages = eachData.getF();
            if (TextUtils.isEmpty(reportImages)) {
                // 没有图片
                holder.reportImageParent.setVisibility(View.GONE);
            } else {
                // 有图片
                holder.reportImageParent.setVisibility(View.VISIBLE);
                List<String> images = new ArrayList<>();
                String[] imagePaths = reportImages.split("#");
                for (int i = 0; i < imagePaths.length; i++) {
                    if (i < 3) {
                        ImageView imageView = holder.reportImages.get(i);
                        String path = imagePaths[i];
                        String urlPath = AppUtil.getUrlPath(ch, path);
                        images.add(urlPath);
                        if (!TextUtils.isEmpty(urlPath) && imageView != null) {
                            ImageLoader.loadWithRadius(imageView, urlPath, CornerPosition.ALL, 8);
                            imageView.setOnClickListener(v -> {
                                onMyReportImageClick(holder, images, v);
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadMyReportName(MyReportAdapter.MyReportViewHolder holder, ReportDetail eachData) {
        holder.reportName.setText(eachData.getB());
    }

    @Override
    public void loadMyReportState(MyReportAdapter.MyReportViewHolder holder, ReportDetail eachData) {
        if (eachData.getC() == 0) {
            holder.reportState.setText("处理中");
            holder.reportState.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.reportState.setText("已处理");
            holder.reportState.setTextColor(Color.parseColor("#2BBA1F"));
        }
    }

    @Override
    public void loadMyReportTime(MyReportAdapter.MyReportViewHolder holder, ReportDetail eachData) {
        holder.reportTime.setText(eachData.getE());
    }

    @Override
    public void loadOtherReportContent(OtherReportAdapter.OtherReportViewHolder holder, ReportDetail eachData) {
        String reportInfo = eachData.getD();
        String word = eachData.getE();
        CommonUtils.highlightText(holder.otherContent, reportInfo, word, "#0083FE");
    }

    @Override
    public void onBack(Activity ch) {
        ImageView back = ch.findViewById(R.id.reportBack);
        back.setOnClickListener(view -> onBackClick(ch, view));
    }

    public void loadMyUnreadReport(Activity ch, CallbackBoolean callbackBoolean) {
        if (myReportCallback == null) {
            myReportCallback = (data) -> {
                handleMyUnreadCheck(callbackBoolean, ch, data);
            };
        }
        getMyReportData(ch, myReportCallback);
    }

    @Override
    public void updateMyReportBg(View v, List<ReportDetail> data) {
        LinearLayout nullLl = v.findViewById(R.id.nullLl);
        if (data == null || data.size() == 0) {
            nullLl.setVisibility(View.VISIBLE);
            TextView nullTip = v.findViewById(R.id.nullTip);
            nullTip.setText(ActivityStack.getFragmentActivity().getString(R.string.me_report_null));
            View reportNullBtn = v.findViewById(R.id.nullBtn);
            reportNullBtn.setVisibility(View.GONE);
        } else {
            nullLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateOtherReportBg(View v, List<ReportDetail> data) {
        LinearLayout nullLl = v.findViewById(R.id.nullLl);
        if (data == null || data.size() == 0) {
            nullLl.setVisibility(View.VISIBLE);
            TextView nullTip = v.findViewById(R.id.nullTip);
            nullTip.setText(ActivityStack.getFragmentActivity().getString(R.string.report_null));
            View reportNullBtn = v.findViewById(R.id.nullBtn);
            reportNullBtn.setVisibility(View.GONE);
        } else {
            nullLl.setVisibility(View.GONE);
        }
    }

    public void loadOtherUnreadReport(Activity ch, CallbackBoolean callbackBoolean) {

        if (otherReportCallback == null) {
            otherReportCallback = (data) -> {
                handleOtherUnreadCheck(callbackBoolean, data);
            };
        }
        getOtherReportData(ch, otherReportCallback);
    }
}

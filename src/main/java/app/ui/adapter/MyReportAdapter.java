/*
 * Shows the current user's report records in a RecyclerView, inflating one
 * tccl_report_centre_my_item row per ReportDetail. bindItem hands all the filling to the
 * ReportPageManager singleton. It calls the manager for the name, state, content, images, detail
 * button and time, in that order. The holder exposes every child view as a public field so the
 * manager can reach them. The activity passed in supplies the inflater and is also handed to the
 * image loading and detail-button calls.
 */
package app.ui.adapter;

import app.chat.ReportPageManager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.Arrays;
import java.util.List;

public class MyReportAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final List reports;
    private final Activity activity;
    /**
     * Logged as a flow marker at construction and each time a row is created.
     */
    private final String logTag = "ReportMyAdapter_";

    public MyReportAdapter(Activity activity, List beans) {
        this.activity = activity;
        this.reports = beans;
        // The activity must be non-null; its inflater is kept and reused for every row.
        this.inflater = activity.getLayoutInflater();
        AppLog.logFlow(logTag);
    }

    /**
     * 创建子项视图持有者
     */
    @NonNull
    @Override
    public MyReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.logFlow(logTag);
        View itemView = inflater.inflate(R.layout.tccl_report_centre_my_item, parent, false);
        return new MyReportViewHolder(itemView);
    }

    /**
     * 绑定子项数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyReportViewHolder chatViewHolder = (MyReportViewHolder) holder;
        bindItem(chatViewHolder, position);
    }

    /**
     * 获取子数据项目数量
     */
    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }

    //开始绑定子项数据
    public void bindItem(MyReportViewHolder holder, int pos) {
        // A null or empty list ends binding; otherwise pos must be a valid index and the item must
        // be a ReportDetail.
        if (reports == null || reports.size() == 0) return;
        ReportDetail reportDetail = (ReportDetail) reports.get(pos);
        ReportPageManager.getInstance().loadMyReportName(holder, reportDetail);
        ReportPageManager.getInstance().loadMyReportState(holder, reportDetail);
        ReportPageManager.getInstance().loadMyReportContent(holder, reportDetail);
        // Only the image loading and the detail-button setup receive the activity; the other
        // loaders get just the holder and the report.
        ReportPageManager.getInstance().loadMyReportImage(activity, holder, reportDetail);
        ReportPageManager.getInstance().checkReportDetail(activity, holder.detailButton, reportDetail);
        ReportPageManager.getInstance().loadMyReportTime(holder, reportDetail);
    }

    //我的举报条目视图持有者
    public static class MyReportViewHolder extends RecyclerView.ViewHolder {
        public TextView reportName;
        public TextView reportState;
        public TextView reportContent;
        public ImageView reportImage1;
        public ImageView reportImage2;
        public ImageView reportImage3;
        public ImageView detailButton;
        public TextView reportTime;
        public List<ImageView> reportImages;
        public LinearLayout reportImageParent;

        public MyReportViewHolder(@NonNull View itemView) {
            super(itemView);
            reportName = itemView.findViewById(R.id.reportName);
            reportState = itemView.findViewById(R.id.reportState);
            reportContent = itemView.findViewById(R.id.reportContent);
            reportImage1 = itemView.findViewById(R.id.reportImage1);
            reportImage2 = itemView.findViewById(R.id.reportImage2);
            reportImage3 = itemView.findViewById(R.id.reportImage3);
            reportTime = itemView.findViewById(R.id.reportTimeTv);
            detailButton = itemView.findViewById(R.id.reportDetailBt);
            // Groups the three image views, in order, into a fixed-size list, next to their parent
            // layout.
            reportImages = Arrays.asList(reportImage1, reportImage2, reportImage3);
            reportImageParent = itemView.findViewById(R.id.reportImageParent);
        }
    }

}

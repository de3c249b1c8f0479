/*
 * Lists reports in a RecyclerView with a single text view per row. Rows are inflated from
 * tccl_report_centre_other_item, and ReportPageManager fills the text from each ReportDetail. The
 * activity is used only to obtain the layout inflater, which is kept for all rows.
 */
package app.ui.adapter;

import app.chat.ReportPageManager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.List;

public class OtherReportAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final List reports;

    public OtherReportAdapter(Activity context, List beans) {
        this.reports = beans;
        // Only the inflater is kept; the activity itself is not stored.
        this.inflater = context.getLayoutInflater();
    }

    /**
     * 创建子项视图持有者
     */
    @NonNull
    @Override
    public OtherReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.tccl_report_centre_other_item, parent, false);
        return new OtherReportViewHolder(itemView);
    }

    /**
     * 绑定子项数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OtherReportViewHolder chatViewHolder = (OtherReportViewHolder) holder;
        bindItem(chatViewHolder, position);
    }

    /**
     * 获取子数据项目数量
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no row is ever bound against it.
        return reports != null ? reports.size() : 0;
    }

    //开始绑定子项数据
    public void bindItem(OtherReportViewHolder holder, int pos) {
        // Mirrors the count check. With a non-empty list, pos must still be in range, and the item
        // is cast to ReportDetail before the manager fills the row's text.
        if (reports == null || reports.size() == 0) return;
        ReportDetail report = (ReportDetail) reports.get(pos);
        ReportPageManager.getInstance().loadOtherReportContent(holder, report);
    }

    //条目视图持有者
    public static class OtherReportViewHolder extends RecyclerView.ViewHolder {
        public TextView otherContent;

        public OtherReportViewHolder(@NonNull View itemView) {
            super(itemView);
            otherContent = itemView.findViewById(R.id.reportOtherContent);
        }
    }

}

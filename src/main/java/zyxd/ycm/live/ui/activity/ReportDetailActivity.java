/*
 * Shows one report, passed in the launching intent as a serializable ReportDetail under the key
 * ReportDetailKey. onCreate binds the back button, then loadData fills the state header, reported
 * name, reason, description and time. loadImage shows up to three images, and tapping one opens a
 * preview. Without the extra, or with an object of another type, the page keeps its layout
 * defaults.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.ReportDetailController;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class ReportDetailActivity extends BasePage {

    private void loadData(ReportDetail reportDetail) {
        ImageView stateIcon = findViewById(R.id.reportDetailStateIcon);
        TextView stateTitle = findViewById(R.id.reportDetailStateTitle);
        TextView stateContent = findViewById(R.id.reportDetailStateContent);
        // State 0 shows the in-progress title and icon, and any other value is treated as
        // processed. Both cases show the result text.
        if (reportDetail.getState() == 0) {
            stateTitle.setText("处理中");
            stateContent.setText(reportDetail.getResult());
            stateIcon.setBackgroundResource(R.mipmap.tccl_lib_ui3_report_dealing);
        } else {
            stateTitle.setText("已处理");
            stateContent.setText(reportDetail.getResult());
            stateIcon.setBackgroundResource(R.mipmap.tccl_lib_ui3_report_finish);
        }

        TextView reportDetailName = findViewById(R.id.reportDetailName);
        reportDetailName.setText(reportDetail.getReportedName());

        TextView reportDetailReason = findViewById(R.id.reportDetailReason);
        String allReason = "举报原因：" + reportDetail.getReason();
        String grayPrefix = "举报原因：";
        String darkGray = "#BBBBBB";
        CommonUtils.highlightText(reportDetailReason, allReason, grayPrefix, darkGray);

        TextView reportDetailDesc = findViewById(R.id.reportDetailDesc);
        reportDetailDesc.setText(reportDetail.getDescription());

        ImageView reportDetailImage1 = findViewById(R.id.reportDetailImage1);
        ImageView reportDetailImage2 = findViewById(R.id.reportDetailImage2);
        ImageView reportDetailImage3 = findViewById(R.id.reportDetailImage3);
        LinearLayout linearLayout = findViewById(R.id.reportImageParent);
        loadImage(linearLayout, reportDetail, Arrays.asList(reportDetailImage1, reportDetailImage2, reportDetailImage3));

        TextView reportDetailTime = findViewById(R.id.reportDetailTime);
        reportDetailTime.setText(reportDetail.getTime());
    }

    /**
     * Images arrive as one string joined by #, and an empty or null string hides the image row.
     * For a#b#c#d, the first three are loaded with radius-8 corners into the three views, and d is
     * ignored.
     */
    private void loadImage(LinearLayout linearLayout, ReportDetail reportDetail, List<ImageView> imageViews) {
        String image = reportDetail.getImages();
        if (TextUtils.isEmpty(image)) {
            linearLayout.setVisibility(View.GONE);
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        String[] images = image.split("#");
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            if (i < 3) {
                ImageView imageIv = imageViews.get(i);
                String path = AppUtil.getUrlPath(this, images[i]);
                // Each path is added even when empty, so index i in temp always matches view i and
                // the preview opens at the tapped image.
                temp.add(path);
                if (!TextUtils.isEmpty(path) && imageIv != null) {
                    ImageLoader.loadWithRadius(imageIv, path, CornerPosition.ALL, 8);
                    // The tapped view's index is found by id at click time, when temp already
                    // holds all the paths. For example, tapping the second view previews temp from
                    // index 1.
                    imageIv.setOnClickListener(v -> {
                        for (int j = 0; j < imageViews.size(); j++) {
                            if (imageViews.get(j).getId() == v.getId()) {
                                CommonUtils.sendImagePreview(temp, j);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_report_detail_layout);
        ReportDetailController.getInstance().bindBackButton(this);
        Intent intent = getIntent();
        // A null intent leaves the page showing only its layout and the back button.
        if (intent == null) return;
        Serializable serializable = intent.getSerializableExtra("ReportDetailKey");
        // The instanceof check also rejects null. An extra of another type is ignored without any
        // message.
        if (serializable != null && serializable instanceof ReportDetail) {
            AppLog.logFlow("获取到举报的详情信息");
            ReportDetail reportDetail = (ReportDetail) serializable;
            loadData(reportDetail);
        }
    }
}

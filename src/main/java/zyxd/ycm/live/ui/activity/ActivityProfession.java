/*
 * Shows occupation categories from OccupationData as a column of rows, and below them the
 * occupation names of the selected category; tapping a name saves it as field "o" through
 * EditInfoManager and closes the page. clickCheckTv and clickUnCheckTv hold the two label views of
 * the currently highlighted category so a tap on another category can switch them back. onCreate
 * sets the layout before initTopView and loadData, because both look up views in it.
 * AppConfig.selectedCareer is read and written here so a repeated choice is not sent again.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.EditInfoManager;
import app.chat.OccupationData;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;

import java.util.LinkedHashMap;
import java.util.List;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ActivityProfession extends MyBaseActivity {

    /**
     * Checked-state label of the highlighted category; each category row has a checked and an
     * unchecked TextView with the same text, and exactly one of them is visible.
     */
    private TextView clickCheckTv = null;
    private TextView  clickUnCheckTv = null;

    /**
     * Every exit (title back, hardware back, tapping a name) ends here, which drops the view
     * references before finishing.
     */
    private void back() {
        if (clickCheckTv != null) {

            clickCheckTv = null;
        }

        if (clickUnCheckTv != null) {

            clickUnCheckTv = null;
        }

        finish();
    }

    private void initTopView() {
        CommonUtils.setTransparentStatusBar(this);
        LinearLayout layout = findViewById(R.id.topStatuesBar);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The cast succeeds only while topStatuesBar sits inside a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        // Sizing the bar to the status bar height pushes the content below the transparent status
        // bar.
        params.height = CommonUtils.getStatusBarHeightWithContext(this);
        layout.setLayoutParams(params);

        AppUtil.initBackView(this, "请选择职业", 0, false, event -> back());
    }

    private void loadData() {
        LinkedHashMap<String, List<String>> map = OccupationData.getInstance().getOccupationMap();
        // Preselects the category keyed "不限"; if the map has no such key, no row starts
        // highlighted and the name list stays empty until a category is tapped.
        loadProfessionType(map, "不限");
    }

    /**
     * 加载该职业类型下每项职业名字
     */
    private void loadProfession(List<String> list, String typeName) {
        // A category missing from the map gives null here, which leaves the previously shown names
        // in place.
        if (list == null) {
            return;
        }
        LinearLayout layout = findViewById(R.id.professionNameParent);
        // Clearing first makes a category switch replace the name list instead of appending to it.
        layout.removeAllViews();

        for (String name : list) {
            View view = getLayoutInflater().inflate(R.layout.tccl_profession_name_item_view, null, false);
            TextView tv = view.findViewById(R.id.professionName);
            tv.setText(name);
            layout.addView(view);
            tv.setOnClickListener(v -> {
                // The "不限" entry saves the category name itself, not the entry text: tapping it
                // under category "A" sends saveField("o", "A").
                if("不限".equals(name)){
                    // The field is sent to the server only when the value differs from
                    // AppConfig.selectedCareer, which stops a duplicate save when the same choice is
                    // reselected.
                    if(!typeName.equals(AppConfig.selectedCareer)){
                        EditInfoManager.getInstance().saveField(this,"o",typeName,-1);
                    }

                    // Updated even when nothing was sent, so the comparison above keeps skipping
                    // the same value next time.
                    AppConfig.selectedCareer = typeName;
                }else {
                    if(!name.equals(AppConfig.selectedCareer)){
                        EditInfoManager.getInstance().saveField(this,"o",name,-1);
                    }
                    AppConfig.selectedCareer = name;
                }
                back();
            });
        }
    }

    /**
     * 职业类别data
     */
    private void loadProfessionType(LinkedHashMap<String, List<String>> map, String name) {
        // The parent is not cleared, so this relies on being called once, from loadData.
        LinearLayout layout = findViewById(R.id.professionTypeParent);

        // LinkedHashMap iterates in insertion order, so rows appear in the order OccupationData
        // built the map.
        for (String typeName : map.keySet()) {
            View view = getLayoutInflater().inflate(R.layout.tccl_profession_type_item_view, null, false);
            TextView check = view.findViewById(R.id.professionTypeCheck);
            TextView unCheck = view.findViewById(R.id.professionTypeUnCheck);

            check.setText(typeName);
            unCheck.setText(typeName);

            if (typeName.equals(name)) {
                clickCheckTv = check;
                clickUnCheckTv = unCheck;
                loadProfession(map.get(typeName),typeName);
                unCheck.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
            } else {
                unCheck.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            }

            // Only the unchecked label has a listener, so tapping the already highlighted category
            // does nothing.
            unCheck.setOnClickListener(v -> {
                // Restores the previous category to its unchecked look before the new one is
                // recorded below.
                if (clickCheckTv != null) {
                    clickCheckTv.setVisibility(View.GONE);
                }

                if (clickUnCheckTv != null) {
                    clickUnCheckTv.setVisibility(View.VISIBLE);
                }

                loadProfession(map.get(typeName),typeName);

                clickCheckTv = check;
                clickUnCheckTv = unCheck;

                check.setVisibility(View.VISIBLE);
                unCheck.setVisibility(View.GONE);
            });

            layout.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.tccl_profession_layout);
        // Set again in onResume so the stack points at this page whenever it returns to the
        // foreground.
        ActivityStack.setCurrentActivity(this);
        initTopView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
    }
}

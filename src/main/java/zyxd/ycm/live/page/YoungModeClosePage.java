/*
 * Shows the youth-mode notice; its close button opens YoungModeInputKeyPage on top without
 * finishing this page, which stays below it on the back stack.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Shown while youth mode is on; closing it asks for the youth mode key.
 */
public class YoungModeClosePage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_young_mode_close_page_layout);
        AppUtil.initBackView(this, "未成年人模式", 0, false, null);
        findViewById(R.id.youngModelClose).setOnClickListener(v -> startActivity(new Intent(this, YoungModeInputKeyPage.class)));
    }
}

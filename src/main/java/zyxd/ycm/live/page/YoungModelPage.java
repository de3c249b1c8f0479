/*
 * Entry page for minor mode: it sets up the top bar and sends the user to YoungModelSetKeyPage,
 * the first of the two password steps.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 未成年人保护模式
 */
public class YoungModelPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_young_model_page_layout);
        //init topbar
        AppUtil.initBackView(this, "未成年人模式开启", 0, false, null);

        View youngModelViewRoot = findViewById(R.id.youngModelButton);
        // Each tap starts a new set-key page, and this page stays on the back stack.
        youngModelViewRoot.setOnClickListener(v -> startActivity(new Intent(this, YoungModelSetKeyPage.class)));
    }
}

/*
 * Opens the assistant chat screen: it sets the layout, marks system messages as read, then lets
 * SecretaryPageHelper build the title bar and the message list.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;

import com.tcchangliao.yikuo.R;

import app.login.SecretaryPageHelper;
import app.login.SystemInfoHelper;

import zyxd.ycm.live.base.BasePage;

/**
 * 小秘书聊天页面
 */

public class SecretaryPage extends BasePage {

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and then backOut finishes this page.
        super.onBackPressed();
        backOut();
    }

    private void backOut() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_activity_system_info_layout);
        // 置未读消息数为 0
        SystemInfoHelper.getInstance().clearUnreadCount();
        SecretaryPageHelper.getInstance().initTitleBar(this);
        SecretaryPageHelper.getInstance().showSecretaryList(this);
    }

}

/*
 * Shows the logged-in user's own album using the same layout as AlbumActivity. The images are
 * filled in by AlbumOwnManager.updatePhoto on every onResume, so the album reloads each time the
 * page comes back to the foreground. Title back and hardware back both finish the page.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import app.util.ActivityStack;

import com.tcchangliao.yikuo.R;

import callback.TitleBackEvent;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class AlbumOwnActivity extends  BasePage {

    private void initBackView() {
        AppUtil.initBackView(this, "相册", 0, false, event -> {
            if (event == TitleBackEvent.TOP_VIEW_BACK) {
                finish();
            }

        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_album_layout);
        ActivityStack.setCurrentActivity(this);
        initBackView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
        // Runs on first display as well, since onResume follows onCreate.
        AlbumOwnManager.getInstance().updatePhoto(this);
    }
}

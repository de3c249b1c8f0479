/*
 * Plain activity that only inflates the scroll page layout when created and holds no other state
 * or logic.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tcchangliao.yikuo.R;

public class ScrollActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_scroll_page_layout);
    }
}

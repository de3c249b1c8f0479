/*
 * Inflates the dress display layout, then hands the page to DressShowHelper in order for the back
 * button, the icon tab, the message tab and finally the dress list load.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;

import com.tcchangliao.yikuo.R;

import app.login.DressShowHelper;

import zyxd.ycm.live.base.BasePage;

public class MyDressShowPage extends BasePage {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_dress_show_layout);
        DressShowHelper.getInstance().setupBackButton(this);
        DressShowHelper.getInstance().bindIconTab(this);
        DressShowHelper.getInstance().bindMessageTab(this);
        DressShowHelper.getInstance().loadDressList(this);
    }
}

/*
 * Delivers a list of BannerBean through onBack in a single call.
 */
package com.jaltavel.baselibrary.callback;

import java.util.List;

import com.jaltavel.baselibrary.bean.BannerBean;

public interface CallbackListBanner {
    void onBack(List<BannerBean> list);
}

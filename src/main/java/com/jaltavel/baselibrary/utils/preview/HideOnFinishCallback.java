/*
 * Hides the animation view of a LikeRequestCallback when its SVGA animation finishes, so the view
 * is visible only while the animation plays.
 */
package com.jaltavel.baselibrary.utils.preview;

import android.view.View;

import app.util.SvgaCallbackAdapter;

class HideOnFinishCallback extends SvgaCallbackAdapter {
    final  LikeRequestCallback requestCallback;
    HideOnFinishCallback(LikeRequestCallback callback) {
        requestCallback = callback;
    }
    @Override
    public void onFinished() {
        super.onFinished();
        requestCallback.likeSvg.setVisibility(View.INVISIBLE);
    }
}

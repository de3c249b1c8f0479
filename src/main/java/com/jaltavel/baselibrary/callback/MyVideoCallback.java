/*
 * Callback that receives a FixedTextureVideoView together with a url and a position.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

public interface MyVideoCallback {
    void onCallback(FixedTextureVideoView videoView, String url, int position);
}

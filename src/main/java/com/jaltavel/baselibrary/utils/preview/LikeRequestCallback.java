/*
 * Receives the result of a like request for one preview item. On success it records the like in
 * the item's own JSON, so later page refreshes show it. Then, while the host activity is alive, it
 * flags the fragment, refreshes its like control and plays a like animation that
 * HideOnFinishCallback hides when done.
 */
package com.jaltavel.baselibrary.utils.preview;

import android.view.View;

import app.util.CommonUtils;
import app.util.JsonUtil;

import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.utils.http.RequestBack;

import com.luck.picture.lib.entity.LocalMedia;

class LikeRequestCallback extends RequestBack {
    final CustomPreviewFragment fragment;
    final VideoImageLikeInfo info;
    final LocalMedia item;
    final SVGAImageView likeSvg;
    LikeRequestCallback(CustomPreviewFragment fragment, VideoImageLikeInfo info, LocalMedia item, SVGAImageView likeSvg) {
        this.fragment = fragment;
        this.info = info;
        this.item = item;
        this.likeSvg = likeSvg;
    }

    @Override
    public void onFail(String msg, int code, int optional) {
        super.onFail(msg, code, optional);
    }

    @Override
    public void onSuccess(Object obj, String msg, int code, int optional) {
        super.onSuccess(obj, msg, code, optional);
        // Example: a like count of 4 becomes 5 and canLike becomes false; the JSON is written back
        // into the item even when the activity is already gone.
        info.setCanLike(false);
        info.setLike(info.getLike() + 1);
        item.setCustomData(JsonUtil.INSTANCE.toJson(info));
        // View updates are skipped when the activity is destroyed or finishing, since the
        // fragment's views may no longer be usable.
        if(fragment.getActivity() != null && !fragment.getActivity().isDestroyed() &&
                !fragment.getActivity().isFinishing()) {
            fragment.hasLiked = true;
            fragment.updateLikeView(item.getCustomData());

            if(likeSvg != null) {
                likeSvg.setVisibility(View.VISIBLE);
                likeSvg.setCallback(new HideOnFinishCallback(LikeRequestCallback.this));
                CommonUtils.loadSvgaFromAssets(likeSvg,"xiangce.svga");
            }
        }
    }
}

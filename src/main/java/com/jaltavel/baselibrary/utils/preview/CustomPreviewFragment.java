/*
 * Adds a like control to a media preview pager: each page's LocalMedia carries JSON custom data
 * that is parsed into like info and shown as a count and a selected state. onCreate reads the
 * media owner's user id from the arguments. onViewCreated binds the like views and registers a
 * page callback so every page change refreshes the control, and onDestroy unregisters it. Tapping
 * like sends a request whose callback writes the new count back into the item, sets hasLiked and
 * refreshes the view. onStop then posts a profile update event if any like succeeded.
 */
package com.jaltavel.baselibrary.utils.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.filter.UserRemarkCache;
import app.util.AppConfig3;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.JsonUtil;
import app.util.LikeSender;
import app.util.ToastUtils2;

import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.R;
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

public class CustomPreviewFragment extends PictureSelectorPreviewFragment {

    FrameLayout likeFrame;
    LinearLayout likeContainer;
    TextView likeCountView;
    ImageView likeHeartView;
    /**
     * Owner of the previewed media, read from the arguments in onCreate; 0 means no owner was
     * passed and disables all like handling.
     */
    long userId;
    /**
     * Set by LikeRequestCallback after a successful like and checked in onStop.
     */
    boolean hasLiked = false;

    /**
     * Stores userId under the "userId" key, which onCreate reads back.
     */
    public static CustomPreviewFragment newInstance(long userId) {
        CustomPreviewFragment previewFragment = new CustomPreviewFragment();
        Bundle data = new Bundle();
        data.putLong("userId", userId);
        previewFragment.setArguments(data);
        return previewFragment;
    }

    private void bindViews(View rootView) {
        // With no owner id nothing is bound and no page callback is registered, so the like view
        // fields stay null.
        if (userId == 0L) {
            return;
        }

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        likeFrame = (FrameLayout) rootView.findViewById(R.id.fl_like_container);
        likeContainer = (LinearLayout)rootView.findViewById(R.id.like_container);
        likeCountView = (TextView)rootView.findViewById(R.id.tv_like_count);
        likeHeartView = (ImageView)rootView.findViewById(R.id.iv_like_heart);
        SVGAImageView likeSvg = rootView.findViewById(R.id.like_svg);
        // An owner viewing their own media sees the received-likes marker and gets no click
        // listener; any other viewer can tap to like.
        if(UserRemarkCache.isCurrentUser(userId)) {
            rootView.findViewById(R.id.received_like).setVisibility(View.VISIBLE);
        } else {
            likeFrame.setOnClickListener(view -> onLikeClick(likeSvg, view));
        }
        // Guards against curPosition pointing past the list, e.g. an empty list with curPosition = 0.
        if (mData.size() > curPosition) {
            LocalMedia item = mData.get(curPosition);
            updateLikeView(item.getCustomData());
        }
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // Refreshes the like control from the custom data of the page that just became
            // current.
            super.onPageSelected(position);
            if (mData.size() > position) {
                LocalMedia item = mData.get(position);
                updateLikeView(item.getCustomData());
            }
        }
    };

    /**
     * The like request is sent for the item at index curPosition, not for the view that was tapped.
     */
    private void onLikeClick(SVGAImageView likeHeartView, View view) {
        if(!CommonUtils.isPressAllowed(1000))
            return;

        try {
            if(mData.size() <= curPosition) return;
            LocalMedia item = mData.get(curPosition);
            // Like state is parsed fresh from the item's JSON, so a like already recorded by
            // LikeRequestCallback makes canLike false here.
            VideoImageLikeInfo info = JsonUtil.INSTANCE.fromJson(item.getCustomData(), VideoImageLikeInfo.class);
            // A missing or unparsable info is handled the same way as an item that was already
            // liked.
            if(info == null || !info.getCanLike()) {
                ToastUtils2.showMessage("今天你已经对这照片点过赞了");
               return;
            }

            boolean  isVideo = true;
            String mediaId = null;
            // An id of 0 sends type 2 with a null media id; any other id, e.g. 57, sends type 3
            // with mediaId "57".
            if(info.getId() == 0) {
                isVideo = false;
            } else {
                mediaId = "" + info.getId();
            }

            int likeType = isVideo ? 3 : 2;
            // The callback gets the same item and info objects, so its success path updates
            // exactly what was read here.
            LikeSender.instance.sendLike(AppConfig3.INSTANCE.getMUserId(), userId, likeType, mediaId, new LikeRequestCallback(CustomPreviewFragment.this, info, item, likeHeartView));
        } catch (Exception ex) {
        }
    }

    /**
     * Package-private so LikeRequestCallback can refresh the control; null JSON leaves the views
     * as they are, and parse or view errors are only logged.
     */
    final void updateLikeView(@Nullable String extInfo) {
        if(extInfo == null) return;
        try {
            VideoImageLikeInfo info = JsonUtil.INSTANCE.fromJson(extInfo, VideoImageLikeInfo.class);
            if(info == null) return;
            // Media whose head URL field holds this fixed review-status text hides the like
            // control entirely.
            if(TextUtils.equals("审核中", info.getHeadUrl())) {
                likeFrame.setVisibility(View.GONE);
                return;
            }
            likeFrame.setVisibility(View.VISIBLE);
            // Selected state marks the item as already liked.
            likeContainer.setSelected(!info.getCanLike());
            likeCountView.setText(""+info.getLike());
        } catch (Exception ex) {
            AppLog.logDebug("updateLikeView error");
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.tccl_fragment_custom_preview;
    }

    @Override
    public String getFragmentTag() {
        return CustomPreviewFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userId stays 0, which bindViews treats as no owner.
        if(getArguments() != null) {
            userId = getArguments().getLong("userId");
        }
    }

    @Override
    public void onDestroy() {
        // viewPager may be null if the fragment's view was never created.
        if(viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posts once per stop, and only after at least one like succeeded while this fragment was
        // alive.
        if(hasLiked) {
            EventBus.getDefault().post(new UpdatePersonalEve(0, true));
        }
    }
}

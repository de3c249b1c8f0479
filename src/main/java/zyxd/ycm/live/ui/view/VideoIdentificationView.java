/*
 * Builds, in code, a screen for uploading a portrait photo and a video. It has a header with a
 * back button and a title image, a photo section, a video section and a submit button. Each
 * element is placed by a top margin scaled through the inherited scaleWidth and scaleHeight. Each
 * tap becomes an integer code handed to the inherited dispatchClick: 1 for back, 2 for the photo
 * card, 3 for the video card and 4 for submit. The two card images are held through weak
 * references and returned by getPic and getVideo.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcchangliao.yikuo.R;

import java.lang.ref.WeakReference;

import zyxd.ycm.live.utils.AppUtil;

public class VideoIdentificationView extends BaseView implements View.OnClickListener {


    /**
     * Point to the photo and video card images. The view also holds both images as children after
     * addView, so get() returns them for as long as they stay in this view.
     */
    private WeakReference picRef, videoRef;


    public VideoIdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole layout is built during construction, so it exists as soon as the view is
        // created through this two-argument constructor, which is the one layout XML inflation
        // uses.
        initLayout(context);
    }

    private void initLayout(Context context) {
        RelativeLayout rl = new RelativeLayout(context);
        // The header row is 60 scaled units tall and sits 10 below the top. Later elements are
        // placed by their own top margins rather than by rules relative to their siblings, so
        // moving one element means adjusting the margins of every element below it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(context, 60));
        params.topMargin = scaleHeight(context, 10);
        rl.setGravity(Gravity.CENTER_VERTICAL);
        rl.setLayoutParams(params);
        addView(rl);
        RelativeLayout backButton = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scaleHeight(context, 50), scaleHeight(context, 30));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setGravity(Gravity.CENTER);
        backButton.setLayoutParams(lp);
        // Tag 1 is the code onClick passes to dispatchClick for the back button.
        backButton.setTag(1);
        backButton.setOnClickListener(this);
        rl.addView(backButton);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(scaleHeight(context, 10), scaleHeight(context, 19)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.mipmap.tccl_av_app_black_back_icon);
        backButton.addView(imageView);
        ImageView imageViewIcon = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaleWidth(context, 72), scaleHeight(context, 25));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageViewIcon.setLayoutParams(layoutParams);
        imageViewIcon.setImageResource(R.mipmap.tccl_app_ic_real_name);
        rl.addView(imageViewIcon);
        //分割线
        RelativeLayout headerDivider = new RelativeLayout(context);
        headerDivider.setBackgroundColor(Color.parseColor("#dedede"));
        RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(context, 1));
        lpp.topMargin = scaleHeight(context, 63);
        headerDivider.setLayoutParams(lpp);
        addView(headerDivider);
        //标题
        TextView photoTitle = new TextView(context);
        RelativeLayout.LayoutParams photoTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        photoTitleParams.leftMargin = scaleWidth(context, 12);
        photoTitleParams.topMargin = scaleHeight(context, 76);
        photoTitle.setText("上传形象照");
        // The photo title is drawn at one-third opacity, while the video title is fully opaque.
        photoTitle.setAlpha(0.33f);
        photoTitle.setTextSize(AppUtil.getFontSize(context, 16));
        photoTitle.setGravity(Gravity.CENTER);
        photoTitle.setTextColor(Color.parseColor("#333333"));
        photoTitle.setLayoutParams(photoTitleParams);
        addView(photoTitle);
        //形象照图片
        ImageView photoCardView = new ImageView(context);
        picRef = new WeakReference(photoCardView);
        // get() cannot return null here, because photoCardView still refers to the same image.
        ImageView photoCard = (ImageView) picRef.get();
        RelativeLayout.LayoutParams photoCardParams = new RelativeLayout.LayoutParams(scaleWidth(context, 107), scaleHeight(context, 125));
        photoCardParams.topMargin = scaleHeight(context, 118);
        photoCardParams.leftMargin = scaleHeight(context, 12);
        photoCard.setLayoutParams(photoCardParams);
        photoCard.setImageResource(R.drawable.tccl_video_card_icon1);
        addView(photoCard);
        // The photo card carries no tag and sends code 2 from its own listener rather than through
        // onClick.
        photoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(2);
            }
        });
        //形象照提示
        TextView photoHint = new TextView(context);
        RelativeLayout.LayoutParams photoHintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        photoHintParams.leftMargin = scaleWidth(context, 148);
        photoHintParams.topMargin = scaleHeight(context, 145);
        photoHintParams.rightMargin = scaleWidth(context, 15);
        photoHint.setText("请保证与本人一致，否则无法通过 " + "哦，清晰、无遮拦的“大头照”通过 率最高～");
        photoHint.setTextSize(AppUtil.getFontSize(context, 14));
        photoHint.setTextColor(Color.parseColor("#999999"));
        photoHint.setLayoutParams(photoHintParams);
        addView(photoHint);
        //上面分割线
        RelativeLayout sectionDivider = new RelativeLayout(context);
        sectionDivider.setBackgroundColor(Color.parseColor("#F5F5F5"));
        RelativeLayout.LayoutParams sectionDividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(context, 10));
        // A 10-unit light band at 267 separates the photo section from the video section.
        sectionDividerParams.topMargin = scaleHeight(context, 267);
        sectionDivider.setLayoutParams(sectionDividerParams);
        addView(sectionDivider);
        //视频标题
        TextView videoTitle = new TextView(context);
        RelativeLayout.LayoutParams videoTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoTitleParams.leftMargin = scaleWidth(context, 12);
        videoTitleParams.topMargin = scaleHeight(context, 301);
        videoTitle.setText("拍摄视频");
        videoTitle.setTextSize(AppUtil.getFontSize(context, 16));
        videoTitle.setGravity(Gravity.CENTER);
        videoTitle.setTextColor(Color.parseColor("#333333"));
        videoTitle.setLayoutParams(videoTitleParams);
        addView(videoTitle);
        //视频图
        ImageView videoCardView = new ImageView(context);
        videoRef = new WeakReference(videoCardView);
        ImageView videoCard = (ImageView) videoRef.get();
        RelativeLayout.LayoutParams videoCardParams = new RelativeLayout.LayoutParams(scaleWidth(context, 107), scaleHeight(context, 125));
        videoCardParams.topMargin = scaleHeight(context, 343);
        videoCardParams.leftMargin = scaleHeight(context, 12);
        videoCard.setLayoutParams(videoCardParams);
        videoCard.setImageResource(R.drawable.tccl_video_card_icon2);
        addView(videoCard);
        videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video card sends code 3 directly, in the same way as the photo card.
                dispatchClick(3);
            }
        });
        //视频提示
        TextView videoHint = new TextView(context);
        RelativeLayout.LayoutParams videoHintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoHintParams.leftMargin = scaleWidth(context, 148);
        videoHintParams.topMargin = scaleHeight(context, 383);
        videoHintParams.rightMargin = scaleWidth(context, 15);
        videoHint.setText("请拍摄真人视频，不低于5s，以确保与本人相 " + "符合，保证视频清晰可见～");
        videoHint.setTextSize(AppUtil.getFontSize(context, 14));
        videoHint.setTextColor(Color.parseColor("#999999"));
        videoHint.setLayoutParams(videoHintParams);
        addView(videoHint);
        //提交
        TextView submitButton = new TextView(context);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(scaleWidth(context, 300), scaleHeight(context, 54));
        // The button is centered horizontally, 300 units wide, with 38-unit margins on each side.
        submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitParams.rightMargin = scaleWidth(context, 38);
        submitParams.leftMargin = scaleWidth(context, 38);
        submitButton.setText("提交");
        submitButton.setTextSize(AppUtil.getFontSize(context, 18));
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(Color.parseColor("#ffffff"));
        // Placed 527 down, below the video hint, which starts at 383.
        submitParams.topMargin = scaleHeight(context, 527);
        submitButton.setBackgroundResource(R.drawable.tccl_login_button_bg_phone);
        submitButton.setLayoutParams(submitParams);
        // Tag 4 is the code onClick passes to dispatchClick for submit.
        submitButton.setTag(4);
        submitButton.setOnClickListener(this);
        addView(submitButton);

    }

    /**
     * Returns the photo card image, or null if the reference yields none.
     */
    public ImageView getPic() {
        return picRef != null ? (ImageView) picRef.get() : null;
    }

    public ImageView getVideo() {
        return videoRef != null ? (ImageView) videoRef.get() : null;
    }

    @Override
    public void onClick(View v) {
        // In this file only the back button (tag 1) and the submit button (tag 4) use this
        // listener, so the tag here is always an Integer. A view registered without a tag would
        // fail when the null is unboxed.
        dispatchClick((Integer) v.getTag());
    }
}

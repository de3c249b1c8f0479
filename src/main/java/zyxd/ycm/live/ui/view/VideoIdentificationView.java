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

/**
 * Builds a fixed form for uploading an identity photo and recording a video. Every position is an
 * absolute top margin inside this view, scaled by scaleHeight or scaleWidth, so moving one block
 * means shifting every later margin by hand.
 */
public class VideoIdentificationView extends BaseView implements View.OnClickListener {


    /**
     * Hold only the two tappable image views so callers can swap in a chosen photo or video
     * thumbnail. The views are also children of this layout, which keeps them reachable while it
     * is attached.
     */
    private WeakReference picRef, videoRef;


    public VideoIdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        RelativeLayout rl = new RelativeLayout(context);
        // Header row: a 60-unit bar 10 units from the top, holding the back button and the
        // centered title icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(context, 60));
        params.topMargin = scaleHeight(context, 10);
        rl.setGravity(Gravity.CENTER_VERTICAL);
        rl.setLayoutParams(params);
        addView(rl);
        RelativeLayout rl1 = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scaleHeight(context, 50), scaleHeight(context, 30));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl1.setGravity(Gravity.CENTER);
        rl1.setLayoutParams(lp);
        // The tag is the click code that onClick sends through dispatchClick, so 1 means back.
        // Tags must stay Integer, or the cast in onClick fails.
        rl1.setTag(1);
        rl1.setOnClickListener(this);
        rl.addView(rl1);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(scaleHeight(context, 10), scaleHeight(context, 19)));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.mipmap.tccl_av_app_black_back_icon);
        rl1.addView(imageView);
        ImageView imageViewIcon = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaleWidth(context, 72), scaleHeight(context, 25));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageViewIcon.setLayoutParams(layoutParams);
        imageViewIcon.setImageResource(R.mipmap.tccl_app_ic_real_name);
        rl.addView(imageViewIcon);
        //分割线
        RelativeLayout rl2 = new RelativeLayout(context);
        // One-unit divider at 63, just under the 10 + 60 header.
        rl2.setBackgroundColor(Color.parseColor("#dedede"));
        RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(context, 1));
        lpp.topMargin = scaleHeight(context, 63);
        rl2.setLayoutParams(lpp);
        addView(rl2);
        //标题
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = scaleWidth(context, 12);
        lp1.topMargin = scaleHeight(context, 76);
        textView.setText("上传形象照");
        textView.setAlpha(0.33f);
        textView.setTextSize(AppUtil.getFontSize(context, 16));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setLayoutParams(lp1);
        addView(textView);
        //形象照图片
        ImageView imageView1 = new ImageView(context);
        // The wrapped view is read back at once while the local still holds it, so get() cannot
        // return null here.
        picRef = new WeakReference(imageView1);
        ImageView imageView2 = (ImageView) picRef.get();
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(scaleWidth(context, 107), scaleHeight(context, 125));
        layoutParams1.topMargin = scaleHeight(context, 118);
        // The left margin uses scaleHeight, unlike the scaleWidth margins of the text blocks
        // beside it.
        layoutParams1.leftMargin = scaleHeight(context, 12);
        imageView2.setLayoutParams(layoutParams1);
        imageView2.setImageResource(R.drawable.tccl_video_card_icon1);
        addView(imageView2);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 is the photo card. It uses its own listener, not a tag, so onClick is
                // never reached for it.
                dispatchClick(2);
            }
        });
        //形象照提示
        TextView text1 = new TextView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 148 left margin places the hint to the right of the 12 + 107 image card, and the
        // right margin lets the text wrap.
        layoutParams2.leftMargin = scaleWidth(context, 148);
        layoutParams2.topMargin = scaleHeight(context, 145);
        layoutParams2.rightMargin = scaleWidth(context, 15);
        text1.setText("请保证与本人一致，否则无法通过 " + "哦，清晰、无遮拦的“大头照”通过 率最高～");
        text1.setTextSize(AppUtil.getFontSize(context, 14));
        text1.setTextColor(Color.parseColor("#999999"));
        text1.setLayoutParams(layoutParams2);
        addView(text1);
        //上面分割线
        RelativeLayout rl3 = new RelativeLayout(context);
        rl3.setBackgroundColor(Color.parseColor("#F5F5F5"));
        RelativeLayout.LayoutParams lpp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, scaleHeight(context, 10));
        // Ten-unit grey band at 267, between the photo section (118 + 125 = 243) and the video
        // section.
        lpp3.topMargin = scaleHeight(context, 267);
        rl3.setLayoutParams(lpp3);
        addView(rl3);
        //视频标题
        TextView textView2 = new TextView(context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = scaleWidth(context, 12);
        lp2.topMargin = scaleHeight(context, 301);
        textView2.setText("拍摄视频");
        textView2.setTextSize(AppUtil.getFontSize(context, 16));
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextColor(Color.parseColor("#333333"));
        textView2.setLayoutParams(lp2);
        addView(textView2);
        //视频图
        ImageView imageView3 = new ImageView(context);
        videoRef = new WeakReference(imageView3);
        ImageView imageView4 = (ImageView) videoRef.get();
        RelativeLayout.LayoutParams layoutParamsimageView3 = new RelativeLayout.LayoutParams(scaleWidth(context, 107), scaleHeight(context, 125));
        layoutParamsimageView3.topMargin = scaleHeight(context, 343);
        layoutParamsimageView3.leftMargin = scaleHeight(context, 12);
        imageView4.setLayoutParams(layoutParamsimageView3);
        imageView4.setImageResource(R.drawable.tccl_video_card_icon2);
        addView(imageView4);
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 is the video card.
                dispatchClick(3);
            }
        });
        //视频提示
        TextView text2 = new TextView(context);
        RelativeLayout.LayoutParams text2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        text2Params.leftMargin = scaleWidth(context, 148);
        text2Params.topMargin = scaleHeight(context, 383);
        text2Params.rightMargin = scaleWidth(context, 15);
        text2.setText("请拍摄真人视频，不低于5s，以确保与本人相 " + "符合，保证视频清晰可见～");
        text2.setTextSize(AppUtil.getFontSize(context, 14));
        text2.setTextColor(Color.parseColor("#999999"));
        text2.setLayoutParams(text2Params);
        addView(text2);
        //提交
        TextView text3 = new TextView(context);
        RelativeLayout.LayoutParams rlTextView = new RelativeLayout.LayoutParams(scaleWidth(context, 300), scaleHeight(context, 54));
        rlTextView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlTextView.rightMargin = scaleWidth(context, 38);
        rlTextView.leftMargin = scaleWidth(context, 38);
        text3.setText("提交");
        text3.setTextSize(AppUtil.getFontSize(context, 18));
        text3.setGravity(Gravity.CENTER);
        text3.setTextColor(Color.parseColor("#ffffff"));
        // The submit button sits at 527, below the video card (343 + 125 = 468). Tag 4 sends code
        // 4 through onClick.
        rlTextView.topMargin = scaleHeight(context, 527);
        text3.setBackgroundResource(R.drawable.tccl_login_button_bg_phone);
        text3.setLayoutParams(rlTextView);
        text3.setTag(4);
        text3.setOnClickListener(this);
        addView(text3);

    }

    public ImageView getPic() {
        // May return null if the reference was never set or the view has been collected, so
        // callers must check.
        return picRef != null ? (ImageView) picRef.get() : null;
    }

    public ImageView getVideo() {
        return videoRef != null ? (ImageView) videoRef.get() : null;
    }

    @Override
    public void onClick(View v) {
        // Only rl1 (tag 1) and the submit button (tag 4) use this listener. Any other view given
        // this listener needs an Integer tag.
        dispatchClick((Integer) v.getTag());
    }
}

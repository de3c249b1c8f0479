/*
 * Binds carousel pages that each show one LoveStoryEnterInfoDetail: a large cover, two small
 * images, content, title and progress text, and a page label. Each image comes from
 * BannerInitData's preloaded love-story bitmaps when present and is otherwise loaded by URL. The
 * cover is loaded with rounded corners, and the small images without. One click listener is
 * created on the first bind and set on every page's parent layout.
 */
package app.ui.adapter;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CornerPosition;
import app.util.ImageLoader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tcchangliao.yikuo.R;
import com.youth.banner.adapter.BannerAdapter;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoDetail;

import java.util.List;

import zyxd.ycm.live.data.BannerInitData;

public class LoveStoryBannerAdapter extends BannerAdapter {

    /**
     * Created on the first bind and reused for every page afterwards.
     */
    private View.OnClickListener clickListener;

    public LoveStoryBannerAdapter( List loveStories) {
        super(loveStories);


    }


    public void bindLoveStory(LoveStoryViewHolder holder, LoveStoryEnterInfoDetail info, int position, int sizeIn) {


        AppLog.logFlow("现在正在选中的 holder:"+position);

        String coverUrl = info.getJ();

        // Fall back to the alternative image and show the video icon when no cover is set
        holder.videoIcon.setVisibility(View.GONE);
        if (TextUtils.isEmpty(coverUrl)) {

            coverUrl = info.getI();
            holder.videoIcon.setVisibility(View.VISIBLE);
        }


        // All three lookups use the same love-story cache; a hit sets the bitmap directly and
        // skips the loader.
        Bitmap mainIcon = BannerInitData.getInstance().getLoveStoryImage(coverUrl);
        Bitmap smallIcon1 = BannerInitData.getInstance().getLoveStoryImage(info.getB());
        Bitmap smallIcon2 = BannerInitData.getInstance().getLoveStoryImage(info.getC());


        if (mainIcon != null) {
            AppLog.logPrint("爱情故事入口 缓存1");
            holder.coverImage.setImageBitmap(mainIcon);
        } else {

            // Cache miss: load by URL with rounded corners on all sides, radius 10 in the loader's
            // units.
            ImageLoader.loadWithTransform(holder.coverImage, coverUrl, CornerPosition.ALL, 10);
        }


        if (smallIcon1 != null) {
            AppLog.logPrint("爱情故事入口 缓存2");
            holder.smallImage1.setImageBitmap(smallIcon1);
        } else {

            // Small images load without a corner transform.
            ImageLoader.loadBasic(holder.smallImage1, info.getB());
        }

        if (smallIcon2 != null) {
            AppLog.logPrint("爱情故事入口 缓存3");
            holder.smallImage2.setImageBitmap(smallIcon2);
        } else {

            ImageLoader.loadBasic(holder.smallImage2, info.getC());

        }



        holder.contentText.setText(info.getH());

        if (clickListener == null) {

            clickListener = (v -> onPlaceholderClick(v));
        }

        holder.parentLayout.setOnClickListener(clickListener);
        // The position is stored as the view's tag and shown in the label; for example, position 2
        // gives 第2页.
        holder.pageTag.setTag(position);
        holder.pageTag.setText("第" + position + "页");

        holder.titleText.setText(info.getO());
        holder.progressText.setText(info.getG());



    }

    private  static void onPlaceholderClick(View v) {


    }


    /**
     * Inflates through the application context from ActivityStack, not the parent's context.
     */
    @Override
    public LoveStoryViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.tccl_love_story_enter_view, parent, false);

        return new LoveStoryViewHolder(rootView);

    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // The banner library passes an untyped holder and data; they are cast to this adapter's
        // own types.
        bindLoveStory((LoveStoryViewHolder)holder,(LoveStoryEnterInfoDetail)data,position,size);
    }


    /**
     * Looks up each child view of the page layout once per holder, so binds do not repeat
     * findViewById.
     */
    public  static class LoveStoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public ImageView smallImage1;
        public ImageView smallImage2;
        public TextView contentText;
        public TextView pageTag;
        public FrameLayout parentLayout;
        public ImageView videoIcon;
        public TextView progressText;

        public TextView titleText;


        public LoveStoryViewHolder(@NonNull View view) {
            super(view);
            this.coverImage = (ImageView) view.findViewById(R.id.loveStoryEnterIcon);
            this.smallImage1 = (ImageView) view.findViewById(R.id.loveStoryEnterIconSmall1);
            this.smallImage2 = (ImageView) view.findViewById(R.id.loveStoryEnterIconSmall2);

            this.contentText = (TextView) view.findViewById(R.id.loveStoryEnterContent);

            this.parentLayout = (FrameLayout) view.findViewById(R.id.loveStoryEnterParent);

            this.videoIcon = (ImageView) view.findViewById(R.id.loveStoryEnterVideoIcon);

            this.pageTag= (TextView) view.findViewById(R.id.loveStoryPageTag);

            this.progressText=view.findViewById(R.id.loveStoryEnterProgress);

            this.titleText=view.findViewById(R.id.loveStoryEnterTitle);

        }
    }

}

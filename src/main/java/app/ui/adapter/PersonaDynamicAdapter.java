/*
 * Binds a list of PersonaDynamicRespond entries into RecyclerView rows, choosing one of four
 * layouts from the entry's getB() value and the size of its getD() list. onCreateViewHolder
 * inflates the layout for the type that getItemViewType picks. onBindViewHolder goes through
 * bindData, which fills the like and read counters, wires the chat and like taps, then hands off
 * to a per-layout binder; every binder starts with bindDate for the text and date header. Video
 * rows share adapter state: playPosition, videoStarted and weak references to the playing view and
 * its cover container. bindVideo sets that state when it autoplays a visible cover, and stopVideo,
 * setPlayPosition and isPlaying read or reset it; autoplay can only happen again after
 * setPlayPosition(-1).
 */
package app.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityStack;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.chat.helper.ChatViewHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import app.manager.VideoPlayerManager;

import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.view.MyRoundImageView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

import callback.DynamicUpdateListener;

/**
 * dataList is a raw List, so every method that reads an entry casts it to PersonaDynamicRespond.
 */
public class PersonaDynamicAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Used only for event tracking in the chat and like click handlers; inflation and most other
     * calls use the application from ActivityStack instead.
     */
    private final Context context;
    /**
     * Holds the caller's list by reference, so getItemCount and every bind read its current size
     * and entries.
     */
    private final List dataList;
    /**
     * Prefix for every image and video path; when it is null or empty, buildImageUrl uses
     * DataUtil.getSourceDomain instead.
     */
    private final String imageBaseUrl;
    /**
     * Called when a video cover is tapped, but only if non-null; it is also handed to
     * VideoPlayerManager when a video autoplays.
     */
    private final MyVideoCallback videoCallback;
    /**
     * Receives getP(), getA() and an action code: 1 when a like is added and 2 when it is removed.
     */
    private final DynamicUpdateListener updateListener;
    private int itemCount = 0;


    /**
     * The four row layouts; RecyclerView's default getItemViewType also returns 0, so any entry
     * that matches no rule is treated as VIEW_TYPE_VIDEO.
     */
    private final int VIEW_TYPE_VIDEO = 0;
    private final int VIEW_TYPE_ONE_PIC = 1;
    private final int VIEW_TYPE_TWO_PIC = 2;
    private final int VIEW_TYPE_THREE_PIC = 3;
    /**
     * Picture counts laid out in a two-column grid: one row for 2 pictures, two rows for 4.
     */
    private final int[] twoPicCounts = {2, 4};
    /**
     * Picture counts laid out in a three-column grid of up to three rows; 4 is absent because it
     * goes to the two-column layout.
     */
    private final int[] threePicCounts = {3, 5, 6, 7, 8, 9};


    /**
     * Measured cover size recorded by the autoplay layout listener before its visibility check;
     * getMeasuredSize returns these values.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Held weakly, so get() may return null once the views are gone; stopVideo checks for that
     * before touching them.
     */
    private WeakReference videoViewRef;
    private WeakReference videoContainerRef;
    /**
     * Row whose video is playing, or -1 for none; bindVideo leaves that row untouched and only
     * registers autoplay while this is -1.
     */
    private int playPosition = -1;
    /**
     * Set on the first autoplay and cleared only by setPlayPosition(-1); while it is true, pending
     * layout listeners return without starting another video.
     */
    private boolean videoStarted = false;

    /**
     * Four dp in pixels; the grid binders subtract it from itemImageSize before splitting the
     * width into cells.
     */
    private final int cornerRadius;
    /**
     * Side of the single picture and the base width for grid cells. If dpToPx(102) returns 306, a
     * 1080-pixel screen gives 774.
     */
    private final int itemImageSize;


    /**
     * dataList must be non-null here because its size is read at once. Both sizes are computed a
     * single time and reused by every bind.
     */
    public PersonaDynamicAdapter(final List dataList,
                                 final long userId,
                                 final String imageBaseUrl,
                                 final MyVideoCallback videoCallback,
                                 final DynamicUpdateListener updateListener,
                                 final Context context) {
        //updateListener是点赞查看的接口回调;
        this.context = context;
        this.imageBaseUrl = imageBaseUrl;
        this.dataList = dataList;
        this.videoCallback = videoCallback;
        this.updateListener = updateListener;
        this.itemCount = dataList.size();
        cornerRadius = CommonUtils.dpToPx(4);
        final int screenWidthSm = AppInfo.getCachedScreenWidth(ActivityStack.getApplication());
        final int padding = CommonUtils.dpToPx(102);
        itemImageSize = screenWidthSm - padding;
    }

    /**
     * Passes the raw getD() paths, not URLs from buildImageUrl, along with the index of the tapped
     * picture.
     */
    private void openImagePreview(List list, int currentPosition) {
        CommonUtils.sendImagePreview(list, currentPosition);
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_VIDEO: {
                final View itemView = LayoutInflater
                        .from(ActivityStack.getApplication())
                        .inflate(R.layout.tccl_holder_item_persona_dynamic_video_view, parent, false);
                return new DynamicViewHolder(itemView);
            }

            case VIEW_TYPE_THREE_PIC: {
                final View itemView = LayoutInflater
                        .from(ActivityStack.getApplication())
                        .inflate(R.layout.tccl_holder_item_persona_dynamic_picture_three, parent, false);
                return new DynamicViewHolder(itemView);
            }
            case VIEW_TYPE_TWO_PIC: {
                final View itemView = LayoutInflater
                        .from(ActivityStack.getApplication())
                        .inflate(R.layout.tccl_holder_item_persona_dynamic_picture_two, parent, false);
                return new DynamicViewHolder(itemView);
            }
            default: {
                final View itemView = LayoutInflater
                        .from(ActivityStack.getApplication())
                        .inflate(R.layout.tccl_holder_item_persona_dynamic_picture_one, parent, false);
                return new DynamicViewHolder(itemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every branch of onCreateViewHolder returns a DynamicViewHolder.
        bindData((DynamicViewHolder) holder, position);
    }

    /**
     * Passing -1 also clears videoStarted, so the next bindVideo can register autoplay again; any
     * other value only marks that row so bindVideo skips it.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        if (playPosition == -1) {
            videoStarted = false;
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo(int position) {
        if (position != playPosition) {
            return;
        }
        if (videoViewRef != null) {
            final FixedTextureVideoView videoView = (FixedTextureVideoView) videoViewRef.get();
            if (videoView != null) {
                videoView.pause();
                videoView.releasePlayer();
                videoView.setVisibility(View.GONE);
            }
            videoViewRef.clear();
            videoViewRef = null;
        }
        if (videoContainerRef != null) {
            final FrameLayout mediaContainer = (FrameLayout) videoContainerRef.get();
            if (mediaContainer != null) {
                mediaContainer.setVisibility(View.VISIBLE);
            }
            videoContainerRef.clear();
            videoContainerRef = null;
        }
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList != null && position < dataList.size()) {
            PersonaDynamicRespond respond = (PersonaDynamicRespond) dataList.get(position);
            if (respond.getB() == 3) {
                return VIEW_TYPE_VIDEO;
            }
            int picLen = respond.getD().size();
            if (picLen == 1) {
                return VIEW_TYPE_ONE_PIC;
            }
            for (int n : twoPicCounts) {
                if (n == picLen) {
                    return VIEW_TYPE_TWO_PIC;
                }
            }
            for (int n : threePicCounts) {
                if (n == picLen) {
                    return VIEW_TYPE_THREE_PIC;
                }
            }
        }
        // Reached for 0 or more than 9 pictures, or for a position past the end; the superclass
        // returns 0, which is VIEW_TYPE_VIDEO.
        return super.getItemViewType(position);
    }


    /**
     * Recomputes the view type rather than reading it from the holder, then fills the shared
     * footer and click handlers before the type-specific binder runs.
     */
    private void bindData(final DynamicViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        itemCount = dataList.size();
        PersonaDynamicRespond respond = (PersonaDynamicRespond) dataList.get(position);

        // The like icon follows getN(), so a recycled holder always shows this entry's state.
        if (respond.getN()) {
            holder.likeButton.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan2);
        } else {
            holder.likeButton.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan);
        }

        holder.readCountView.setText(respond.getI()+"阅读");
        holder.likeCountView.setText(respond.getH()+"");
        // A count containing "W" is shown as is, without parsing. Any other count is parsed as an
        // integer and hidden unless it is above 0, so "0" hides the view and "12" shows it. The
        // read count below follows the same rule.
        if(((PersonaDynamicRespond) dataList.get(position)).getH().contains("W"))
            holder.likeCountView.setVisibility(View.VISIBLE);
        else
        if(Integer.parseInt(respond.getH())>0){
            holder.likeCountView.setVisibility(View.VISIBLE);
        }else{
            holder.likeCountView.setVisibility(View.GONE);
        }
        if(((PersonaDynamicRespond) dataList.get(position)).getI().contains("W"))
            holder.readCountView.setVisibility(View.VISIBLE);
        else
        if(Integer.parseInt(respond.getI())>0){
            holder.readCountView.setVisibility(View.VISIBLE);
        }else{
            holder.readCountView.setVisibility(View.GONE);
        }

        // Logs the tap, then opens a single chat using getP() and getK().
        holder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(context,"click_PrivateChatBT_InHisMomentsList");
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(String.valueOf(respond.getP()));
                chatInfo.setChatName(respond.getL());
                chatInfo.setType(1);
                ChatViewHelper.INSTANCE.openSingleChat(respond.getP(),respond.getK());
            }
        });
        // position is captured at bind time. respond and dataList.get(position) refer to the same
        // entry then, so respond.getH() read after setH returns the new count. Tapping a liked
        // entry with count "5" sets it to "4", sends action 2 and shows the unliked icon; tapping
        // again sets "5" and sends action 1.
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.trackEvent(context,"click_Thumbs-upBT_InHisMomentsList");
                if(respond.getN()){
                    // A count containing "W" is written back unchanged and stays visible; only
                    // numeric counts are decremented.
                    if(((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")){
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + ((PersonaDynamicRespond) dataList.get(position)).getH());
                        updateListener.onUpdate(respond.getP(), respond.getA(), 2);
                        holder.likeButton.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan);
                        ((PersonaDynamicRespond) dataList.get(position)).setN(false);
                        holder.likeCountView.setVisibility(View.VISIBLE);
                        holder.likeCountView.setText(respond.getH() + "");
                    }else {
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) - 1));
                        updateListener.onUpdate(respond.getP(), respond.getA(), 2);
                        holder.likeButton.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan);
                        ((PersonaDynamicRespond) dataList.get(position)).setN(false);
                        // After an unlike, a count that drops to 0 hides the count view.
                        if(Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH())>0){
                            holder.likeCountView.setVisibility(View.VISIBLE);
                        }else{
                            holder.likeCountView.setVisibility(View.GONE);
                        }
                        holder.likeCountView.setText(respond.getH() + "");
                    }

                }else {
                    // Adding a like always shows the count view, because the count is now at least
                    // one.
                    holder.likeCountView.setVisibility(View.VISIBLE);
                    if(((PersonaDynamicRespond) dataList.get(position)).getH().contains("W")){
                        ((PersonaDynamicRespond) dataList.get(position)).setH(((PersonaDynamicRespond) dataList.get(position)).getH());
                    }else {
                        ((PersonaDynamicRespond) dataList.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) dataList.get(position)).getH()) + 1));
                    }
                    updateListener.onUpdate(respond.getP(), respond.getA(), 1);
                    holder.likeButton.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan2);
                    ((PersonaDynamicRespond) dataList.get(position)).setN(true);
                    holder.likeCountView.setText(respond.getH() + "");
                    // Only when a like is added: the icon scales from 1.0 to 1.3 and back on both
                    // axes together over 800 ms.
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.likeButton, "scaleX", 1.0f, 1.3f, 1.0f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.likeButton, "scaleY", 1.0f, 1.3f, 1.0f);
                    animatorSet.play(scaleX).with(scaleY);
                    animatorSet.setDuration(800);
                    animatorSet.start();
                }


            }
        });
        // Also routes entries that fell through to the default type 0 into bindVideo.
        switch (viewType) {
            case VIEW_TYPE_ONE_PIC: {
                //一张图
                bindOnePicture(respond, holder);
                break;
            }
            case VIEW_TYPE_THREE_PIC: {
                //三列图
                bindThreePictures(respond, holder);
                break;
            }
            case VIEW_TYPE_TWO_PIC: {
                //两张或四张图
                bindTwoPictures(respond, holder);
                break;
            }
            case VIEW_TYPE_VIDEO: {
                //视频
                bindVideo(respond, holder, position);
                break;
            }
        }
    }

    /**
     * Hides the image and clears all four corner flags, so a recycled holder keeps no rounding
     * from an earlier row; the grid binders then set corners only on the cells they show.
     */
    private void hideImage(MyRoundImageView myRoundImageView) {
        if (myRoundImageView != null) {
            myRoundImageView.setVisibility(View.GONE);
            myRoundImageView.setCorners_top_left(false);
            myRoundImageView.setCorners_top_right(false);
            myRoundImageView.setCorners_bottom_left(false);
            myRoundImageView.setCorners_bottom_right(false);
        }
    }

    /**
     * Null-checked because a holder's fields are null for ids its inflated layout lacks.
     */
    private void setCorners(MyRoundImageView myRoundImageView,
                            boolean topLeft,
                            boolean topRight,
                            boolean bottomLeft,
                            boolean bottomRight) {
        if (myRoundImageView != null) {
            myRoundImageView.setCorners_top_left(topLeft);
            myRoundImageView.setCorners_top_right(topRight);
            myRoundImageView.setCorners_bottom_left(bottomLeft);
            myRoundImageView.setCorners_bottom_right(bottomRight);
        }
    }

    /**
     * Shows the view as a square itemSize cell and tags it with index i, which onPictureClick
     * reads as the preview's start index. The view's parent must use RelativeLayout params, or the
     * cast throws.
     */
    private void bindImageView(MyRoundImageView imageView,
                               int itemSize,
                               PersonaDynamicRespond respond,
                               int i,
                               int picLen) {
        imageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = itemSize;
        params.width = itemSize;
        imageView.setLayoutParams(params);
        imageView.setMyViewTag(i);
        imageView.setOnClickListener((v) -> onPictureClick(respond, v));
    }


    /**
     * Replaces the weak references to the last playing views with the new ones; the earlier views
     * themselves are not stopped here.
     */
    private void rememberVideoViews(FixedTextureVideoView videoView, FrameLayout mediaContainer) {
        if (videoViewRef != null) {
            videoViewRef.clear();
            videoViewRef = null;
        }
        videoViewRef = new WeakReference(videoView);

        if (videoContainerRef != null) {
            videoContainerRef.clear();
            videoContainerRef = null;
        }
        videoContainerRef = new WeakReference(mediaContainer);
    }

    /**
     * Concatenates the base and the path without adding a separator, so for base B and path p the
     * result is B followed by p. Every URL built is written to the debug log.
     */
    private String buildImageUrl(final String imagePath) {
        String url;
        if (TextUtils.isEmpty(imageBaseUrl)) {
            url = DataUtil.getSourceDomain(ActivityStack.getApplication()) + imagePath;
        } else {
            url = imageBaseUrl + imagePath;
        }
        AppLog.logDebug("加载的图片哈哈哈:"+url);
        return url;
    }

    /**
     * Splits on "-" and returns false unless there are exactly three parts. Within the same month,
     * current day 15 matches day 14. On day 1, the previous month matches only its last day, as
     * given by getMonthMaxDay. On day 1 of month 1, month 12 of the previous year matches only its
     * last day.
     */
    private boolean isYesterday(String date, int currentYear, int currentMonth, int currentDay) {
        String[] array = date.split("-");
        if (array.length == 3) {
            int year = AppUtil.toInt(array[0]);
            int month = AppUtil.toInt(array[1]);
            int day = AppUtil.toInt(array[2]);
            if (year == currentYear) {
                //同一年
                if (month == currentMonth) {
                    //同一月份
                    if (currentDay - 1 == day) {
                        return true;
                    }
                } else if (currentDay == 1 && month == currentMonth - 1) {
                    //跨月 上一个月
                    int lastDay = AppUtil.getMonthMaxDay(year, month);
                    if (lastDay == day) {
                        return true;
                    }
                }
            }
            // Checked separately from the same-year branch, because here the year in the date is
            // one below currentYear.
            if (currentDay == 1 && currentMonth == 1 && currentYear - 1 == year && month == 12) {
                //上一年的12
                int lastDay = AppUtil.getMonthMaxDay(year, month);
                if (lastDay == day) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Passes null as the first argument, the built URL of the first getD() entry and the row
     * position; getD() must have at least one entry.
     */
    private void onVideoCoverClick(PersonaDynamicRespond respond, int position, View v) {
        List<String> imageUrl = respond.getD();
        if (videoCallback != null) {
            videoCallback.onCallback(null, buildImageUrl(imageUrl.get(0)), position);
        }
    }

    private void onPictureClick(PersonaDynamicRespond info, View view) {
        // The tag is the index that bindImageView stored, so the preview opens on the tapped
        // picture.
        int tag = ((MyRoundImageView) view).getMyViewTag();
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_ViewP_InUserMomentsList");
        openImagePreview(info.getD(), tag);
    }

    /**
     * Shows trimmed content text or hides it when blank. All three date views are hidden first, so
     * at most one is made visible, and a recycled row keeps no stale header. A getE() value that
     * does not split into three parts leaves all three hidden.
     */
    private void bindDate(final PersonaDynamicRespond respond, final DynamicViewHolder holder) {
        String msgText = respond.getC().trim();
        if (TextUtils.isEmpty(msgText)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(msgText);
        }
        holder.todayText.setVisibility(View.GONE);
        holder.currentYearContainer.setVisibility(View.GONE);
        holder.otherYearContainer.setVisibility(View.GONE);
        String date = respond.getE();
        String[] array = date.split("-");
        if (array.length!=3)return;
        // The current date is built from "yyyy", "MM" and "dd", so the today check needs getE() in
        // the same zero-padded form. isYesterday compares integers, so padding does not matter
        // there.
        String year = AppInfo.formatDate(System.currentTimeMillis(), "yyyy");
        String month = AppInfo.formatDate(System.currentTimeMillis(), "MM");
        String day = AppInfo.formatDate(System.currentTimeMillis(), "dd");
        if (!TextUtils.isEmpty(date)) {
            String currentDate = year + "-" + month + "-" + day;
            if (date.equals(currentDate)) {
                //和今天相等
                holder.todayText.setText("今天");
                holder.todayText.setVisibility(View.VISIBLE);
            } else if (isYesterday(date, AppUtil.toInt(year), AppUtil.toInt(month), AppUtil.toInt(day))) {
                //和昨天相等
                holder.todayText.setText("昨天");
                holder.todayText.setVisibility(View.VISIBLE);
            } else {
                // contains matches the current year anywhere in the string. A match shows only the
                // day and month; otherwise the year is shown as well.
                if (date.contains(year)) {
                    holder.currentYearDay.setText(array[2]);
                    holder.currentYearMonth.setText(array[1] + "月");
                    holder.currentYearContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.otherYearDay.setText(array[2]);
                    holder.otherMonth.setText(array[1] + "月");
                    holder.otherYear.setText(array[0] + "年");
                    holder.otherYearContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Gender code 0 uses ImageLoader.load; any other code uses loadAnimated.
     */
    private void loadImage(ImageView imageView,String imgPath){
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.load(imageView, imgPath);
        } else {
            ImageLoader.loadAnimated(imageView, imgPath);
        }
    }

    /**
     * The single picture is an itemImageSize square with preview index 0; nothing is loaded when
     * getD() is empty.
     */
    private void bindOnePicture(PersonaDynamicRespond info, DynamicViewHolder holder) {
        bindDate(info, holder);
        List<String> imageUrl = info.getD();
        int picLen = imageUrl.size();
        if (picLen > 0) {
            setCorners(holder.twoPicOne, true, true, true, true);
            bindImageView(holder.picOne, itemImageSize, info, 0, 1);
            loadImage(holder.picOne, buildImageUrl(imageUrl.get(0)));
        }
    }

    /**
     * Expects 3 or 5 to 9 pictures, as set by getItemViewType. It hides all nine cells, then fills
     * rows of three. Cells 1-3 use threeContainerOne, 4-6 use threeContainerTwo and 7-9 use
     * threeContainerThree.
     */
    private void bindThreePictures(PersonaDynamicRespond info, DynamicViewHolder holder) {
        bindDate(info, holder);
        //三列图
        int itemSize;

        List<String> imageUrl = info.getD();
        int picLen = imageUrl.size();

        hideImage(holder.threePicOne);
        hideImage(holder.threePicTwo);
        hideImage(holder.threePicThree);
        hideImage(holder.threePicFour);
        hideImage(holder.threePicFive);
        hideImage(holder.threePicSix);
        hideImage(holder.threePicSeven);
        hideImage(holder.threePicEight);
        hideImage(holder.threePicNine);

        // With itemImageSize 774, cornerRadius 12 and 36 pixels of spacing, mPicSize is 714, and
        // integer division gives cells of 238.
        int mPicSize =
                itemImageSize // 当 前视图宽度
                        - cornerRadius * 2   // 扣除圆角部分
                        - AppUtil.dip2px(ActivityStack.getApplication(), 6 * 2);//图片间距
        AppLog.logDebug("当前视图宽度1：" + mPicSize);
        // Corner flags are reassigned as more rows appear, so a later block can undo rounding set
        // by an earlier one. With 3 pictures the single row rounds both left corners of cell 1 and
        // both right corners of cell 3.
        if (picLen >= 3) {
            setCorners(holder.threePicOne, true, false, false, false);
            setCorners(holder.threePicThree, false, true, false, false);
            if (picLen == 3) {
                setCorners(holder.threePicOne, true, false, true, false);
                setCorners(holder.threePicThree, false, true, false, true);
            }
            holder.threeContainerOne.setVisibility(View.VISIBLE);
            itemSize = mPicSize / 3;
            bindImageView(holder.threePicOne, itemSize, info, 0, picLen);
            bindImageView(holder.threePicTwo, itemSize, info, 1, picLen);
            bindImageView(holder.threePicThree, itemSize, info, 2, picLen);

            loadImage(holder.threePicOne, buildImageUrl(imageUrl.get(0)));
            loadImage(holder.threePicTwo, buildImageUrl(imageUrl.get(1)));
            loadImage(holder.threePicThree, buildImageUrl(imageUrl.get(2)));
        }
        if (picLen >= 5) {
            setCorners(holder.threePicFour, false, false, true, false);
            if (picLen == 5) {
                setCorners(holder.threePicFive, false, false, false, true);
            }
            holder.threeContainerTwo.setVisibility(View.VISIBLE);
            itemSize = mPicSize / 3;
            bindImageView(holder.threePicFour, itemSize, info, 3, picLen);
            bindImageView(holder.threePicFive, itemSize, info, 4, picLen);

            loadImage(holder.threePicFour, buildImageUrl(imageUrl.get(3)));
            loadImage(holder.threePicFive, buildImageUrl(imageUrl.get(4)));
        }
        if (picLen >= 6) {
            setCorners(holder.threePicSix, false, false, false, true);
            itemSize = mPicSize / 3;
            bindImageView(holder.threePicSix, itemSize, info, 5, picLen);

            loadImage(holder.threePicSix, buildImageUrl(imageUrl.get(5)));
        }
        // A third row moves the bottom-left rounding from cell 4 to cell 7; with exactly 7
        // pictures, cell 7 is also the bottom-right corner.
        if (picLen >= 7) {
            setCorners(holder.threePicFour, false, false, false, false);
            setCorners(holder.threePicSeven, false, false, true, false);
            if (picLen == 7) {
                setCorners(holder.threePicSeven, false, false, true, true);
            }
            holder.threeContainerThree.setVisibility(View.VISIBLE);
            itemSize = mPicSize / 3;
            bindImageView(holder.threePicSeven, itemSize, info, 6, picLen);

            loadImage(holder.threePicSeven, buildImageUrl(imageUrl.get(6)));
        }
        if (picLen >= 8) {
            if (picLen == 8) {
                setCorners(holder.threePicEight, false, false, false, true);
            }
            itemSize = mPicSize / 3;
            bindImageView(holder.threePicEight, itemSize, info, 7, picLen);

            loadImage(holder.threePicEight, buildImageUrl(imageUrl.get(7)));
        }
        // With 9 pictures the bottom-right rounding moves from cell 6 to cell 9.
        if (picLen >= 9) {
            if (picLen == 9) {
                setCorners(holder.threePicSix, false, false, false, false);
                setCorners(holder.threePicNine, false, false, false, true);
            }
            itemSize = mPicSize / 3;
            bindImageView(holder.threePicNine, itemSize, info, 8, picLen);

            loadImage(holder.threePicNine, buildImageUrl(imageUrl.get(8)));
        }
    }

    /**
     * Handles only 2 or 4 pictures: one row for 2, a two-by-two grid for 4. All four cells are
     * hidden first so the chosen count decides what shows.
     */
    private void bindTwoPictures(PersonaDynamicRespond info, DynamicViewHolder holder) {
        bindDate(info, holder);
        //两张 四张图
        int itemSize;
        List<String> imageUrl = info.getD();
        int picLen = imageUrl.size();

        // Only one cornerRadius is subtracted here. With itemImageSize 774, cornerRadius 12 and 36
        // pixels of spacing this gives 726, so each cell is 363.
        int mPicSize =
                itemImageSize // 当 前视图宽度
                        - cornerRadius    // 扣除圆角部分
                        - AppUtil.dip2px(ActivityStack.getApplication(), 6 * 2);//图片间距

        hideImage(holder.twoPicOne);
        hideImage(holder.twoPicTwo);
        hideImage(holder.twoPicThree);
        hideImage(holder.twoPicFour);
        // Two pictures sit in a single row: the first rounds both left corners and the second both
        // right corners.
        if (picLen == 2) {
            setCorners(holder.twoPicOne, true, false, true, false);
            setCorners(holder.twoPicTwo, false, true, false, true);
            itemSize = mPicSize / 2;
            bindImageView(holder.twoPicOne, itemSize, info, 0, picLen);
            bindImageView(holder.twoPicTwo, itemSize, info, 1, picLen);
            holder.twoContainerOne.setVisibility(View.VISIBLE);

            loadImage(holder.twoPicOne, buildImageUrl(imageUrl.get(0)));
            loadImage(holder.twoPicTwo, buildImageUrl(imageUrl.get(1)));
        }
        // Four pictures form a two-by-two grid, and each cell rounds only its own outer corner.
        if (picLen == 4) {
            setCorners(holder.twoPicOne, true, false, false, false);
            setCorners(holder.twoPicTwo, false, true, false, false);
            setCorners(holder.twoPicThree, false, false, true, false);
            setCorners(holder.twoPicFour, false, false, false, true);

            itemSize = mPicSize / 2;
            bindImageView(holder.twoPicOne, itemSize, info, 0, picLen);
            bindImageView(holder.twoPicTwo, itemSize, info, 1, picLen);
            bindImageView(holder.twoPicThree, itemSize, info, 2, picLen);
            bindImageView(holder.twoPicFour, itemSize, info, 3, picLen);

            holder.twoPicOne.setVisibility(View.VISIBLE);
            holder.twoPicTwo.setVisibility(View.VISIBLE);
            holder.twoPicThree.setVisibility(View.VISIBLE);
            holder.twoPicFour.setVisibility(View.VISIBLE);

            holder.twoContainerOne.setVisibility(View.VISIBLE);
            holder.twoContainerTwo.setVisibility(View.VISIBLE);

            loadImage(holder.twoPicOne, buildImageUrl(imageUrl.get(0)));
            loadImage(holder.twoPicTwo, buildImageUrl(imageUrl.get(1)));
            loadImage(holder.twoPicThree, buildImageUrl(imageUrl.get(2)));
            loadImage(holder.twoPicFour, buildImageUrl(imageUrl.get(3)));
        }
    }

    /**
     * The cover comes from the first getG() entry and the played video from the first getD()
     * entry. It returns after binding the date when getG() is empty, and for the playing row, so
     * its live video view is left as it is. Every other row is reset to show the cover, since the
     * holder may come from a row that was playing.
     */
    private void bindVideo(PersonaDynamicRespond info, DynamicViewHolder holder, final int position) {
        bindDate(info, holder);
        //视频
        List<String> imageUrl = info.getG();
        if (imageUrl.size() <= 0) return;
        if (position == playPosition) return;
        holder.videoView.setVisibility(View.GONE);
        holder.videoContainer.setVisibility(View.VISIBLE);
        setCorners(holder.videoCover, true, true, true, true);
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.load(holder.videoCover, buildImageUrl(imageUrl.get(0)));
        } else {
            ImageLoader.loadAnimated(holder.videoCover, buildImageUrl(imageUrl.get(0)));
        }
        holder.videoContainer.setOnClickListener((v) -> onVideoCoverClick(info, position, v));
        // Autoplay is only attempted while no row is playing. The listener waits for layout, so
        // the measured size and screen position are known when it checks.
        if (playPosition == -1) {
            final ViewTreeObserver observer = holder.videoCover.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed on its first call. Once any video has started,
                    // later rows return without trying to autoplay.
                    holder.videoCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (videoStarted) {
                        return;
                    }
                    // The cover plays when its top Y is strictly between minus half its width and
                    // the usable height minus half its width. With width 774, screen height 2340
                    // and topHeight 100, the range is -387 to 1853, so a cover at 600 plays and
                    // one at 1900 does not. Both bounds use the width, not the height.
                    int[] location = new int[2];
                    holder.videoCover.getLocationOnScreen(location);
                    List<String> imagePath = info.getD();
                    int coverWidth = holder.videoCover.getMeasuredWidth();
                    int coverHeight = holder.videoCover.getMeasuredHeight();
                    viewWidth = coverWidth;
                    viewHeight = coverHeight;
                    int screenHeight = CommonUtils.getScreenHeight(ActivityStack.getApplication());
                    int topHeight = AppUtil.getTopHeight(ActivityStack.getFragmentActivity());
                    int maxHeight = screenHeight - topHeight;
                    int minVisibleY = -coverWidth / 2;
                    int maxVisibleY = maxHeight - coverWidth / 2;
                    int absY = location[1];
                    AppLog.logDebug("视频状态 加载哈哈：" + absY +
                            "_" + location[1] +
                            " min:" + minVisibleY +
                            " max:" + maxVisibleY +
                            " position:" + position);
                    //封面在可见范围内时自动播放
                    if (absY > minVisibleY && absY < maxVisibleY) {
                        // videoStarted and playPosition are set before playback starts, so other
                        // pending listeners and later binds do not start a second video.
                        videoStarted = true;
                        playPosition = position;
                        rememberVideoViews(holder.videoView, holder.videoContainer);
                        VideoPlayerManager.getInstance().playVideo(
                                ActivityStack.getApplication(),
                                holder.videoView,
                                buildImageUrl(imagePath.get(0)),
                                videoCallback,
                                coverWidth,
                                coverHeight,
                                holder.videoContainer);
                    }
                }
            });
        }
    }


    /**
     * Does nothing; taps are handled by the listeners set in bindData and the binders.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * One holder class serves all four layouts: it looks up every id, and any id missing from the
     * inflated layout leaves its field null. Each binder therefore touches only the fields of its
     * own layout.
     */
    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        private final TextView readCountView;
        private final ImageView chatButton;
        private final TextView likeCountView;
        private final ImageView likeButton;
        private final MyRoundImageView videoCover;
        private final FrameLayout videoContainer;
        private final TextView contentText;
        private final TextView todayText;
        private final TextView currentYearMonth;
        private final TextView currentYearDay;
        private final TextView otherYear;
        private final TextView otherMonth;
        private final TextView otherYearDay;
        private final LinearLayout currentYearContainer;
        private final LinearLayout otherYearContainer;
        private final FixedTextureVideoView videoView;

        private final MyRoundImageView picOne;

        private final MyRoundImageView twoPicOne;
        private final MyRoundImageView twoPicTwo;
        private final MyRoundImageView twoPicThree;
        private final MyRoundImageView twoPicFour;

        private final RelativeLayout twoContainerOne;
        private final RelativeLayout twoContainerTwo;

        private final MyRoundImageView threePicOne;
        private final MyRoundImageView threePicTwo;
        private final MyRoundImageView threePicThree;
        private final MyRoundImageView threePicFour;
        private final MyRoundImageView threePicFive;
        private final MyRoundImageView threePicSix;
        private final MyRoundImageView threePicSeven;
        private final MyRoundImageView threePicEight;
        private final MyRoundImageView threePicNine;

        private final RelativeLayout threeContainerOne;
        private final RelativeLayout threeContainerTwo;
        private final RelativeLayout threeContainerThree;


        public DynamicViewHolder(View itemView) {
            super(itemView);

            readCountView = itemView.findViewById(R.id.home_dynamic_yuedu);
            chatButton = itemView.findViewById(R.id.home_dynamic_chat);
            likeCountView = itemView.findViewById(R.id.home_dynamic_num2);
            likeButton = itemView.findViewById(R.id.home_dynamic_dianzan);
            videoCover = itemView.findViewById(R.id.dynamicPersonVideoBg);
            videoContainer = itemView.findViewById(R.id.dynamicPersonVideoBgContainer);
            contentText = itemView.findViewById(R.id.dynamicTextInfo);
            todayText = itemView.findViewById(R.id.dynamicToday);
            currentYearMonth = itemView.findViewById(R.id.dynamicCurrentYearMoth);
            currentYearDay = itemView.findViewById(R.id.dynamicCurrentYearDate);
            otherYear = itemView.findViewById(R.id.dynamicOtherYear);
            otherMonth = itemView.findViewById(R.id.dynamicOtherMoth);
            otherYearDay = itemView.findViewById(R.id.dynamicOtherYearDate);
            currentYearContainer = itemView.findViewById(R.id.dynamicCurrentYearContainer);
            otherYearContainer = itemView.findViewById(R.id.dynamicOtherYearContainer);
            videoView = itemView.findViewById(R.id.dynamicPersonVideoIv);
            picOne = itemView.findViewById(R.id.dynamicPersonPicOneIv);

            twoPicOne = itemView.findViewById(R.id.dynamicPersonPicTwoIvOne);
            twoPicTwo = itemView.findViewById(R.id.dynamicPersonPicTwoIvTwo);
            twoPicThree = itemView.findViewById(R.id.dynamicPersonPicTwoIvThree);
            twoPicFour = itemView.findViewById(R.id.dynamicPersonPicTwoIvFour);

            twoContainerOne = itemView.findViewById(R.id.dynamicPersonPicTwoContainerOne);
            twoContainerTwo = itemView.findViewById(R.id.dynamicPersonPicTwoContainerTwo);

            threePicOne = itemView.findViewById(R.id.dynamicPersonPicThreeIvOne);
            threePicTwo = itemView.findViewById(R.id.dynamicPersonPicThreeIvTwo);
            threePicThree = itemView.findViewById(R.id.dynamicPersonPicThreeIvThree);
            threePicFour = itemView.findViewById(R.id.dynamicPersonPicThreeIvFour);
            threePicFive = itemView.findViewById(R.id.dynamicPersonPicThreeIvFive);
            threePicSix = itemView.findViewById(R.id.dynamicPersonPicThreeIvSix);
            threePicSeven = itemView.findViewById(R.id.dynamicPersonPicThreeIvSeven);
            threePicEight = itemView.findViewById(R.id.dynamicPersonPicThreeIvEight);
            threePicNine = itemView.findViewById(R.id.dynamicPersonPicThreeIvNine);

            threeContainerOne = itemView.findViewById(R.id.dynamicPersonPicThreeContainerOne);
            threeContainerTwo = itemView.findViewById(R.id.dynamicPersonPicThreeContainerTwo);
            threeContainerThree = itemView.findViewById(R.id.dynamicPersonPicThreeContainerThree);
        }
    }

    /**
     * Returns a new array with the last recorded cover width and height, or {0, 0} until an
     * autoplay layout listener has run.
     */
    public int[] getMeasuredSize() {
        return new int[]{viewWidth, viewHeight};
    }

    /**
     * True only while the video references are set and position is the playing row, so it turns
     * false after stopVideo even though playPosition keeps its value.
     */
    public boolean isPlaying(int position) {
        return videoViewRef != null && position == playPosition;
    }
}

/*
 * Binds a RecyclerView of items, each showing trimmed text, a date label, a pending-state label,
 * like and read counts, a delete button, and either a video cover or one to nine pictures in one
 * of four layouts chosen by getItemViewType. onCreateViewHolder and bindItem switch on the same
 * type values 1 to 4. bindItem binds the shared like and count views, then hands the row to a
 * per-layout binder that starts with bindContent. Likes are toggled in place on the shared list
 * and reported to the DynamicUpdateListener. Deletes go through a confirmation dialog,
 * DynamicDeleteManager and DeleteCallback, which passes the row position back to the
 * UpdateCallback. playingPosition, autoPlayed and two weak view references are shared across rows:
 * bindVideo uses them to autoplay one cover in the visible band, and releaseVideo, isVideoPlaying
 * and setPlayingPosition use them to stop or re-arm that playback.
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.manager.VideoPlayerManager;
import app.request.DynamicDeleteManager;
import app.util.ActivityStack;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import callback.DynamicUpdateListener;
import app.callback.UpdateCallback;

import java.lang.ref.WeakReference;
import java.util.List;

import zyxd.ycm.live.ui.view.MyRoundImageView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;

/**
 * 我的动态列表适配器
 */
public class DynamicAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backing list whose elements are cast to PersonaDynamicRespond. getItemCount, getItemViewType
     * and bindItem all read it, and the like click handler changes its elements in place with setH
     * and setN; a null list gives zero rows.
     */
    private final List dynamics;
    /**
     * Sent with the item's getA() value on every delete request made by requestDelete.
     */
    private final long userId;
    /**
     * Computed once in the constructor as the cached screen width minus 102dp; it is not updated
     * if the width later changes. A single picture is this many pixels square, and the two- and
     * three-column layouts subtract spacing and 12dp from it before dividing.
     */
    private final int availableWidth;
    /**
     * 4dp in pixels. It is subtracted once for the two-column layout and twice for the
     * three-column layout, one gap between each pair of columns.
     */
    private final int spacing;
    /**
     * Weak reference to the cover container of the row that autoplayed. releaseVideo shows that
     * container again and then drops the reference.
     */
    private WeakReference videoContainerRef;
    /**
     * Package-private so DeleteCallback can call onUpdate with the row position after a delete
     * succeeds; it may be null, and DeleteCallback checks for that.
     */
    final UpdateCallback callback;
    /**
     * Pixel size of the last video cover measured by the autoplay layout listener. It is recorded
     * before the visibility test, so it can come from a row that did not start playing; both
     * values stay 0 until some cover is measured.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * These values match the literals 1 to 4 that getItemViewType returns and that bindItem and
     * onCreateViewHolder compare against, so they must stay in step with those literals.
     */
    private final int TYPE_VIDEO = 1;
    private final int TYPE_ONE_PIC = 2;
    private final int TYPE_FEW_PICS = 3;
    private final int TYPE_MANY_PICS = 4;
    /**
     * getItemViewType maps picture counts 2 and 4 to type 3, and 3 or 5 to 9 to type 4. Count 1 is
     * checked separately, and any other count falls back to the default type.
     */
    private final int[] FEW_PIC_COUNTS = new int[]{2, 4};
    private final int[] MANY_PIC_COUNTS = new int[]{3, 5, 6, 7, 8, 9};
    /**
     * -1 means no row is playing. bindVideo shows the cover and its click handler only for rows
     * whose position differs from this value, so the playing row's views are left alone when it is
     * rebound.
     */
    private int playingPosition = -1;
    /**
     * Once set, every later autoplay listener returns without playing. Only setPlayingPosition(-1)
     * clears it, which lets the next laid-out cover autoplay.
     */
    private boolean autoPlayed = false;
    /**
     * Prefix for every media path. When it is null or empty, buildFullUrl uses
     * DataUtil.getSourceDomain instead.
     */
    private final String imageBaseUrl;
    /**
     * Weak reference to the video view that autoplayed. isVideoPlaying requires it to be non-null,
     * and releaseVideo pauses and releases the view through it.
     */
    private WeakReference videoViewRef;
    /**
     * Told about every like toggle with the item's getP() and getA() values and an action code: 1
     * when liking, 2 when unliking.
     */
    private final DynamicUpdateListener likeListener;

    /**
     * Holders are recycled, so every bind replaces the listener; the delete button then always
     * acts on the item and position of the latest bind.
     */
    private void bindDeleteClick(final PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder, final int pos) {
        holder.deleteIcon.setOnClickListener(v -> DynamicAdapter.this.onDeleteClick(respond, pos, v));
    }

    /**
     * The loader depends on CommonUtils.loadGenderCode(): 0 uses ImageLoader.load, and any other
     * value uses ImageLoader.loadAnimated.
     */
    private void loadImage(ImageView imageView, String url) {
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.load(imageView, url);
        } else {
            ImageLoader.loadAnimated(imageView, url);
        }
    }

    /**
     * Only the first path from getD() is used, drawn as a square as wide as availableWidth with
     * all four corners rounded. Type 2 is chosen only for a list of size 1, so the size check
     * normally passes. setCorners skips the call if that view is absent from this layout.
     */
    private void bindSinglePic(PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder, int position) {
        this.bindContent(respond, holder, position);
        List pictures = respond.getD();
        if (pictures.size() > 0) {
            this.setCorners(holder.picTwoOne, true, true, true, true);
            this.setupImage(holder.picOne, this.availableWidth, respond, 0, 1);
            this.loadImage(holder.picOne, this.buildFullUrl((String) pictures.get(0)));
        }
    }

    /**
     * Resets the label to hidden and the like icon to visible first, because a recycled holder may
     * carry the opposite state. When getF() is 0 the label shows and the like icon and like count
     * are hidden. This runs from bindContent after bindItem has set the count visibility, so it
     * overrides that setting.
     */
    private void bindCheckState(PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder) {
        int status = respond.getF();
        holder.checkStateText.setVisibility(View.GONE);
        holder.likeIcon.setVisibility(View.VISIBLE);
        if (status == 0) {
            holder.checkStateText.setText("审核后发布");
            holder.checkStateText.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.GONE);
            holder.likeCountText.setVisibility(View.GONE);
        }

    }

    /**
     * Lays out a three-column grid of up to nine square cells. All nine cells are hidden and
     * unrounded first, so a holder reused from a longer list shows no extra pictures. Each block
     * below adds one range of cells, and later blocks overwrite corner flags set by earlier ones.
     * For example, with 7 pictures cell 4 is first set bottom-left and then cleared once a third
     * row exists, and cell 7 gets both bottom corners.
     */
    private void bindGridPics(PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder, int position) {
        this.bindContent(respond, holder, position);
        List pictures = respond.getD();
        int count = pictures.size();
        this.hideImage(holder.picThreeOne);
        this.hideImage(holder.picThreeTwo);
        this.hideImage(holder.picThreeThree);
        this.hideImage(holder.picThreeFour);
        this.hideImage(holder.picThreeFive);
        this.hideImage(holder.picThreeSix);
        this.hideImage(holder.picThreeSeven);
        this.hideImage(holder.picThreeEight);
        this.hideImage(holder.picThreeNine);
        // Example, assuming a 1080 px screen and 3 px per dp: availableWidth = 1080 - 306 = 774,
        // so the width here is 774 - 2*12 - 36 = 714, and each cell is 714 / 3 = 238 px square.
        int contentWidth = this.availableWidth - this.spacing * 2 - AppUtil.dip2px(ActivityStack.getApplication(), 12.0F);
        AppLog.logDebug("当前视图宽度2：" + contentWidth);
        if (count >= 3) {
            this.setCorners(holder.picThreeOne, true, false, false, false);
            this.setCorners(holder.picThreeThree, false, true, false, false);
            // A single row also rounds the bottom corners of its two end cells.
            if (count == 3) {
                this.setCorners(holder.picThreeOne, true, false, true, false);
                this.setCorners(holder.picThreeThree, false, true, false, true);
            }

            holder.picThreeContainerOne.setVisibility(View.VISIBLE);
            this.setupImage(holder.picThreeOne, contentWidth / 3, respond, 0, count);
            this.setupImage(holder.picThreeTwo, contentWidth / 3, respond, 1, count);
            this.setupImage(holder.picThreeThree, contentWidth / 3, respond, 2, count);
            this.loadImage(holder.picThreeOne, this.buildFullUrl((String) pictures.get(0)));
            this.loadImage(holder.picThreeTwo, this.buildFullUrl((String) pictures.get(1)));
            this.loadImage(holder.picThreeThree, this.buildFullUrl((String) pictures.get(2)));
        }

        // Count 4 is handled by bindTwoOrFourPics and never reaches this method, so the second row
        // starts only at five pictures.
        if (count >= 5) {
            this.setCorners(holder.picThreeFour, false, false, true, false);
            if (count == 5) {
                this.setCorners(holder.picThreeFive, false, false, false, true);
            }

            holder.picThreeContainerTwo.setVisibility(View.VISIBLE);
            this.setupImage(holder.picThreeFour, contentWidth / 3, respond, 3, count);
            this.setupImage(holder.picThreeFive, contentWidth / 3, respond, 4, count);
            this.loadImage(holder.picThreeFour, this.buildFullUrl((String) pictures.get(3)));
            this.loadImage(holder.picThreeFive, this.buildFullUrl((String) pictures.get(4)));
        }

        if (count >= 6) {
            this.setCorners(holder.picThreeSix, false, false, false, true);
            this.setupImage(holder.picThreeSix, contentWidth / 3, respond, 5, count);
            this.loadImage(holder.picThreeSix, this.buildFullUrl((String) pictures.get(5)));
        }

        // A third row exists from seven pictures, so cell 4 is no longer a bottom corner and its
        // rounding is cleared.
        if (count >= 7) {
            this.setCorners(holder.picThreeFour, false, false, false, false);
            this.setCorners(holder.picThreeSeven, false, false, true, false);
            if (count == 7) {
                this.setCorners(holder.picThreeSeven, false, false, true, true);
            }

            holder.picThreeContainerThree.setVisibility(View.VISIBLE);
            this.setupImage(holder.picThreeSeven, contentWidth / 3, respond, 6, count);
            this.loadImage(holder.picThreeSeven, this.buildFullUrl((String) pictures.get(6)));
        }

        if (count >= 8) {
            if (count == 8) {
                this.setCorners(holder.picThreeEight, false, false, false, true);
            }

            this.setupImage(holder.picThreeEight, contentWidth / 3, respond, 7, count);
            this.loadImage(holder.picThreeEight, this.buildFullUrl((String) pictures.get(7)));
        }

        if (count >= 9) {
            // 9 is the largest count mapped to type 4, so within this block the count is always
            // exactly 9; cell 6 loses its bottom-right rounding to cell 9.
            if (count == 9) {
                this.setCorners(holder.picThreeSix, false, false, false, false);
                this.setCorners(holder.picThreeNine, false, false, false, true);
            }

            this.setupImage(holder.picThreeNine, contentWidth / 3, respond, 8, count);
            this.loadImage(holder.picThreeNine, this.buildFullUrl((String) pictures.get(8)));
        }

    }

    /**
     * Two-column layout, reached only for counts 2 and 4. Any other count leaves all four cells
     * hidden. Example, assuming availableWidth 774 at 3 px per dp: 774 - 12 - 36 = 726, so each
     * cell is 363 px square.
     */
    private void bindTwoOrFourPics(PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder, int position) {
        this.bindContent(respond, holder, position);
        List pictures = respond.getD();
        int count = pictures.size();
        int contentWidth = this.availableWidth - this.spacing - AppUtil.dip2px(ActivityStack.getApplication(), 12.0F);
        this.hideImage(holder.picTwoOne);
        this.hideImage(holder.picTwoTwo);
        this.hideImage(holder.picTwoThree);
        this.hideImage(holder.picTwoFour);
        // One row: the left cell rounds its left corners and the right cell its right corners.
        if (count == 2) {
            this.setCorners(holder.picTwoOne, true, false, true, false);
            this.setCorners(holder.picTwoTwo, false, true, false, true);
            this.setupImage(holder.picTwoOne, contentWidth / 2, respond, 0, count);
            this.setupImage(holder.picTwoTwo, contentWidth / 2, respond, 1, count);
            holder.picTwoContainerOne.setVisibility(View.VISIBLE);
            this.loadImage(holder.picTwoOne, this.buildFullUrl((String) pictures.get(0)));
            this.loadImage(holder.picTwoTwo, this.buildFullUrl((String) pictures.get(1)));
        }

        // Two rows: each cell rounds only the one corner on the outside of the 2 by 2 block.
        if (count == 4) {
            this.setCorners(holder.picTwoOne, true, false, false, false);
            this.setCorners(holder.picTwoTwo, false, true, false, false);
            this.setCorners(holder.picTwoThree, false, false, true, false);
            this.setCorners(holder.picTwoFour, false, false, false, true);
            this.setupImage(holder.picTwoOne, contentWidth / 2, respond, 0, count);
            this.setupImage(holder.picTwoTwo, contentWidth / 2, respond, 1, count);
            this.setupImage(holder.picTwoThree, contentWidth / 2, respond, 2, count);
            this.setupImage(holder.picTwoFour, contentWidth / 2, respond, 3, count);
            holder.picTwoOne.setVisibility(View.VISIBLE);
            holder.picTwoTwo.setVisibility(View.VISIBLE);
            holder.picTwoThree.setVisibility(View.VISIBLE);
            holder.picTwoFour.setVisibility(View.VISIBLE);
            holder.picTwoContainerOne.setVisibility(View.VISIBLE);
            holder.picTwoContainerTwo.setVisibility(View.VISIBLE);
            this.loadImage(holder.picTwoOne, this.buildFullUrl((String) pictures.get(0)));
            this.loadImage(holder.picTwoTwo, this.buildFullUrl((String) pictures.get(1)));
            this.loadImage(holder.picTwoThree, this.buildFullUrl((String) pictures.get(2)));
            this.loadImage(holder.picTwoFour, this.buildFullUrl((String) pictures.get(3)));
        }

    }

    /**
     * Binds a video row. The cover, its click handler and the autoplay check are set up only when
     * getG() has at least one entry and this row is not the one already playing. The layout
     * listener is added only while playingPosition is -1, so once a row is playing, newly bound
     * rows never try to autoplay.
     */
    private void bindVideo(PersonaDynamicRespond respond, ItemViewHolder holder, int position) {
        this.bindContent(respond, holder, position);
        List coverList = respond.getG();
        if (coverList.size() > 0 && position != this.playingPosition) {
            holder.videoView.setVisibility(View.GONE);
            holder.videoBgContainer.setVisibility(View.VISIBLE);
            this.setCorners(holder.videoBg, true, true, true, true);
            this.loadImage(holder.videoBg, this.buildFullUrl((String) coverList.get(0)));
            holder.videoBgContainer.setOnClickListener(v -> DynamicAdapter.this.onVideoClick(respond, holder, position, v));
            if (this.playingPosition == -1) {
                // The screen position and measured size are only valid after layout, so the
                // visibility test waits for the first global layout pass after bind.
                holder.videoBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The listener is removed on its first call. Once something has
                        // auto-played, later rows return without trying to autoplay.
                        holder.videoBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (DynamicAdapter.this.autoPlayed) {
                            return;
                        }

                        // Plays only when the cover's top edge lies strictly inside a band from
                        // -w/2 to (screen height - top height - w/2), where w is the measured
                        // width. Example: w = 900, screen height 2340, top height 200 gives a band
                        // from -450 to 1690; a top at y = 1200 plays and a top at y = 1800 does
                        // not.
                        int[] location = new int[2];
                        holder.videoBg.getLocationOnScreen(location);
                        List videoUrls = respond.getD();
                        int measuredWidth = holder.videoBg.getMeasuredWidth();
                        int measuredHeight = holder.videoBg.getMeasuredHeight();
                        DynamicAdapter.this.videoWidth = measuredWidth;
                        DynamicAdapter.this.videoHeight = measuredHeight;
                        int visibleHeight = CommonUtils.getScreenHeight(ActivityStack.getApplication()) - AppUtil.getTopHeight(ActivityStack.getFragmentActivity());
                        int halfWidth = measuredWidth / 2;
                        int minY = -halfWidth;
                        int maxY = visibleHeight - halfWidth;
                        int locationY = location[1];
                        AppLog.logDebug("视频状态 加载哈哈：" + locationY + "_" + location[1] + " min:" + minY + " max:" + maxY);
                        // 视频封面位于可见区域内时自动播放
                        if (locationY > minY && locationY < maxY) {
                            DynamicAdapter.this.autoPlayed = true;
                            // playingPosition is given the adapter position here. releaseVideo
                            // and isVideoPlaying compare against whatever value was last stored.
                            DynamicAdapter.this.playingPosition = position;
                            // The references must be stored before playback starts so that
                            // releaseVideo and isVideoPlaying can find this row's views.
                            DynamicAdapter.this.setVideoRefs(holder.videoView, holder.videoBgContainer);
                            // The first entry of getD() becomes the playback URL; it is passed
                            // with the measured cover size and the cover container. An empty
                            // getD() list would make get(0) throw.
                            VideoPlayerManager.getInstance().playVideo(ActivityStack.getApplication(), holder.videoView, DynamicAdapter.this.buildFullUrl((String) videoUrls.get(0)), DynamicAdapter.this.videoCallback, measuredWidth, measuredHeight, holder.videoBgContainer);
                        }

                    }
                });
            }
        }

    }

    private void openPicViewer(List pictures, int index) {
        CommonUtils.sendImagePreview(pictures, index);
    }

    /**
     * Also clears all four corner flags, so a recycled cell starts unrounded until setCorners runs
     * again. A view missing from the current layout is skipped.
     */
    private void hideImage(MyRoundImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            imageView.setCorners_top_left(false);
            imageView.setCorners_top_right(false);
            imageView.setCorners_bottom_left(false);
            imageView.setCorners_bottom_right(false);
        }

    }

    /**
     * Null-tolerant because one holder class serves every layout, and views absent from the
     * inflated layout are null.
     */
    private void setCorners(MyRoundImageView imageView, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (imageView != null) {
            imageView.setCorners_top_left(topLeft);
            imageView.setCorners_top_right(topRight);
            imageView.setCorners_bottom_left(bottomLeft);
            imageView.setCorners_bottom_right(bottomRight);
        }

    }

    /**
     * Makes the view visible and sets it as a size by size square. The view's layout params must
     * be RelativeLayout.LayoutParams, or the cast throws ClassCastException. The index stored as
     * the view tag is what onPicClick reads to open the preview at the tapped picture.
     */
    private void setupImage(MyRoundImageView imageView, int size, final PersonaDynamicRespond respond, int index, int count) {
        imageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        imageView.setLayoutParams(layoutParams);
        imageView.setMyViewTag(index);
        imageView.setOnClickListener(v -> DynamicAdapter.this.onPicClick(respond, v));
    }

    /**
     * Only one video view and one container are tracked: any earlier references are cleared and
     * replaced, so releaseVideo can only reach the most recent autoplayed row.
     */
    private void setVideoRefs(FixedTextureVideoView videoView, FrameLayout container) {
        if (this.videoViewRef != null) {
            this.videoViewRef.clear();
            this.videoViewRef = null;
        }

        this.videoViewRef = new WeakReference(videoView);
        if (this.videoContainerRef != null) {
            this.videoContainerRef.clear();
            this.videoContainerRef = null;
        }

        this.videoContainerRef = new WeakReference(container);
    }

    /**
     * Plain concatenation with no separator, so the base and the path must agree on where the
     * slash goes. A null path would be appended as the text "null".
     */
    private String buildFullUrl(String path) {
        String fullUrl;
        if (TextUtils.isEmpty(this.imageBaseUrl)) {
            fullUrl = DataUtil.getSourceDomain(ActivityStack.getApplication()) + path;
        } else {
            fullUrl = this.imageBaseUrl + path;
        }

        AppLog.logDebug("加载的图片哈哈哈:" + fullUrl);
        return fullUrl;
    }

    /**
     * Expects a date of the form year-month-day. Each part is parsed with AppUtil.toInt, so zero
     * padding does not matter. Same year and month: true when the date's day is today's day minus
     * 1, for example 14 on day 15. Day 1 of a month: true for the last day of the previous month,
     * as reported by AppUtil.getMonthMaxDay. Day 1 with the previous year: true for the last day
     * of month 12. Input that does not split into exactly three parts gives false.
     */
    private boolean isYesterday(String date, int year, int month, int day) {
        String[] parts = date.split("-");
        if (parts.length == 3) {
            int dateYear = AppUtil.toInt(parts[0]);
            int dateMonth = AppUtil.toInt(parts[1]);
            int dateDay = AppUtil.toInt(parts[2]);
            if (dateYear == year) {
                if (dateMonth == month) {
                    return day - 1 == dateDay;
                }

                // Month boundary within one year: on day 1 of month 3, the date must be in month 2
                // and equal its maximum day from getMonthMaxDay.
                if (day == 1 && dateMonth == month - 1) {
                    int maxDay = AppUtil.getMonthMaxDay(dateYear, dateMonth);
                    return dateDay == maxDay;
                }
            }

            // Year boundary: reached when the years differ, or when they match but no earlier
            // branch returned.
            if (day == 1 && year - 1 == dateYear && dateMonth == 12) {
                int maxDayOfDecember = AppUtil.getMonthMaxDay(dateYear, dateMonth);
                return dateDay == maxDayOfDecember;
            }
        }

        return false;
    }

    /**
     * result is the value the confirmation dialog reports, and only 1 sends the request.
     * DeleteCallback then shows a toast and, on success, calls callback.onUpdate(pos); this method
     * does not change the list.
     */
    private void requestDelete(PersonaDynamicRespond respond, final int pos, int result) {
        if (result != 1) {
            return;
        }

        DynamicDeleteManager.getInstance().deleteDynamic(this.userId, respond.getA(), new DeleteCallback(this, pos));
    }

    /**
     * Without a current FragmentActivity from ActivityStack, no event is tracked and no dialog is
     * shown. Otherwise the click is tracked before the confirmation dialog opens.
     */
    private void onDeleteClick(final PersonaDynamicRespond respond, final int pos, View view) {
        FragmentActivity activity = ActivityStack.getFragmentActivity();
        if (activity == null) {
            return;
        }
        AppUtil.trackEvent(activity, "click_DeleteMoments_InMyMomentsList");
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.deleteDynamic(activity, result -> DynamicAdapter.this.requestDelete(respond, pos, result));
    }

    /**
     * Playback on click is left entirely to the injected videoCallback, which gets the holder's
     * video view, the first getD() URL and the position. This method does not change
     * playingPosition or the weak references. A non-null getD() list needs at least one element
     * for get(0).
     */
    private void onVideoClick(PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder, int position, View view) {
        List videoList = respond.getD();
        if (this.videoCallback != null) {
            AppLog.logDebug("点击播放视频");
            if (videoList != null) {
                this.videoCallback.onCallback(holder.videoView, this.buildFullUrl((String) videoList.get(0)), position);
            } else {
                AppLog.logDebug("videoList!=null");
            }
        } else {
            AppLog.logDebug("videoCallback==null");
        }

    }

    /**
     * The tag set by setupImage gives the picture's index, and the whole getD() list is sent to
     * the preview starting at that index.
     */
    private void onPicClick(PersonaDynamicRespond respond, View v) {
        MyRoundImageView imageView = (MyRoundImageView) v;
        int position = imageView.getMyViewTag();
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_ViewP_InMyMomentsList");
        this.openPicViewer(respond.getD(), position);
    }

    /**
     * Shared first step of every layout binder. getC() must be non-null because it is trimmed, and
     * whitespace-only text hides the text view. It then binds the date label, the pending state
     * and the delete click, in that order.
     */
    private void bindContent(PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder, int position) {
        String content = respond.getC().trim();
        if (TextUtils.isEmpty(content)) {
            holder.textInfo.setVisibility(View.GONE);
        } else {
            holder.textInfo.setVisibility(View.VISIBLE);
            holder.textInfo.setText(content);
        }

        this.bindDate(respond, holder);
        this.bindCheckState(respond, holder);
        this.bindDeleteClick(respond, holder, position);
    }

    /**
     * The three date views are hidden first so a recycled holder shows at most one of them. A date
     * that does not split into exactly three parts shows none.
     */
    private void bindDate(PersonaDynamicRespond respond, DynamicAdapter.ItemViewHolder holder) {
        holder.todayText.setVisibility(View.GONE);
        holder.currentYearContainer.setVisibility(View.GONE);
        holder.otherYearContainer.setVisibility(View.GONE);
        String date = respond.getE();
        String[] parts = date.split("-");
        if (parts.length != 3) {
            return;
        }

        // The "today" test compares strings, so it matches only if the item's date uses the same
        // zero-padded month and day as these formatted values, for example 03 and not 3.
        String year = AppInfo.formatDate(System.currentTimeMillis(), "yyyy");
        String month = AppInfo.formatDate(System.currentTimeMillis(), "MM");
        String day = AppInfo.formatDate(System.currentTimeMillis(), "dd");
        if (!TextUtils.isEmpty(date)) {
            if (date.equals(year + "-" + month + "-" + day)) {
                holder.todayText.setText("今天");
                holder.todayText.setVisibility(View.VISIBLE);
                return;
            }

            if (this.isYesterday(date, AppUtil.toInt(year), AppUtil.toInt(month), AppUtil.toInt(day))) {
                holder.todayText.setText("昨天");
                holder.todayText.setVisibility(View.VISIBLE);
                return;
            }

            // Substring test: any date containing the current year's digits takes the current-year
            // branch, which shows only day and month.
            if (date.contains(year)) {
                holder.currentYearDateText.setText(parts[2]);
                holder.currentYearMonthText.setText(parts[1] + "月");
                holder.currentYearContainer.setVisibility(View.VISIBLE);
            } else {
                holder.otherYearDateText.setText(parts[2]);
                holder.otherMonthText.setText(parts[1] + "月");
                holder.otherYearText.setText(parts[0] + "年");
                holder.otherYearContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Used both by onVideoClick and by autoplay, which passes it to VideoPlayerManager.playVideo.
     * When it is null, a click only logs.
     */
    private final MyVideoCallback videoCallback;

    /**
     * Stores the list reference, so elements the owner changes are the ones this adapter reads and
     * mutates. Widths are computed here once from the cached screen width.
     */
    public DynamicAdapter(List dynamics, String imageBaseUrl, long userId, final UpdateCallback callback, MyVideoCallback videoCallback,DynamicUpdateListener listener, Context context) {
        this.likeListener = listener;
        this.imageBaseUrl = imageBaseUrl;
        this.dynamics = dynamics;
        this.userId = userId;
        this.callback = callback;
        this.videoCallback = videoCallback;
        this.spacing = CommonUtils.dpToPx(4.0F);
        // Example, assuming a 1080 px wide screen at 3 px per dp: 1080 - 306 = 774 px.
        this.availableWidth = AppInfo.getCachedScreenWidth(ActivityStack.getApplication()) - CommonUtils.dpToPx(102.0F);
    }

    /**
     * The cast holds because onCreateViewHolder returns an ItemViewHolder for every view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ItemViewHolder) holder, position);
    }

    /**
     * One holder class for all four layouts. findViewById returns null for ids absent from the
     * inflated layout, so only the fields for that layout and the shared views are non-null.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final MyRoundImageView picOne;
        private final MyRoundImageView picTwoOne;
        private final MyRoundImageView picTwoTwo;
        private final RelativeLayout picTwoContainerOne;
        private final RelativeLayout picTwoContainerTwo;
        private final MyRoundImageView picTwoThree;
        private final MyRoundImageView picTwoFour;
        private final FixedTextureVideoView videoView;
        private final LinearLayout currentYearContainer;
        private final LinearLayout otherYearContainer;
        private final TextView currentYearDateText;
        private final TextView otherYearDateText;
        private final TextView otherYearText;
        private final TextView currentYearMonthText;
        private final TextView otherMonthText;
        private final TextView todayText;
        private final ImageView deleteIcon;
        private final TextView checkStateText;
        private final TextView textInfo;
        private final MyRoundImageView videoBg;
        private final FrameLayout videoBgContainer;
        private final TextView likeCountText;
        private final ImageView likeIcon;
        private final TextView readCountText;
        private final MyRoundImageView picThreeOne;
        private final MyRoundImageView picThreeTwo;
        private final MyRoundImageView picThreeThree;
        private final MyRoundImageView picThreeFour;
        private final MyRoundImageView picThreeFive;
        private final MyRoundImageView picThreeSix;
        private final MyRoundImageView picThreeSeven;
        private final MyRoundImageView picThreeEight;
        private final MyRoundImageView picThreeNine;
        private final RelativeLayout picThreeContainerOne;
        private final RelativeLayout picThreeContainerTwo;
        private final RelativeLayout picThreeContainerThree;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.readCountText = (TextView) itemView.findViewById(R.id.home_dynamic_yuedu);
            this.likeCountText = (TextView) itemView.findViewById(R.id.home_dynamic_num2);
            this.likeIcon = (ImageView) itemView.findViewById(R.id.home_dynamic_dianzan);
            this.videoBg = (MyRoundImageView) itemView.findViewById(R.id.dynamicMineVideoBg);
            this.videoBgContainer = (FrameLayout) itemView.findViewById(R.id.dynamicMineVideoBgContainer);
            this.textInfo = (TextView) itemView.findViewById(R.id.dynamicTextInfo);
            this.checkStateText = (TextView) itemView.findViewById(R.id.dynamicMineCheckState);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.dynamicMineDelete);
            this.todayText = (TextView) itemView.findViewById(R.id.dynamicToday);
            this.currentYearMonthText = (TextView) itemView.findViewById(R.id.dynamicCurrentYearMoth);
            this.currentYearDateText = (TextView) itemView.findViewById(R.id.dynamicCurrentYearDate);
            this.otherYearText = (TextView) itemView.findViewById(R.id.dynamicOtherYear);
            this.otherMonthText = (TextView) itemView.findViewById(R.id.dynamicOtherMoth);
            this.otherYearDateText = (TextView) itemView.findViewById(R.id.dynamicOtherYearDate);
            this.currentYearContainer = (LinearLayout) itemView.findViewById(R.id.dynamicCurrentYearContainer);
            this.otherYearContainer = (LinearLayout) itemView.findViewById(R.id.dynamicOtherYearContainer);
            this.videoView = (FixedTextureVideoView) itemView.findViewById(R.id.dynamicMineVideoIv);
            this.picOne = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicOneIv);
            this.picTwoOne = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicTwoIvOne);
            this.picTwoTwo = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicTwoIvTwo);
            this.picTwoThree = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicTwoIvThree);
            this.picTwoFour = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicTwoIvFour);
            this.picTwoContainerOne = (RelativeLayout) itemView.findViewById(R.id.dynamicMinePicTwoContainerOne);
            this.picTwoContainerTwo = (RelativeLayout) itemView.findViewById(R.id.dynamicMinePicTwoContainerTwo);
            this.picThreeOne = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvOne);
            this.picThreeTwo = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvTwo);
            this.picThreeThree = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvThree);
            this.picThreeFour = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvFour);
            this.picThreeFive = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvFive);
            this.picThreeSix = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvSix);
            this.picThreeSeven = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvSeven);
            this.picThreeEight = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvEight);
            this.picThreeNine = (MyRoundImageView) itemView.findViewById(R.id.dynamicMinePicThreeIvNine);
            this.picThreeContainerOne = (RelativeLayout) itemView.findViewById(R.id.dynamicMinePicThreeContainerOne);
            this.picThreeContainerTwo = (RelativeLayout) itemView.findViewById(R.id.dynamicMinePicThreeContainerTwo);
            this.picThreeContainerThree = (RelativeLayout) itemView.findViewById(R.id.dynamicMinePicThreeContainerThree);
        }
    }

    /**
     * Binds the parts common to every row, then dispatches to the binder for the row's type. The
     * strings from getH() and getI() fill the like and read counts. A value containing "W" is
     * always shown; any other value must parse with Integer.parseInt, or a NumberFormatException
     * is thrown.
     */
    public void bindItem(final DynamicAdapter.ItemViewHolder viewHolder, final int position) {
        int viewType = this.getItemViewType(position);
        final PersonaDynamicRespond item = (PersonaDynamicRespond) this.dynamics.get(position);
        AppLog.logDebug("加载的视图："+position);
        //判断是否点赞
        if (item.getN()) {
            viewHolder.likeIcon.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan2);
        } else {
            viewHolder.likeIcon.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan);
        }
        viewHolder.readCountText.setText(item.getI() + "阅读");
        viewHolder.likeCountText.setText("" + item.getH());
        if (((PersonaDynamicRespond) this.dynamics.get(position)).getH().contains("W")) {
            viewHolder.likeCountText.setVisibility(View.VISIBLE);
        } else {
            if (Integer.parseInt(item.getH()) > 0) {
                viewHolder.likeCountText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.likeCountText.setVisibility(View.GONE);
            }
        }
        if (((PersonaDynamicRespond) this.dynamics.get(position)).getI().contains("W")) {
            viewHolder.readCountText.setVisibility(View.VISIBLE);
        } else {
            // The read count is also hidden when getF() is 0, the same state bindCheckState marks
            // with its pending label.
            if (Integer.parseInt(item.getI()) > 0 && item.getF() != 0) {
                viewHolder.readCountText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.readCountText.setVisibility(View.GONE);
            }
        }
        // The listener captures the item and position from this bind. setN is called on the list
        // element at that position, which is the same object as item while the list is unchanged,
        // so the next click takes the other branch.
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonaDynamicRespond current = (PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position);
                // Unlike: a count containing "W" is kept as is. Otherwise it is decremented and
                // the count view hidden at 0. For example, "1" becomes "0" and disappears.
                if (item.getN()) {//取消点赞
                    if (current.getH().contains("W")) {
                        ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).setH("" + ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).getH());
                        likeListener.onUpdate(item.getP(), item.getA(),2);
                        viewHolder.likeIcon.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan);
                        ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).setN(false);
                        viewHolder.likeCountText.setVisibility(View.VISIBLE);
                        viewHolder.likeCountText.setText("" + item.getH());
                    } else {
                        ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).getH()) - 1));
                        likeListener.onUpdate(item.getP(), item.getA(),2);
                        viewHolder.likeIcon.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan);
                        ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).setN(false);
                        // The count is hidden once it reaches 0, matching the visibility rule in
                        // bindItem.
                        if ((Integer.parseInt(((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).getH())) > 0) {
                            viewHolder.likeCountText.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.likeCountText.setVisibility(View.GONE);
                        }
                        viewHolder.likeCountText.setText("" + item.getH());
                    }
                } else {//点赞
                    // Like: the count becomes visible and, unless it contains "W", is incremented,
                    // so "5" becomes "6".
                    viewHolder.likeCountText.setVisibility(View.VISIBLE);
                    if (((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).getH().contains("W")) {
                        ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).setH(((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).getH());
                    } else {
                        ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).setH("" + (Integer.parseInt(((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).getH()) + 1));
                    }
                    // Reported with action 1, where the unlike branches use 2.
                    likeListener.onUpdate(item.getP(), item.getA(),1);
                    viewHolder.likeIcon.setImageResource(R.mipmap.tccl_app_home_dynamic_dianzan2);
                    ((PersonaDynamicRespond) DynamicAdapter.this.dynamics.get(position)).setN(true);
                    viewHolder.likeCountText.setText("" + item.getH());
                    //动画
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Scales the icon on both axes from 1 to 1.3 and back to 1 over 800 ms, played
                    // together.
                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(viewHolder.likeIcon, "scaleX", 1, 1.3f, 1);
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(viewHolder.likeIcon, "scaleY", 1, 1.3f, 1);
                    animatorSet.play(scaleXAnim).with(scaleYAnim);
                    animatorSet.setDuration(800);
                    animatorSet.start();
                }

            }
        });
        // Type 1 goes to bindVideo, 2 to bindSinglePic, 3 to bindTwoOrFourPics and 4 to
        // bindGridPics. Any other type, such as the default returned for unmapped picture counts,
        // gets only the like and count binding above: no text, date or delete handler.
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    if (viewType == 4) {
                        this.bindGridPics(item, viewHolder, position);
                    }
                } else {
                    this.bindTwoOrFourPics(item, viewHolder, position);
                }
            } else {
                this.bindSinglePic(item, viewHolder, position);
            }
        } else {
            this.bindVideo(item, viewHolder, position);
        }

    }

    /**
     * Type 1 inflates the video layout, 3 the two-column layout and 4 the three-column grid. Type
     * 2 and any unrecognized type both inflate the single-picture layout. Views are inflated from
     * the application context, with the parent used only for layout params.
     */
    @Override
    public DynamicAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    if (viewType != 4) {
                        View view = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.tccl_holder_item_mine_dynamic_picture_one, parent, false);
                        return new DynamicAdapter.ItemViewHolder(view);
                    } else {
                        View view = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.tccl_holder_item_mine_dynamic_picture_three, parent, false);
                        return new DynamicAdapter.ItemViewHolder(view);
                    }
                } else {
                    View view = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.tccl_holder_item_mine_dynamic_picture_two, parent, false);
                    return new DynamicAdapter.ItemViewHolder(view);
                }
            } else {
                View view = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.tccl_holder_item_mine_dynamic_picture_one, parent, false);
                return new DynamicAdapter.ItemViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(ActivityStack.getApplication()).inflate(R.layout.tccl_holder_item_mine_dynamic_video_view, parent, false);
            return new DynamicAdapter.ItemViewHolder(view);
        }
    }

    /**
     * Lets the owner record which row is playing. Passing -1 also clears autoPlayed, so the next
     * laid-out video cover may autoplay again.
     */
    public void setPlayingPosition(int position) {
        this.playingPosition = position;
        if (position == -1) {
            this.autoPlayed = false;
        }
    }

    /**
     * Acts only for the playing row. It pauses, releases and hides the video view, shows the cover
     * container again and drops both references. playingPosition itself is kept, but
     * isVideoPlaying now returns false because the video reference is null.
     */
    public void releaseVideo(int pos) {
        if (pos != this.playingPosition) {
            return;
        }

        if (this.videoViewRef != null) {
            FixedTextureVideoView videoView = (FixedTextureVideoView) this.videoViewRef.get();
            if (videoView != null) {
                videoView.pause();
                videoView.release();
                videoView.setVisibility(View.GONE);
            }

            this.videoViewRef.clear();
            this.videoViewRef = null;
        }

        if (this.videoContainerRef != null) {
            FrameLayout container = (FrameLayout) this.videoContainerRef.get();
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }

            this.videoContainerRef.clear();
            this.videoContainerRef = null;
        }

    }

    /**
     * A null list yields 0 rows rather than an exception.
     */
    @Override
    public int getItemCount() {
        return this.dynamics != null ? this.dynamics.size() : 0;
    }

    /**
     * Positions past the end, and items that map to no layout, fall back to RecyclerView.Adapter's
     * default type, 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.dynamics == null || position >= this.dynamics.size()) {
            return super.getItemViewType(position);
        }
        PersonaDynamicRespond item = (PersonaDynamicRespond) this.dynamics.get(position);
        //类型3为视频动态
        if (item.getB() == 3) {
            return 1;
        }
        // Examples: size 4 returns 3; size 7 returns 4; size 0 or 10 matches neither array and
        // falls through to the default.
        int size = item.getD().size();
        if (size == 1) {
            return 2;
        }
        for (int i : this.FEW_PIC_COUNTS) {
            if (i == size) {
                return 3;
            }
        }
        for (int i : this.MANY_PIC_COUNTS) {
            if (i == size) {
                return 4;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns a new two-element array, width then height, with the values last measured by an
     * autoplay listener; both are 0 before any measurement.
     */
    public int[] getVideoSize() {
        return new int[]{this.videoWidth, this.videoHeight};
    }

    /**
     * True only while a video reference is held and the position equals playingPosition. Both are
     * set by autoplay, and releaseVideo clears the reference.
     */
    public boolean isVideoPlaying(int currentPosition) {
        return this.videoViewRef != null && currentPosition == playingPosition;
    }



}

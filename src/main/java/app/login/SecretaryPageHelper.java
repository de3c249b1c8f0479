/*
 * Builds the system secretary screen from the notices that SystemInfoHelper reads out of storage.
 * initTitleBar wires the back button to finish the activity. showSecretaryList inflates one row
 * per notice into the page's container, fills in time, title and content, and attaches the row. It
 * then calls highlightKeywords to turn the listed keywords into tappable spans and bindImage to
 * load an optional picture. Span taps open a web page or a user profile, and picture taps open the
 * notice's image jump URL; the helper keeps no per-page state and works only on the activity it is
 * given.
 */
package app.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.TitleBackEvent;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.ToastUtils2;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.SystemSecretaryRes;

import java.util.Date;
import java.util.List;
import java.util.Map;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * Fills the system secretary page with one inflated row per stored message.
 */
public class SecretaryPageHelper {
    /**
     * Set lazily by getInstance; the class has no other fields, so any instance behaves the same.
     */
    private static SecretaryPageHelper instance;

    private SecretaryPageHelper() {
    }

    /**
     * The null check sits outside the lock and is not repeated inside it, so two threads arriving
     * together can each build an instance.
     */
    public static SecretaryPageHelper getInstance() {
        if (instance == null) {
            synchronized (SecretaryPageHelper.class) {
                instance = new SecretaryPageHelper();
            }
        }
        return instance;
    }

    /**
     * The event is ignored; the activity finishes at most once, and any exception from finish is
     * only printed.
     */
    private static void closeActivity(Activity activity, TitleBackEvent event) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping an image does nothing unless the message carries a jump URL.
     */
    private static void openImageJump(SystemSecretaryRes res, Activity activity, View view) {
        String imgJumpUrl = res.getImgJumpUrl();
        if (TextUtils.isEmpty(imgJumpUrl)) {
            return;
        }
        AppUtil.jumpToMyWebPage(activity, imgJumpUrl, "", false);

    }

    public void initTitleBar(Activity activity) {
        // The lambda captures this activity, so the back event finishes exactly the page whose
        // title bar was set up here.
        AppUtil.initBackView(activity, "系统小秘书", 0, false, event -> closeActivity(activity, event));
    }

    /**
     * An empty or missing list shows a toast and leaves the container untouched.
     */
    public void showSecretaryList(Activity activity) {
        // Reads the whole stored list on every call, so the rows match the JSON stored at that
        // moment; the list returned is never null.
        List<SystemSecretaryRes> list = SystemInfoHelper.getInstance().getSecretaryList();
        if (list == null || list.size() == 0) {
            ToastUtils2.showMessage("暂无消息~");
            return;
        }
        // Rows are only appended here and nothing removes earlier ones, so each call adds a full
        // set to whatever the container already holds.
        LinearLayout container = activity.findViewById(R.id.system_content_container);
        for (SystemSecretaryRes res : list) {
            // With a null parent, the width and height set on the row layout's root are not
            // applied; addView then gives the row the container's default LayoutParams.
            View view = activity.getLayoutInflater().inflate(R.layout.tccl_secretary_info_item, null);
            // The timestamp is in seconds, so it is scaled to milliseconds; 1700000000 becomes
            // 1700000000000.
            long timeStamp = res.getTimeStamp();
            Date date = new Date(timeStamp * 1000);
            String time = DateUtils.formatChatTime(date);
            TextView timeView = view.findViewById(R.id.systemTime);
            timeView.setText(time);
            String msgTitle = res.getMsgTitle();
            TextView titleView = view.findViewById(R.id.systemTitle);
            titleView.setText(msgTitle);
            String msgContent = res.getMsgContent();
            TextView contentView = view.findViewById(R.id.systemContent);
            contentView.setText(msgContent);
            // The row is attached before highlighting and image binding, which then change views
            // already on screen.
            container.addView(view);
            List<String> highlightText = res.getHighlightText();
            Map<String, String> highlightTextMap = res.getHighlightTextMap();
            // Highlighting needs both the keyword list and the action map to be non-empty;
            // otherwise the plain text set above stays.
            if (highlightText != null
                    && highlightText.size() > 0
                    && highlightTextMap != null
                    && highlightTextMap.size() > 0
            ) {
                // Gets the same msgContent that was set as plain text, so span offsets line up
                // with the characters the view shows.
                highlightKeywords(activity, contentView, msgContent, highlightText, highlightTextMap);
            }
            // Runs for every row, whether or not it was highlighted.
            bindImage(activity, view, res);
        }
    }

    /**
     * Only the first occurrence of each keyword becomes clickable, because indexOf is called
     * without a start offset.
     */
    public void highlightKeywords(Activity activity, TextView textView,
                                  String fullText,
                                  List<String> keywords,
                                  Map<String, String> keywordActions) {
        // All spans go onto one SpannableString built from the full text, so offsets found by
        // indexOf on fullText index straight into it.
        SpannableString spannableString = new SpannableString(fullText);
        // Keywords are handled in list order and each adds its own span, so a repeated or
        // overlapping keyword marks the same characters more than once.
        for (String keyword : keywords) {
             if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            // A keyword missing from the text is skipped, so no span is given a negative start.
            int start = fullText.indexOf(keyword);
            if (start < 0) {
                continue;
            }
            // Example: for fullText "see Alice now" and keyword "Alice", start is 4 and end is 9,
            // which covers exactly the keyword.
            int end = start + keyword.length();
            // 创建可点击的 Span
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 在这里处理点击事件，根据 keywordActions 中的信息执行不同的操作
                    AppLog.logFlow("点击高亮文本内容:" + keyword);
                    // A keyword with no action in the map stays coloured but does nothing on tap.
                    String action = keywordActions.get(keyword);
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    // Any action containing "http" opens as a web page; every other value is read
                    // as a user id.
                    if (action.contains("http")) {// URL
                        AppUtil.jumpToMyWebPage(activity, action, "", false);
                    } else {//userId
                        // Example: the action "12345" contains no "http", so AppUtil.toLong yields
                        // 12345 and that id goes to gotoUserInfoActivity.
                        long userId = AppUtil.toLong(action);
                        MFGT.INSTANCE.gotoUserInfoActivity(activity, userId);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces ClickableSpan's default drawing, which would take the TextView's
                    // link colour and underline the text.
                    ds.setColor(Color.parseColor("#0BB6FF")); // 设置字体颜色
                    ds.setUnderlineText(false); // 取消下划线
                }
            };

            // 设置可点击的 Span 到 SpannableString
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置 TextView 的文本为处理过的 SpannableString
        textView.setText(spannableString);

        // 使 TextView 能够响应点击事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The image view is made visible only when a URL exists, so rows without images keep the
     * layout's default visibility.
     */
    public void bindImage(Activity activity, View view, SystemSecretaryRes res) {
        String imgUrl = res.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        ImageView picView = view.findViewById(R.id.systemPic);
        picView.setVisibility(View.VISIBLE);
        // Gender code 0 uses the rounded loader and any other code the alternate one; both round
        // every corner by 8.
        if (CommonUtils.loadGenderCode() == 0) {
            ImageLoader.loadWithRadius(picView, imgUrl, CornerPosition.ALL, 8);
        } else {
            ImageLoader.loadWithTransform(picView, imgUrl, CornerPosition.ALL, 8);
        }

        // The listener captures this row's res, so each picture opens its own notice's jump URL.
        picView.setOnClickListener(v -> {
            openImageJump(res, activity, v);
        });
    }


}

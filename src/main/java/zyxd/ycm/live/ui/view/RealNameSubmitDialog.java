/*
 * Builds a two-button prompt from an inflated layout, keeps weak references to its message view
 * and both buttons, and routes button taps to the UpdateCallback given to the constructor. The
 * constructor inflates everything, so the dialog is ready to show once created. A caller can fetch
 * the message TextView through getContentView, set its text, then call setSpecialStyles to colour,
 * size, bold or underline chosen substrings of that text. The cancel path dismisses the dialog and
 * then finishes whichever activity ActivityLauncher reports as current.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.util.ActivityLauncher;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.callback.UpdateCallback;

import zyxd.ycm.live.bean.TextSpecialStyle;

/**
 * Two-button prompt. Confirm reports 1, and closes the dialog itself only when no listener is set.
 * Cancel reports 0, closes it, and finishes the current activity.
 */
public class RealNameSubmitDialog extends Dialog {
    private WeakReference sureRef;
    private WeakReference cancelRef;
    private WeakReference contentRef;
    private UpdateCallback listener;

    public RealNameSubmitDialog(Context context, UpdateCallback updateCallback) {
        // The listener may be null, and in that case confirm dismisses the dialog directly.
        super(context, R.style.myVideoDialogThem);
        this.listener = updateCallback;
        initViews(context);
    }

    private void initViews(Context context) {
        // Clears any earlier references so each field points only at views from this inflation.
        clearRefs();
        // Inflated with a null parent, so the root's layout_ attributes from the layout file are
        // not applied and the dialog window sizes the view.
        View view = LayoutInflater.from(context).inflate(R.layout.tccl_dialog_select_layout, null);
        View contentText = view.findViewById(R.id.selectContent);
        // All view references are weak, so getters can return null after the views are collected.
        this.contentRef = new WeakReference(contentText);
        View sureView = view.findViewById(R.id.selectSure);
        this.sureRef = new WeakReference(sureView);
        // The layout must contain selectSure and selectCancel; a missing id makes findViewById
        // return null and these listener calls throw.
        sureView.setOnClickListener(v -> onSureClick(v));
        View cancelView = view.findViewById(R.id.selectCancel);
        this.cancelRef = new WeakReference(cancelView);
        cancelView.setOnClickListener(v -> onCancelClick(v));
        setContentView(view);
    }

    /**
     * The clicked view is unused; what happens depends only on whether a listener exists.
     */
    private void onSureClick(View view) {
        UpdateCallback updateCallback = this.listener;
        if (updateCallback != null) {
            updateCallback.onUpdate(1);
        } else {
            // With a listener set, the listener decides whether to dismiss.
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        UpdateCallback updateCallback = this.listener;
        if (updateCallback != null) {
            updateCallback.onUpdate(0);
        }
        // Dismiss runs after the callback, so the listener is called while the dialog is still
        // showing.
        dismiss();
        Activity currentActivity = ActivityLauncher.instance.getCurrentActivity();
        if (currentActivity != null) {
            // Cancel also leaves the current screen, which may be an activity other than the one
            // that opened the dialog.
            currentActivity.finish();
        }
    }

    /**
     * Clearing each reference and nulling its field leaves getContentView returning null until
     * initViews sets new references.
     */
    private void clearRefs() {
        WeakReference sure = this.sureRef;
        if (sure != null) {
            sure.clear();
            this.sureRef = null;
        }
        WeakReference cancel = this.cancelRef;
        if (cancel != null) {
            cancel.clear();
            this.cancelRef = null;
        }
        WeakReference content = this.contentRef;
        if (content != null) {
            content.clear();
            this.contentRef = null;
        }
    }

    /**
     * The cast assumes selectContent is a TextView; a null result must be handled by the caller.
     */
    public TextView getContentView() {
        WeakReference weakReference = this.contentRef;
        if (weakReference != null) {
            return (TextView) weakReference.get();
        }
        return null;
    }

    /**
     * Styles apply to the text the message view holds at call time, so that text must be set
     * first; a later setText replaces the styled text.
     */
    public void setSpecialStyles(ArrayList arrayList) {
        if (arrayList == null) {
            return;
        }
        TextView contentView = getContentView();
        if (contentView == null) {
            return;
        }
        // Substrings are searched in the same string the spannable copies, so the found indexes
        // match span positions; for "Read the terms now" and content "terms", indexOf gives 9 and
        // the span covers 9 to 14.
        String textViewString = CommonUtils.getTextViewString(contentView);
        SpannableString spannableString = new SpannableString(textViewString);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // A non-TextSpecialStyle element throws ClassCastException here.
            final TextSpecialStyle style = (TextSpecialStyle) it.next();
            String content = style.getContent();
            // Null or empty content is skipped, which keeps indexOf from matching an empty string
            // at 0 and making a zero-length span.
            if (!TextUtils.isEmpty(content)) {
                // Only the first match is styled; a missing match is skipped.
                int indexOf = textViewString.indexOf(content);
                if (indexOf < 0) {
                    continue;
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either
                // edge of the span does not take the style.
                spannableString.setSpan(new ClickableSpan() {
                    // Taps on a span do nothing; the span is there for its drawing state.
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // The colour string goes through Color.parseColor, which throws
                        // IllegalArgumentException for text it cannot read.
                        if (!TextUtils.isEmpty(style.getColor())) {
                            textPaint.setColor(Color.parseColor(style.getColor()));
                        }
                        textPaint.setUnderlineText(style.isUnderLine());
                        textPaint.setFakeBoldText(style.isBold());
                        // Text size is given in dp and converted to pixels; zero or less keeps the
                        // view's own size.
                        if (style.getTextSize() > 0.0f) {
                            textPaint.setTextSize(CommonUtils.dpToPx(style.getTextSize()));
                        }
                    }
                }, indexOf, indexOf + content.length(), 33);
            }
        }
        contentView.setText(spannableString);
        // Needed so the ClickableSpans receive touch events.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

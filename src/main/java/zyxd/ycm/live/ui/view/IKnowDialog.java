/*
 * A one-button notice dialog whose message text can take styling for chosen phrases. The content
 * TextView is held through a weak reference and fetched by getContentView(). setSpecialStyles()
 * reads the text already in that view, so the text must be set first. The button either runs the
 * stored callback or asks DialogManager to dismiss the dialog.
 */
package zyxd.ycm.live.ui.view;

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

import app.manager.DialogManager;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.callback.Callback;

import java.lang.ref.WeakReference;
import java.util.List;

import zyxd.ycm.live.bean.TextSpecialStyle;

public class IKnowDialog extends Dialog {
    private Callback callback;
    /**
     * Weak reference to the content TextView of the inflated layout. getContentView() returns null
     * if it is unset or cleared.
     */
    private WeakReference contentRef;

    public IKnowDialog(Context context) {
        super(context, R.style.myVideoDialogThem);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tccl_dialog_iknow_layout, null);
        View contentText = view.findViewById(R.id.iKnowContent);
        WeakReference weakReference = this.contentRef;
        if (weakReference != null) {
            weakReference.clear();
            this.contentRef = null;
        }
        this.contentRef = new WeakReference(contentText);
        ((TextView) view.findViewById(R.id.iKnowButton)).setOnClickListener(button -> onConfirm(button));
        setContentView(view);
    }

    private void onConfirm(View view) {
        // When a callback is set it runs instead of dismissal, so closing the dialog is left to
        // it.
        Callback callback = this.callback;
        if (callback != null) {
            callback.callback();
        } else {
            DialogManager.getInstance().dismissDialog(this);
        }
    }

    public TextView getContentView() {
        WeakReference weakReference = this.contentRef;
        if (weakReference != null) {
            return (TextView) weakReference.get();
        }
        return null;
    }

    public void setSpecialStyles(List list) {
        if (list == null) {
            return;
        }
        TextView contentView = getContentView();
        if (contentView == null) {
            return;
        }
        // Styling is built on the view's current text, which is then replaced by the spannable
        // copy.
        String textViewString = CommonUtils.getTextViewString(contentView);
        SpannableString spannableString = new SpannableString(textViewString);
        for (final TextSpecialStyle style : (List<TextSpecialStyle>) list) {
            String content = style.getContent();
            // Null or empty phrases are skipped before indexOf is called.
            if (!TextUtils.isEmpty(content)) {
                // Only the first occurrence is styled; if the text is missing, the style is
                // skipped.
                int indexOf = textViewString.indexOf(content);
                if (indexOf < 0) {
                    continue;
                }
                // The span covers the first match. For the text 'Read the terms now' and content
                // 'terms', indexOf gives 9 and the span runs from 9 to 14.
                spannableString.setSpan(new ClickableSpan() {
                    // The span is used for drawing only, so tapping it does nothing.
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // A color must be text that Color.parseColor accepts, such as #FF0000. An
                        // empty color keeps the paint's color.
                        if (!TextUtils.isEmpty(style.getColor())) {
                            textPaint.setColor(Color.parseColor(style.getColor()));
                        }
                        textPaint.setUnderlineText(style.isUnderLine());
                        textPaint.setFakeBoldText(style.isBold());
                        // Sizes are in dp and converted to pixels. Zero or a negative size keeps
                        // the current size.
                        if (style.getTextSize() > 0.0f) {
                            textPaint.setTextSize(CommonUtils.dpToPx(style.getTextSize()));
                        }
                    }
                }, indexOf, indexOf + content.length(), 33);
            }
        }
        contentView.setText(spannableString);
        // LinkMovementMethod lets the clickable spans receive touches.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

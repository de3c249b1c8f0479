/*
 * Draws an image span centred vertically on the text line instead of sitting on the baseline.
 */
package app.chat.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save/restore keeps the translation from leaking into later drawing on the same canvas.
        canvas.save();
        // The offset is the midpoint of ascent and descent around baseline y, minus half the
        // drawable height, in integer arithmetic: y=100, ascent=-40, descent=10, bottom=30 gives
        // (200+10-40)/2-15 = 70.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centers the drawable vertically on the text line
        canvas.translate(x, (((y + y) + fontMetricsInt.descent) + fontMetricsInt.ascent) / 2 - (drawable.getBounds().bottom / 2));
        drawable.draw(canvas);
        canvas.restore();
    }
}

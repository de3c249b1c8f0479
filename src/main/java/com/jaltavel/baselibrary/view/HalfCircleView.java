/*
 * Draws a circular progress arc with up to four centered texts: the formatted value, a hint above
 * it, a second hint at the center and a unit below. Construction reads the XML attributes, builds
 * the paints and calls setValue, which animates fraction from its current value; each animation
 * frame updates fraction and value and redraws. onSizeChanged must run before drawing gives a
 * sensible result, because it computes the radius, arc rectangle and text baselines that onDraw
 * uses. The show setters create any missing paint and recompute the layout by calling
 * onSizeChanged with the current size.
 */
package com.jaltavel.baselibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FileUtils;

import com.jaltavel.baselibrary.R;

public class HalfCircleView extends View {

    /**
     * Size passed to measureDimension for both sides, 150dp in pixels.
     */
    private int defaultSize;//默认大小

    private CharSequence hint;//提示文本
    private int hintColor;//提示文本颜色
    private float hintSize;//提示文本大小

    private CharSequence hint1;//提示文本
    private int hint1Color;//提示文本颜色
    private float hint1Size;//提示文本大小

    private float value;//当前值
    private int valueColor;//当前值的颜色
    private float valueSize;//当前值的文字大小
    private float maxValue;//最大值

    /**
     * Pattern passed to String.format with the float value, built from precision by
     * FileUtils.decimalPattern.
     */
    private String valueFormat;//当前值显示格式
    private int precision;
    private CharSequence unit;//单位
    private int unitColor;//单位颜色
    private float unitSize;//单位文字大小
    /**
     * Normally from 0 to 1; the arc sweep is sweepAngle times this, and during animation value is
     * derived from it.
     */
    private float fraction;//当前值占总进度的百分比

    /**
     * Degrees the canvas is rotated before drawing; 270 puts the arc start at the top, since angle
     * 0 points right.
     */
    private float startAngle;//弧形的起始角度
    private float sweepAngle;//弧形扫过的角度
    private float radius;//半径

    private float arcWidth;//弧形宽度
    @ColorInt
    private int arcColors;//弧形颜色
    private float bgArcWidth;//底部弧形宽度
    private int bgArcColor;//底部弧形颜色

    /**
     * Fraction of the radius by which the hint is raised and the unit lowered from the center.
     */
    private float textOffsetPercentInRadius;//文字向圆心偏移量

    private boolean showHint;
    private boolean showHint1;
    private boolean showValue;
    private boolean showUnit;

    //属性动画
    private ValueAnimator animator;
    private long animTime;

    private TextPaint hintPaint;
    private TextPaint hint1Paint;
    private TextPaint valuePaint;
    private TextPaint unitPaint;
    private Paint arcPaint;
    private Paint bgArcPaint;

    private float hintY;//提示文本绘制起点Y坐标
    private float hint1Y;//提示文本绘制起点Y坐标
    private float valueY;
    private float unitY;

    private Point center;//圆心坐标，控件的中心

    private RectF arcRect;//绘制弧形圆的外接正方形

    private int defaultStartAngle = 270; //默认的起始角度

    private int defaultSweepAngle = 360; //默认的扫过角度

    private int defaultMaxValue = 100; //默认的最大值
    private float defaultValue = 50;//默认的当前值
    private int defaultHintSize = 24;// 提示文本默认大小

    private int defaultUnitSize = 24;//默认单位文字大小
    private int defaultValueSize = 24;//默认当前值文字大小
    private int defaultArcWidth = 15;//弧形默认宽度
    private int defaultAnimTime = 1000;//默认的动画时间

    private Context context;

    public HalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        initState(context, attrs);
    }


    /**
     * 实例化成员变量和画笔,初始化数值
     */
    private void initState(Context context, AttributeSet attrs) {

        defaultSize = CommonUtils.dp2px(150.0F);

        animator = new ValueAnimator();
        arcRect = new RectF();
        center = new Point();
        // Attributes must be read before the paints are built, because the paints take their sizes
        // and colors from them.
        readAttributes(context, attrs);
        initPaints();
        // fraction starts at 0, so the initial value animates in from an empty arc over animTime.
        setValue(value);
    }

    /**
     * 从attrs.xml中获取属性值
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleView, 0, 0);

        if (array == null) {
            return;
        }

        hint = array.getString(R.styleable.HalfCircleView_hint);
        hintColor = array.getColor(R.styleable.HalfCircleView_hintColor, Color.BLACK);
        // Defaults such as 24 are used as pixels without density scaling, because getDimension
        // returns its default unchanged.
        hintSize = array.getDimension(R.styleable.HalfCircleView_hintSize, defaultHintSize);

        hint1 = array.getString(R.styleable.HalfCircleView_hint1);
        hint1Color = array.getColor(R.styleable.HalfCircleView_hintColor1, Color.BLACK);
        hint1Size = array.getDimension(R.styleable.HalfCircleView_hintSize1, defaultHintSize);

        value = array.getFloat(R.styleable.HalfCircleView_value, defaultValue);
        valueColor = array.getColor(R.styleable.HalfCircleView_valueColor, Color.BLACK);
        valueSize = array.getDimension(R.styleable.HalfCircleView_valueSize, defaultValueSize);
        maxValue = array.getFloat(R.styleable.HalfCircleView_maxValue, defaultMaxValue);

        precision = array.getInt(R.styleable.HalfCircleView_precision, 0);

        // The pattern is fixed here; use setPrecision later so that precision and pattern stay in
        // step.
        valueFormat = FileUtils.decimalPattern(precision);

        unit = array.getString(R.styleable.HalfCircleView_unit);
        unitColor = array.getColor(R.styleable.HalfCircleView_unitColor, Color.BLACK);
        unitSize = array.getDimension(R.styleable.HalfCircleView_unitSize, defaultUnitSize);

        arcWidth = array.getDimension(R.styleable.HalfCircleView_arcWidth, defaultArcWidth);
        startAngle = array.getFloat(R.styleable.HalfCircleView_startAngle, defaultStartAngle);
        sweepAngle = array.getFloat(R.styleable.HalfCircleView_sweepAngle, defaultSweepAngle);
        bgArcColor = array.getColor(R.styleable.HalfCircleView_bgArcColor, Color.WHITE);
        bgArcWidth = array.getDimension(R.styleable.HalfCircleView_bgArcWidth, defaultArcWidth);
        // 0.33 places the hint and unit a third of the radius away from the center.
        textOffsetPercentInRadius = array.getFloat(R.styleable.HalfCircleView_textOffsetPercentInRadius, 0.33f);
        animTime = array.getInt(R.styleable.HalfCircleView_animTime, defaultAnimTime);
        arcColors = array.getColor(R.styleable.HalfCircleView_arcColors, Color.WHITE);

        showHint = array.getBoolean(R.styleable.HalfCircleView_isShowHint, true);
        showHint1= array.getBoolean(R.styleable.HalfCircleView_isShowHint1, true);
        showValue = array.getBoolean(R.styleable.HalfCircleView_isShowValue, true);
        showUnit = array.getBoolean(R.styleable.HalfCircleView_isShowUnit, true);
        array.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints(){

        // Paints exist for the texts enabled at creation time; a setter that turns a text on later
        // creates its paint then.
        if (showHint) {
            hintPaint = new TextPaint();
            hintPaint.setAntiAlias(true);
            hintPaint.setTextSize(hintSize);
            hintPaint.setColor(hintColor);
            hintPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (showHint1) {
            hint1Paint = new TextPaint();
            hint1Paint.setAntiAlias(true);
            hint1Paint.setTextSize(hint1Size);
            hint1Paint.setColor(hint1Color);
            hint1Paint.setTextAlign(Paint.Align.CENTER);
        }

        if (showValue) {
            valuePaint = new TextPaint();
            valuePaint.setAntiAlias(true);
            valuePaint.setTextSize(valueSize);
            valuePaint.setColor(valueColor);
            valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
            valuePaint.setTextAlign(Paint.Align.CENTER);
        }

        if (showUnit) {
            unitPaint = new TextPaint();
            unitPaint.setAntiAlias(true);
            unitPaint.setTextSize(unitSize);
            unitPaint.setColor(unitColor);
            unitPaint.setTextAlign(Paint.Align.CENTER);
        }

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(arcColors);
        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setColor(bgArcColor);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null) {
            return;
        }

        // Texts are drawn before the arcs, so an arc crossing a text is drawn over it.
        drawTexts(canvas);

        drawArcs(canvas);
    }

    /**
     * 绘制文字
     */
    private void drawTexts(Canvas canvas) {
        if (showValue) {
            // Relies on valuePaint existing whenever showValue is true, which initPaints and
            // setShowValue ensure.
            canvas.drawText(String.format(valueFormat, value), center.x, valueY, valuePaint);
        }
        if (showHint && hint != null) {
            canvas.drawText(hint.toString(), center.x, hintY, hintPaint);
        }
        if (showHint1 && hint1 != null) {
            canvas.drawText(hint1.toString(), center.x, hint1Y, hint1Paint);
        }
        if (showUnit && unit != null) {
            canvas.drawText(unit.toString(), center.x, unitY, unitPaint);
        }
    }

    /**
     * 绘制圆弧
     */
    private void drawArcs(Canvas canvas) {
        canvas.save();

        // Example: sweepAngle 360 and fraction 0.5 give 180; the background arc then runs from 180
        // for 182 degrees and the progress arc from 2 for 180. The two arcs overlap between 180
        // and 182, and the progress arc is drawn second, so it covers that overlap.
        float sweepValue = sweepAngle * fraction;//扫过的角度，由当前值决定
        canvas.rotate(startAngle, center.x, center.y);//旋转画布到起始角度
        //绘制底部弧形
        canvas.drawArc(arcRect, sweepValue, sweepAngle - sweepValue + 2, false, bgArcPaint);
        //绘制当前进度弧形
        canvas.drawArc(arcRect, 2, sweepValue, false, arcPaint);

        // Undoes the rotation so later drawing uses unrotated angles.
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // FileUtils.measureDimension resolves each measure spec against defaultSize.
        int paddingW = defaultSize;
        int paddingH = defaultSize;
        int realWidth = FileUtils.measureDimension(widthMeasureSpec, paddingW);
        int realHeight = FileUtils.measureDimension(heightMeasureSpec, paddingH);
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLog.logDebugTagged("圆弧进度条","onSizeChanged: " +
                "w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        //求半径，取宽高中最小的值，最后半圆外接矩形是一个正方形
        float m = Math.max(arcWidth,bgArcWidth);//圆弧宽度
        // Example: 300x300 with no padding and arc widths of 15 gives m = 15 and radius (300 - 30)
        // / 2 = 135; the int division drops the half for odd sizes.
        radius =  Math.min(w - getPaddingLeft() - getPaddingRight() - (int)m*2,
                h - getPaddingTop() - getPaddingBottom() - (int)m*2)/2;

        // Center uses the full view size, not the padded area.
        center.x = w / 2;
        center.y = h / 2;
        //计算半圆的外接矩形
        arcRect.left = center.x - radius - m/2;
        // The rectangle extends half the widest stroke past the radius; in the example it spans
        // 7.5 to 292.5, so a 15-wide stroke's outer edge reaches the view edge.
        arcRect.top = center.y - radius - m/2;
        arcRect.right = center.x + radius + m/2;
        arcRect.bottom = center.y + radius + m/2;


        // Each baseline adds half the text height so the text is vertically centered on its target
        // line.
        if (showValue) {
            valueY = center.y + getTextHalfHeight(valuePaint);
        }
        if (showHint) {
            hintY = center.y - radius * textOffsetPercentInRadius + getTextHalfHeight(hintPaint);
        }
        if (showHint1) {
            // hint1 uses the same center line as the value text.
            hint1Y = center.y  + getTextHalfHeight(hint1Paint);
        }
        if (showUnit) {
            unitY = center.y + radius * textOffsetPercentInRadius + getTextHalfHeight(unitPaint);
        }

        AppLog.logDebugTagged("圆弧进度条", "onSizeChanged: " +
                "控件大小 = (" + w + ", " + h + ")" +
                "圆心坐标 = " + center.toString() + ";" +
                "圆半径 = " + radius + ";" +
                "圆的外接矩形 = " + arcRect.toString());
    }

    /**
     * 获取字体高度一半
     */
    private float getTextHalfHeight(Paint textPaint){
        // Half of the height FileUtils.getTextHeight reports for the paint, used to center a text
        // on a line.
        return FileUtils.getTextHeight(textPaint)/2.0F;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置当前值
     */
    public void setValue(float value) {

        // Clamps only from above, so a negative value gives a negative fraction. Example: with
        // maxValue 100, a value of 150 becomes 100 and gives fraction 1, and 30 gives 0.3. A
        // maxValue of 0 makes the fraction infinite or NaN.
        if (value > maxValue) value = maxValue;

        float newFraction = value / maxValue;

        // Starts from the currently shown fraction, so a call made during an animation continues
        // from the frame it had reached.
        animateTo(fraction, newFraction, animTime);
    }

    private void animateTo(float oldFraction, float newFraction, long duration) {

        if (animator == null) {
            animator = new ValueAnimator();
        }

        animator = ValueAnimator.ofFloat(oldFraction, newFraction);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        animator.start();
    }

    private void onAnimationUpdate(ValueAnimator animation) {

        fraction = (float) animation.getAnimatedValue();
        // value follows the animation, so getValue returns in-between numbers until the animation
        // ends.
        value = fraction * maxValue;
        invalidate();
    }

    /**********************************setter/getter********************************/
    public long getAnimTime() {
        return animTime;
    }

    /**
     * Affects only later setValue calls.
     */
    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public CharSequence getHint() {
        return hint;
    }

    /**
     * The hint, hint1 and unit setters do not invalidate, so new text appears on the next redraw.
     */
    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public CharSequence getHint1() {
        return hint1;
    }

    public void setHint1(CharSequence hint1) {
        this.hint1 = hint1;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        // fraction is not recomputed, so the arc keeps its sweep until the next setValue.
        this.maxValue = maxValue;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        // Rebuilds the pattern so drawTexts formats with the new precision.
        this.valueFormat = FileUtils.decimalPattern(precision);
    }

    public void setShowHint(boolean isShow){
        showHint = isShow;
        // initPaints rebuilds every enabled paint, not just this one, and onSizeChanged recomputes
        // baselines from the current size, which is 0 before layout.
        if (isShow && hintPaint == null) {
            initPaints();
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }
    public void setShowHint1(boolean isShow){
        showHint1 = isShow;
        if (isShow && hint1Paint == null) {
            initPaints();
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    public void setShowValue(boolean isShow){
        showValue = isShow;
        if (isShow && valuePaint == null) {
            initPaints();
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    public CharSequence getUnit() {
        return unit;
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    public void setShowUnit(boolean isShow){
        showUnit = isShow;
        if (isShow && unitPaint == null) {
            initPaints();
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    public float getValue() {
        return value;
    }
}

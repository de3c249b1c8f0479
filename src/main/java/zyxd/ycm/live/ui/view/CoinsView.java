/*
 * Shows a bottom sheet over a dimmed mask with one wheel of price entries, and reports the chosen
 * entry through ResultCallback. The constructor first picks the default wheel index by matching
 * money against each entry's getA value, then builds the mask, panel, header buttons and wheel and
 * slides the panel up. Scrolling the wheel records its position in selectedPosition. Confirm
 * reports that entry's price and description with type 4, while cancel or a tap on the mask
 * reports type 5. Both paths slide the panel down and deliver the result only after the 500 ms
 * animation, and setPriceData can rebuild an already built sheet for a new list.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.PriceData;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;
import app.util.CommonUtils;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SystemUtil;

public class CoinsView extends BaseView {

    /**
     * Receives the result when the sheet closes; without one the sheet still slides away but
     * reports nothing.
     */
    private ResultCallback callback;

    /**
     * Weak references to the panel and mask; dismissWithResult returns early while panelRef is
     * null, so after clearRefs nothing can close the sheet until buildView sets them again.
     */
    private WeakReference<RelativeLayout> panelRef;
    private WeakReference<RelativeLayout> maskRef;

    /**
     * Wheel index shown when the sheet opens, set by setPriceData; it keeps its previous value (0
     * at first) when no entry matches money.
     */
    private int selectedIndex = 0;

    private String selectedText;
    /**
     * Position last reported by the wheel listener; it indexes priceList directly because the
     * wheel labels come from toNameList in list order. Confirm reads it.
     */
    private int selectedPosition;
    private List<PriceData> priceList;

    /**
     * setPriceData runs before buildView so selectedIndex is known when the wheel is created;
     * panelRef is still null here, so setPriceData does not rebuild anything.
     */
    public CoinsView(Context context, List<PriceData> priceList, int money) {
        super(context);
        this.priceList = priceList;
        setPriceData(priceList, money);
        buildView(context, priceList);
    }

    private List<String> getDataList() {
        List<String> list = new ArrayList<>();
        int[] ss = {0, 10, 20, 30, 40, 50};
        for (int i = 0; i < 6; i++) {
            list.add(ss[i] + "金币");
        }
        return list;
    }

    /**
     * 关闭触发回调
     */
    private void dismissWithResult(Context context, int type) {
        // Does nothing once the references are cleared or the panel has been collected.
        if (panelRef == null) return;

        RelativeLayout panel = panelRef.get();
        if (panel == null) return;
        // The mask goes at once, so the dim layer disappears while the panel is still sliding
        // down.
        removeView(maskRef.get());
        // Slides the panel down by screen height minus status bar height, the same distance the
        // opening animation starts from.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, SystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context));
        final long time = 500;
        anim.setDuration(time);
        panel.startAnimation(anim);
        // Delivers the result only after the 500 ms slide ends. Type 5 reports price -1 and an
        // empty description; type 4 reports the entry at selectedPosition, e.g. position 1 with
        // getA values 10, 20, 30 reports 20. Any other type reports nothing, and an empty or null
        // list makes confirm report price 0 and "".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int price = 0;
                String desc = "";
                // Position 0 is the first entry, reported with its own price and description.
                if (selectedPosition >= 0 && priceList != null && priceList.size() > 0) {
                    price = priceList.get(selectedPosition).getA();
                    desc = priceList.get(selectedPosition).getF();
                    AppLog.logFlow("选中的价格= " + price + "_选中价格的描述= " + desc);
                }
                if (callback != null) {
                    if (type == 5) {
                        callback.onResult(-1, 5, "");
                    } else if (type == 4) {
                        callback.onResult(price, 4, desc);
                    }
                }
            }
        }, time);
    }

    // PriceData列表转 String 列表
    private List<String> toNameList(List<PriceData> priceList) {
        List<String> nameList = new ArrayList<>();
        // One label per entry in list order, so wheel position i always labels priceList entry i.
        for (PriceData data : priceList) {
            nameList.add(data.getE());
        }
        return nameList;
    }

    /**
     * 构建界面
     */
    private void buildView(Context context, List<PriceData> priceList) {

        // Full-screen black mask at half opacity; a click on it cancels just like the cancel
        // button.
        RelativeLayout vMask = new RelativeLayout(context);
        maskRef = new WeakReference<>(vMask);
        RelativeLayout maskView = maskRef.get();
        RelativeLayout.LayoutParams lpMask = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        maskView.setBackgroundColor(Color.BLACK);
        maskView.setAlpha(0.5f);
        maskView.setLayoutParams(lpMask);
        maskView.setOnClickListener(v -> onMaskClick(context, v));

        // The panel is 300 dp tall, full width and pinned to the bottom of this view.
        int panelHeight = dp2px(context, 300);
        int screenHeight = SystemUtil.getHeightPx(context);
        int statusBarHeight = AppUtil.getStatusBarHeight(context);
        // 底部面板容器
        RelativeLayout vPanel = new RelativeLayout(context);
        panelRef = new WeakReference<>(vPanel);
        vPanel.setBackgroundColor(Color.WHITE);
        RelativeLayout panelStruct = panelRef.get();
        RelativeLayout.LayoutParams lpPanel = new RelativeLayout.LayoutParams(-1, panelHeight);
        lpPanel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelStruct.setLayoutParams(lpPanel);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);//设置显示弧度样式：矩形
        //设置填充的颜色：白色
        drawable.setColor(Color.parseColor("#FFFFFF"));
        //设置上左、上右圆角
        drawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        panelStruct.setBackground(drawable);

        RelativeLayout vContent = new RelativeLayout(context);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(-1, -1);
        int padding = AppUtil.dip2px(context, 20);
        vContent.setLayoutParams(lpContent);
        panelStruct.addView(vContent);
        // 垂直布局
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(-1, -1);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(lpContainer);
        vContent.addView(container);

        // 顶部栏
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        // Header, wheel box and bottom spacer share the container height by weights 1, 3 and 1.
        ViewGroup.LayoutParams lpHeader = new LinearLayout.LayoutParams(-1, CommonUtils.dp2px(50), 1);
        GradientDrawable drawableHead = new GradientDrawable();
        drawableHead.setShape(GradientDrawable.RECTANGLE);//设置显示弧度样式：矩形
        drawableHead.setColor(Color.parseColor("#F9F9F9"));
        //设置上左、上右圆角
        drawableHead.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        header.setBackground(drawableHead);
        header.setLayoutParams(lpHeader);
        container.addView(header);

        TextView tvCancel = new TextView(context);
        // Cancel and confirm each take weight 1, splitting the header width equally, with their
        // text pushed to the left and right edges.
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(-2, -1, 1);
        tvCancel.setText("取消");
        tvCancel.setPadding(padding, 0, padding, 0);
        tvCancel.setTextColor(Color.parseColor("#9C9C9C"));
        tvCancel.setTextSize(AppUtil.getFontSize(context, 16));
        tvCancel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvCancel.setLayoutParams(lpCancel);
        tvCancel.setOnClickListener(v -> onCancelClick(context, v));
        header.addView(tvCancel);


        // 确定按钮
        TextView tvConfirm = new TextView(context);
        LinearLayout.LayoutParams lpConfirm = new LinearLayout.LayoutParams(-2, -1, 1);
        tvConfirm.setText("确定");
        tvConfirm.setPadding(padding, 0, padding, 0);
        tvConfirm.setTextColor(Color.parseColor("#282828"));
        tvConfirm.setTextSize(AppUtil.getFontSize(context, 16));
        tvConfirm.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tvConfirm.setLayoutParams(lpConfirm);
        tvConfirm.setOnClickListener(v -> onConfirmClick(context, v));
        header.addView(tvConfirm);


        // 底部滚轮容器
        LinearLayout wheelBox = new LinearLayout(context);
        wheelBox.setGravity(Gravity.CENTER_VERTICAL);

        ViewGroup.LayoutParams lpWheelBox = new LinearLayout.LayoutParams(-1, -2, 3);
        wheelBox.setOrientation(LinearLayout.HORIZONTAL);
        wheelBox.setLayoutParams(lpWheelBox);
        container.addView(wheelBox);
        WheelView<String> wheel = new WheelView<>(context);
        // The wheel shows the getE label of each entry in priceList.
        setupWheel(context, wheelBox, wheel, toNameList(priceList));

        // 底部占位
        LinearLayout bottomSpace = new LinearLayout(context);
        LinearLayout.LayoutParams lpSpace = new LinearLayout.LayoutParams(-1, -2, 1);
        bottomSpace.setBackgroundColor(Color.WHITE);
        bottomSpace.setLayoutParams(lpSpace);
        container.addView(bottomSpace);

        // The mask is added before the panel so the panel draws above it.
        addView(maskView);
        addView(panelStruct);

        // 弹出动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, screenHeight - statusBarHeight, 0);
        animation.setDuration(300);
        panelStruct.startAnimation(animation);
    }

    private void bindWheelListener(WheelView<String> wheel) {
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String data) {
                onSelected(position, data);
            }

            // Stores the chosen label and position; confirming uses only the position.
            public void onSelected(int position, String data) {
                AppLog.logDebug("当前选择：" + data);
                selectedText = data;
                selectedPosition = position;
            }
        });
    }

    /**
     * 配置滚轮并加入容器
     */
    private void setupWheel(Context context, LinearLayout container, WheelView<String> wheel, List<String> dataList) {
        bindWheelListener(wheel);
        wheel.setSkin(WheelView.Skin.Holo);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheel.setLayoutParams(lp);
        // Five rows are visible at a time.
        wheel.setWheelSize(5); // 保持 5 项布局

        // 设置选项
        wheel.setWheelClickable(true);
        wheel.setWheelData(dataList);
        // Applied after the data is set, since selectedIndex refers to an entry of this list.
        wheel.setSelection(selectedIndex);
        wheel.setVisibility(View.VISIBLE);
        // 美化样式
        WheelView.WheelStyle style = new WheelView.WheelStyle();
        style.textColor = Color.parseColor("#333333"); // 中间文字颜色
        style.selectedTextColor = Color.parseColor("#333333"); // 选中文字颜色
        style.textSize = 16; // 中间文字大小
        style.dividerColor = Color.parseColor("#E6E6E6"); // 分割线颜色
        style.selectedTextSize = 18; // 选中文字大小
        wheel.setWheelBg(Color.parseColor("#ffffff"));
        wheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));

        wheel.setStyle(style);
        wheel.setWheelAdapter(new WheelAdapter(context));
        container.addView(wheel);
    }

    // -----------------------------------------------------

    private void onMaskClick(Context context, View v) {
        // A mask tap counts as cancel and uses the same type 5 as onCancelClick.
        dismissWithResult(context, 5);
    }

    private void onCancelClick(Context context, View v) {
        dismissWithResult(context, 5);
    }

    private void onConfirmClick(Context context, View v) {
        // Type 4 makes dismissWithResult report the entry at selectedPosition.
        dismissWithResult(context,4);
    }

    // -------------------- 外部设置默认值 --------------------

    private void clearRefs() {
        // Clears and drops both references; dismissWithResult then does nothing until buildView
        // sets them again.
        if (panelRef != null) {
            panelRef.clear();
            panelRef = null;
        }
        if (maskRef != null) {
            maskRef.clear();
            maskRef = null;
        }
    }

    public void setPriceData(List<PriceData> priceList, int money) {
        AppLog.logDebug("设置数据" + priceList + "-" + money);
        // Clears stale references before a rebuild. A sheet already built is built again below,
        // so its panel, mask and wheel follow the new list and default.
        boolean built = panelRef != null;
        clearRefs();
        this.priceList = priceList;
        // Takes the first entry whose getA equals money, e.g. money 20 with getA values 10, 20, 20
        // gives index 1; with no match selectedIndex keeps its previous value. A null list throws
        // on size().
        for (int i = 0; i < priceList.size(); i++) {
            if (priceList.get(i).getA() == money) {
                selectedIndex = i;
                break;
            }
        }
        // Only a sheet that was already built is torn down and rebuilt; during construction
        // buildView runs afterwards instead.
        if (built) {
            removeAllViews();
            buildView(getContext(), priceList);
        }
    }

    // -------------------- 对外回调接口 --------------------

    public interface ResultCallback {
        // onResult 用于返回确定或取消的结果
        void onResult(int price, int type, String desc);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}

/*
 * Shows a bottom sheet over a dimmed mask with year, month and day wheels, and reports the picked
 * date through DateCallback. The constructor parses a yyyy-MM-dd default from the given TextView,
 * falling back to 1990-01-01, sets the newest year to eighteen below the current year, then builds
 * the wheels. Each wheel listener writes its label into the selected*Text fields. getDay turns
 * those labels back into numbers and builds the descending day list for the chosen month, and the
 * shared DayChangeListener reloads the day wheel and clamps the day to the month's length. Confirm
 * slides the panel away and after 500 ms reports {year, month, day} with type 4, while cancel
 * reports null with type 5.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SystemUtil;

public class DatePickerView extends BaseView {
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Newest year on the year wheel, set in initDate to the current year minus 18; the year list
     * runs from here down 57 more years.
     */
    private int maxYear;
    private int currentMonth;
    private int currentDay;
    private int maxDay;
    /**
     * Day and month length from before the latest getDay call; the month listener compares them
     * with the new values to decide whether the day list must be rebuilt.
     */
    private int lastDay;
    private int lastMaxDay;

    /**
     * Labels such as "1990年"; getDay splits off the suffix to get the numbers back.
     */
    private String selectedYearText;
    private String selectedMonthText;
    private String selectedDayText;
    private DateCallback callback;

    private WeakReference<RelativeLayout> panelRef;
    private WeakReference<RelativeLayout> maskRef;

    /**
     * Day wheel, read on confirm and reloaded by the shared listener when the month or year
     * changes.
     */
    private WeakReference<WheelView> dayWheelRef;

    /**
     * Stored on each wheel as its tag so one listener can tell the year, month and day wheels
     * apart.
     */
    private final int yearTag = 1;
    private final int monthTag = 2;
    private final int dayTag = 3;

    /**
     * 建立滚轮数据集
     */
    private List<String> getDay() {
        // Saves the values from before this call, then parses the three labels into numbers; on
        // the first call lastDay is 0, so both saved values take the freshly parsed ones.
        lastDay = selectedDay;
        lastMaxDay = maxDay;
        List<String> day_str = new ArrayList<>();
        selectedYear = AppUtil.toInt(selectedYearText.split("年")[0]);
        selectedMonth = AppUtil.toInt(selectedMonthText.split("月")[0]);
        selectedDay = AppUtil.toInt(selectedDayText.split("日")[0]);
        // Length of the parsed month in the parsed year, used as the top of the day list.
        maxDay = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        if (0 == lastDay) {
            lastDay = selectedDay;
            lastMaxDay = maxDay;
        }
        AppLog.logDebug("生日选择：选择的年月：" + selectedYear + " " + selectedMonth + " max:" + maxDay + " selectDay:" + selectedDay);
        // Days run from maxDay down to 1, so day d sits at index maxDay - d; e.g. day 1 in a
        // 31-day month is index 30.
        for (int i = maxDay; i >= 1; i--) {
            day_str.add(i + "日");
        }
        return day_str;
    }

    private List<String> getMonth() {
        List<String> month_str = new ArrayList<>();
        // Months run from 12 down to 1, so month m sits at index 12 - m.
        for (int i = 12; i >= 1; i--) {
            month_str.add(i + "月");
        }
        return month_str;
    }

    private List<String> getYears() {
        List<String> years_str = new ArrayList<>();
        AppLog.logDebug("生日--年--"+maxYear);
        CacheData.INSTANCE.getMSex();
        // 58 labels from maxYear down to maxYear - 57; a year k below maxYear sits at index k.
        for (int i = maxYear; i >= maxYear - 57; i--) {
            years_str.add(i + "年");
        }

        return years_str;
    }

    /**
     * 构造函数
     */
    public DatePickerView(final Context context, TextView tvBirthday) {
        super(context);

        // Order matters: the parsed default fills selectedYear, selectedMonth and selectedDay,
        // initDate turns them into labels and maxDay, and buildView uses all of them for the
        // initial wheel positions.
        parseDefaultDate(tvBirthday);

        initDate();

        buildView(context);
    }

    private void dismissWithResult(Context context, int type) {
        if (panelRef == null) return;
        RelativeLayout vPanel = panelRef.get();
        if (vPanel == null) return;
        // The mask goes at once, so the dim layer disappears while the panel is still sliding
        // down.
        removeView(maskRef.get());
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, SystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context));
        final long time = 500;
        anim.setDuration(time);
        vPanel.startAnimation(anim);
        // Runs after the 500 ms slide. Type 5 reports null and stops; otherwise the day is reread
        // from the label shown on the day wheel, and type 4 reports {selectedYear, selectedMonth,
        // selectedDay}.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                if (type==5){
                   callback.OnCallback(null, 5);
                  return;
                }
                //----------刷新日期
                    if (dayWheelRef != null) {
                        String text = (String) dayWheelRef.get().getSelectionItem();
                        if (!TextUtils.isEmpty(text)) {
                            String[] parts = text.split("日");
                            String day = parts[0];
                            selectedDay = AppUtil.toInt(day);
                        }
                    }
                    if (type==4){
                    callback.OnCallback(new int[]{selectedYear, selectedMonth, selectedDay}, 4);
                    }
                }
            }
        }, time);
    }

    // -------------------- 构建UI --------------------

    private void buildView(final Context context) {
        // 遮罩层（拦截触摸）
        RelativeLayout vMask = new RelativeLayout(context);
        maskRef = new WeakReference<>(vMask);
        RelativeLayout maskView = maskRef.get();
        RelativeLayout.LayoutParams lpMask = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setBackgroundColor(Color.BLACK);
        maskView.setAlpha(0.5f);
        maskView.setLayoutParams(lpMask);
        // Consumes every touch so nothing beneath reacts; unlike the cancel button, touching it
        // does not close the sheet.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The panel is 300 dp tall, full width and pinned to the bottom of this view.
        int panelHeight = dp2px(context, 300);
        int screenHeight = SystemUtil.getHeightPx(context);
        int statusBarHeight = AppUtil.getStatusBarHeight(context);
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
        drawable.setColor(Color.parseColor("#ffffff"));
        //设置上左、上右圆角
        drawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        panelStruct.setBackground(drawable);

        RelativeLayout vContent = new RelativeLayout(context);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(-1, -1);
        // Keeps the content 20 dp in from both sides of the panel.
        lpContent.leftMargin = AppUtil.dip2px(context, 20f);
        lpContent.rightMargin = AppUtil.dip2px(context, 20f);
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
        header.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
        container.addView(header);


        // 1. 取消按钮
        TextView tvCancel = new TextView(context);
        tvCancel.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1));
        tvCancel.setText("取消");
        tvCancel.setTextSize(AppUtil.getFontSize(context, 16));
        tvCancel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(context,5);
            }
        });
        header.addView(tvCancel);

        // 2. 标题
        TextView tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1));
        tvTitle.setText("选择日期");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(AppUtil.getFontSize(context, 16));
        tvTitle.setGravity(Gravity.CENTER);
        header.addView(tvTitle);

        // 3. 确定按钮
        TextView tvConfirm = new TextView(context);
        tvConfirm.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1));
        tvConfirm.setText("确定");
        tvConfirm.setTextColor(Color.parseColor("#4080D5"));
        tvConfirm.setTextSize(AppUtil.getFontSize(context, 16));
        tvConfirm.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(context,4);
            }
        });
        header.addView(tvConfirm);

        // 底部滚轮容器
        LinearLayout wheelBox = new LinearLayout(context);
        wheelBox.setGravity(Gravity.CENTER_VERTICAL);
        wheelBox.setOrientation(LinearLayout.HORIZONTAL);
        wheelBox.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 3));
        container.addView(wheelBox);

        // 3 个滚轮
        WheelView wv_year = new WheelView(context);
        WheelView wv_mon = new WheelView(context);
        WheelView wv_day = new WheelView(context);
        dayWheelRef = new WeakReference<>(wv_day);
        // Shared by all three wheels: rebuilds the day list through getDay, clamps the day to the
        // new month length (day 31 followed by a 30-day month gives 30 and the label "30日"), loads
        // the list into the day wheel and, if the shown label differs, moves it to index maxDay -
        // selectedDay.
        DayChangeListener listener = new DayChangeListener(){
            @Override
            public void onCallback(int type) {
                AppLog.logDebug("生日选择：更新日期");
                List<String> dayList = getDay();
                if (selectedDay > maxDay) {
                    selectedDay = maxDay;
                    selectedDayText = selectedDay + "日";
                }
                if (dayWheelRef != null) {
                    dayWheelRef.get().setWheelData(dayList);
                    if (!selectedDayText.equals(dayWheelRef.get().getSelectionItem())) {
                        dayWheelRef.get().setSelection(maxDay - selectedDay);
                    }
                }
            }
        };
        // Initial positions follow the descending lists: year maxYear - selectedYear, month 12 -
        // selectedMonth, day maxDay - selectedDay; the fallback month 1 and day 1 in a 31-day
        // month give indices 11 and 30.
        setupWheel(context, wheelBox, wv_year, getYears(), maxYear - selectedYear, listener, yearTag);
        setupWheel(context, wheelBox, wv_mon, getMonth(), 12 - selectedMonth, listener, monthTag);
        setupWheel(context, wheelBox, wv_day, getDay(), maxDay - selectedDay, listener, dayTag);

        // 底部占位
        LinearLayout bottomSpace = new LinearLayout(context);
        LinearLayout.LayoutParams lpSpace = new LinearLayout.LayoutParams(-1, -2, 1);
        bottomSpace.setBackgroundColor(Color.WHITE);
        bottomSpace.setLayoutParams(lpSpace);
        container.addView(bottomSpace);

        // 添加到父布局
        addView(maskView);
        addView(panelStruct);

        // 显示动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, screenHeight - statusBarHeight, 0);
        animation.setDuration(1000);
        panelStruct.startAnimation(animation);
    }

    private void initDate() {
        // Drops any old references before the wheels are built again.
        clearRefs();
        // 初始化日期
        int[] today = AppUtil.getCurrentTimeInfo();
        AppLog.logDebug("生日--时间--"+maxYear);

        // The newest selectable year is eighteen below the current one; the current month and day
        // are kept for the fallback in formatDate.
        maxYear = today[0]-18;
        currentMonth = today[1];
        currentDay = today[2];
        // Labels built from the parsed default; getDay later splits them back into numbers.
        selectedYearText = selectedYear + "年";
        selectedMonthText = selectedMonth + "月";
        selectedDayText = selectedDay + "日";
        maxDay = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        AppLog.logInfo("最大选择年限= " + maxYear);
    }

    /**
     * 滚轮监听（简化：用tag区分年/月/日）
     */
    private void bindWheelListener(WheelView wheel, DayChangeListener dayChangeListener) {
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String data) {
                onSelected(position, data);
            }

            public void onSelected(int position, String data) {
                // The tag is set in setupWheel before this listener is bound; unboxing a missing
                // tag would throw.
                int type = (int) wheel.getTag();
                switch (type) {
                    case yearTag:
                        // Only the label is stored here; the shared listener's call to getDay
                        // parses it and recomputes the month length.
                        selectedYearText = data;
                        dayChangeListener.onCallback(yearTag);

                        break;
                    case monthTag:
                        // getDay updates selectedMonth, selectedDay, maxDay and lastMaxDay before
                        // the checks below. For example, day 31 and a change from a 31-day month
                        // to a 30-day one gives maxDay 30 against lastMaxDay 31, so the list is
                        // rebuilt and the day clamped to 30.
                        selectedMonthText = data;
                        getDay();
                        AppLog.logDebug("当前选择的月份：" + selectedMonthText + " lll:" + data);
                        // Rebuilds the day list only when the day count may matter: the previous
                        // day was at the old month's last day, the month length changed, February
                        // is selected with a day of 28 or later, or the new month is shorter than
                        // the day. Otherwise the existing list is kept.
                        if (selectedDay >= lastMaxDay || maxDay != lastMaxDay) {
                            dayChangeListener.onCallback(monthTag);
                        } else if (selectedMonth == 2 && selectedDay >= 28) {
                            dayChangeListener.onCallback(monthTag);
                        } else {
                            if (maxDay < selectedDay) {
                                dayChangeListener.onCallback(monthTag);
                            }
                        }

                        break;
                    case dayTag:
                        // getDay parses the new day, then the shared listener reloads the list and
                        // moves the wheel only if the shown label differs.
                        selectedDayText = data;
                        getDay();
                        AppLog.logDebug("当前选择的日期：" + selectedDay + " lll:" + data);
                        dayChangeListener.onCallback(dayTag);

                        break;

                }
            }
        });
    }

    private void setupWheel(Context context, LinearLayout container, WheelView wheel, List<String> dataList, int selectedIdx, DayChangeListener listener, int tag) {

        // Set before the listener is bound, because the listener reads the tag as an int.
        wheel.setTag(tag); // 用tag区分年/月/日
        bindWheelListener(wheel, listener);
        wheel.setSkin(WheelView.Skin.Holo);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2, 1);
        wheel.setLayoutParams(lp);
        wheel.setWheelSize(5); // 滚轮项数
        wheel.setWheelClickable(true); // 支持点击

        wheel.setWheelData(dataList);
        // The index must count from the top of the descending list built for this wheel.
        wheel.setSelection(selectedIdx); // 默认选中项
        wheel.setVisibility(View.VISIBLE);

        // 样式
        WheelView.WheelStyle style = new WheelView.WheelStyle();
        style.textColor = Color.parseColor("#333333"); // 中间项字体颜色
        style.selectedTextColor = Color.parseColor("#333333"); // 选中项字体颜色
        style.textSize = 16; // 中间项字体大小
        style.dividerColor = Color.parseColor("#E6E6E6"); // 横线颜色
        style.selectedTextSize = 18; // 选中项字体大小
        wheel.setWheelBg(Color.parseColor("#ffffff"));
        wheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        wheel.setStyle(style);
        wheel.setWheelAdapter(new WheelAdapter(context)); // 适配器
        container.addView(wheel);
    }

    private void clearRefs() {
        // Clears and drops every reference, including the day wheel, before a rebuild.
        if (panelRef != null) {
            panelRef.clear();
            panelRef = null;
        }
        if (maskRef != null) {
            maskRef.clear();
            maskRef = null;
        }
        if (dayWheelRef != null) {
            dayWheelRef.clear();
            dayWheelRef = null;
        }
    }


    // -------------------- 默认日期解析 --------------------
    private void parseDefaultDate(TextView tvBirthday) {
        // A null TextView or null text counts as empty, and any text without "-" falls back to the
        // default; text with dashes but not exactly three parts leaves the fields as they were.
        String defaultDate = (tvBirthday == null || tvBirthday.getText() == null) ? "" : tvBirthday.getText().toString();
        if (TextUtils.isEmpty(defaultDate) || !defaultDate.contains("-")) {
            defaultDate = "1990-01-01"; // 兜底
        }
        if (defaultDate.contains("-")) {
            String[] parts = defaultDate.split("-");
            if (parts.length == 3) {
                selectedYear = AppUtil.toInt(parts[0]);
                selectedMonth = AppUtil.toInt(parts[1]);
                selectedDay = AppUtil.toInt(parts[2]);
            }
        }

    }

    // -------------------- 工具方法 --------------------
    public String formatDate(int[] date) {
        // Falls back to maxYear, currentMonth and currentDay when date is null or does not hold
        // exactly three values.
        if (date == null || date.length != 3) {
            date = new int[]{maxYear, currentMonth, currentDay};
        }
        int year = date[0];
        int month = date[1];
        int day = date[2];
        // 格式化日期
        String birthday = year + "-";

        // Pads month and day to two digits, so {y, 3, 7} becomes "y-03-07" while 12 and 25 stay
        // "12" and "25".
        if (month < 10) {
            birthday = birthday + "0" + month + "-";
        } else {

            birthday = birthday + month + "-";
        }

        if (day < 10) {
            birthday = birthday + "0" + day;
        } else {
            birthday = birthday + day;
        }

        AppLog.logDebug("设置默认日期时间：" + birthday);
        return birthday;
    }

    /**
     * Lets the wheel listener ask for the day list to be rebuilt; the argument is the tag of the
     * wheel that changed.
     */
    private interface DayChangeListener {
        void onCallback(int type);
    }

    /**
     * Called with type 4 and {year, month, day} on confirm, or with type 5 and null on cancel.
     */
    public interface DateCallback {
        // OnCallback 用于返回确定或取消的结果
        void OnCallback(int[] date, int type);
    }

    public void setDateCallback(DateCallback callback) {
        this.callback = callback;
    }
}

/*
 * Shows a bottom dialog with year, month and day wheels for choosing a birthday, and reports the
 * choice as a "year/month/day" string through a CallbackString. The wheels share the selected
 * fields and the bound fields. buildYearList reads the starting date and the latest and earliest
 * allowed dates from AppInit. buildMonthList and buildDayList then derive each wheel's rows and
 * start index from those fields, and pull the selection back inside the bounds. Once the listeners
 * are attached, a year change rebuilds months and days, a month change rebuilds days, and a day
 * change only stores the day; confirm hands back the stored fields and cancel hands back an empty
 * string.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.util.ActivityStack;
import app.util.AppLog;
import app.util.CommonUtils;
import app.dialog.CommonDialog;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.util.ArrayList;
import java.util.List;


import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;

public class BirthdayPicker {
    /**
     * The current pick. The wheel listeners write these, the build methods clamp them, and
     * formatDate reads them on confirm.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Latest (max*) and earliest (min*) allowed dates. buildYearList loads them on each show, and
     * every rebuild compares against them.
     */
    private int maxYear, maxYearMonth, maxYearDay, minYear, minYearMonth, minYearDay;
    private boolean defaultSelected = true;
    /**
     * Wheel positions computed by the build methods for the current pick and applied with
     * setSelection. All lists run downward, so 0 is the top row and holds the latest year, month
     * or day.
     */
    private int yearIndex, monthIndex, dayIndex;
    private CallbackString callback;
    /**
     * Current data of the day and month wheels. The year listener checks the size of monthList to
     * tell whether all twelve months are shown.
     */
    private List<String> dayList, monthList;
    private WheelView dayWheel, monthWheel, yearWheel;

    /**
     * 自定义dialog
     *
     * @param act          The activity.
     * @param selectedDate The selected date item.
     * @param callBack     The call back.
     */
    public void show(final Activity act, String selectedDate, CallbackString callBack) {
        this.callback = callBack;
        // A bottom, full-width dialog. Closing it by back press or outside touch does not go
        // through onCancel, so the callback is not called in that case.
        Dialog dialog = new CommonDialog.CustomDialogBuilder(act).setContentLayout(R.layout.tccl_date_dialog_view).setCancelable(true).setFullWidth().setCanceledOnTouchOutside(true).setBottom().build();
        //初始化控件
        bindCancelButton(act, dialog);
        bindConfirmButton(act, dialog);
        // The year wheel must be set up first, because buildYearList fills the selected and bound
        // fields that the other two build methods read. Months must be built before days, because
        // buildMonthList can move selectedMonth up to the earliest allowed month.
        setupYearWheel(act, dialog, selectedDate);
        setupMonthWheel(act, dialog);
        setupDayWheel(act, dialog);

        dialog.show();

    }

    private void bindConfirmButton(Activity act, Dialog dialog) {
        View confirm = dialog.findViewById(R.id.dateViewConfirm);
        confirm.setOnClickListener(view -> onConfirm(act, dialog, view));
    }

    private void bindCancelButton(Activity act, Dialog dialog) {
        View cancel = dialog.findViewById(R.id.dateViewCancel);
        cancel.setOnClickListener(view -> onCancel(act, dialog, view));
    }

    private void setupDayWheel(Activity act, Dialog dialog) {
        dayList = buildDayList();
        dayWheel = dialog.findViewById(R.id.dateViewDay);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelSize(5);
        dayWheel.setWheelClickable(true);
        dayWheel.setWheelData(dayList);
        // dayIndex was computed by buildDayList a few lines above, so this selection matches the
        // clamped selectedDay.
        dayWheel.setSelection(dayIndex);
        dayWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        dayWheel.setWheelBg(Color.parseColor("#ffffff"));
        dayWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        dayWheel.setStyle(style);
        dayWheel.setWheelAdapter(new WheelAdapter(act));
        //延迟设置滚轮的选择监听
        ActivityStack.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setYearListener(act);
                setMonthListener(act);
                setDayListener(act);
            }
        }, 1000);
    }

    private void setupMonthWheel(Activity act, Dialog dialog) {
        monthList = buildMonthList();
        monthWheel = dialog.findViewById(R.id.dateViewMonth);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelSize(5);
        monthWheel.setWheelClickable(true);
        monthWheel.setWheelData(monthList);
        monthWheel.setSelection(monthIndex);
        monthWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        monthWheel.setWheelBg(Color.parseColor("#ffffff"));
        monthWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        monthWheel.setStyle(style);
        monthWheel.setWheelAdapter(new WheelAdapter(act));
    }

    private void setupYearWheel(Activity act, Dialog dialog, String selectedDate) {
        // Besides returning the rows, this call sets every selected field, every bound field and
        // yearIndex, which the month and day setup rely on.
        List<String> yearList = buildYearList(selectedDate);
        yearWheel = dialog.findViewById(R.id.dateViewYear);
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelSize(5);
        yearWheel.setWheelClickable(true);
        yearWheel.setWheelData(yearList);
        yearWheel.setSelection(yearIndex);
        yearWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        yearWheel.setWheelBg(Color.parseColor("#ffffff"));
        yearWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        yearWheel.setStyle(style);
        yearWheel.setWheelAdapter(new WheelAdapter(act));
    }

    private List<String> buildYearList(String selectedDate) {
        List<String> yearList = new ArrayList<>();
        // With no date given, the app's default birthday becomes the starting pick.
        if (TextUtils.isEmpty(selectedDate)) {
            selectedDate = AppInit.getInstance().birthdayDefault();
        }
        List<Integer> selectedDateList = parseDate(selectedDate);
        selectedYear = selectedDateList.get(0);
        selectedMonth = selectedDateList.get(1);
        selectedDay = selectedDateList.get(2);
        List<Integer> maxDateList = parseDate(AppInit.getInstance().birthdayLate());
        maxYear = maxDateList.get(0);
        maxYearMonth = maxDateList.get(1);
        maxYearDay = maxDateList.get(2);
        List<Integer> minDateList = parseDate(AppInit.getInstance().birthdayEarly());
        minYear = minDateList.get(0);
        minYearMonth = minDateList.get(1);
        minYearDay = minDateList.get(2);
        AppLog.logFlow("日期的最大年份：" + maxYear + "_最小年份：" + minYear + "_选中年份：" + selectedYear);
        String year = "";
        // Years run from latest to earliest. For example, bounds 2006 and 1950 give 57 rows, from
        // "2006年" down to "1950年", and a selected 1998 sits at index 8.
        for (int i = maxYear; i >= minYear; i--) {
            String ss = i + "年";
            yearList.add(ss);
            if (i == selectedYear) {
                year = ss;
            }
        }
        // A selected year outside the bounds matches no row, so yearIndex keeps its earlier value,
        // which is 0 on a fresh picker.
        if (!TextUtils.isEmpty(year)) {
            yearIndex = yearList.indexOf(year);
        }
        return yearList;
    }

    private void onCancel(Activity act, Dialog dialog, View view) {
        AppUtil.trackEvent(act, "click_CancelBT_birthday_inRegisterPage_Style2_UI4");
        dialog.dismiss();
        // An empty string marks a cancel and differs from any value formatDate can build.
        if (callback != null) callback.onBack("");
    }

    private void onConfirm(Activity act, Dialog dialog, View view) {
        AppUtil.trackEvent(act, "click_SureBT_birthday_inRegisterPage_Style2_UI4");
        dialog.dismiss();
        if (callback != null) {
            // Returns whatever the fields hold, including values clamped by the last rebuild.
            callback.onBack(formatDate());
        }
    }

    private void setYearListener(Activity act) {
        yearWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                onYearItem(position, (String) item);
            }

            public void onYearItem(int position, String str) {
                // Items have the form "<year>年", so the text before 年 is the year.
                String[] ss = str.split("年");
                String year = ss[0];
                selectedYear = CommonUtils.parseIntOrZero(year);
                AppLog.logFlow("当前生日选择 年份：" + selectedYear + "_" + maxYear + "_" + minYear);
                // At a bound year the month list is always rebuilt so that it can be cut at the
                // bound month. Both bound branches return early, so the log and the tracking event
                // at the end run only for a year strictly between the bounds.
                if (selectedYear == maxYear) {
                    monthList = buildMonthList();
                    monthWheel.resetData(monthList);
                    monthWheel.setSelection(monthIndex);

                    //最大容许日期为新增月的最大天数
                    dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }
                    return;
                } else if (selectedYear == minYear) {
                    //处理最小值
                    monthList = buildMonthList();
                    monthWheel.resetData(monthList);
                    monthWheel.setSelection(monthIndex);

                    //最大容许日期为新增月的最大天数
                    dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }
                    return;
                } else {
                    // A year between the bounds needs all 12 months. A list of another size is
                    // left over from a bound year. The day wheel is rebuilt for the new year.
                    if (monthList != null && monthList.size() != 12) {
                        //如果 月的列表 不等于 12个月。则重新设置月的值
                        monthList = buildMonthList();
                        monthWheel.resetData(monthList);
                        monthWheel.setSelection(monthIndex);
                    }
                    dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }
                }
                AppLog.logFlow("当前生日选择 年份：" + str);
                AppUtil.trackEvent(act, "click_YearBT_birthday_inRegisterPage_Style2_UI4");
            }
        });
    }

    private void setMonthListener(Activity act) {
        monthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                onMonthItem(position, (String) item);
            }

            public void onMonthItem(int position, String str) {
                try {
                    AppLog.logFlow("当前生日选择 月份：" + str);
                    // An empty item leaves the month unchanged. Any exception while parsing or
                    // rebuilding is only printed, and the fields keep whatever was written before
                    // it.
                    if (TextUtils.isEmpty(str)) return;
                    String[] ss = str.split("月");
                    String currentMonth = ss[0];
                    selectedMonth = CommonUtils.parseIntOrZero(currentMonth);
                    //最大容许日期为新增月的最大天数
                    BirthdayPicker.this.dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }
                    AppUtil.trackEvent(act, "click_MonthBT_birthday_inRegisterPage_Style2_UI4");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDayListener(Activity act) {
        dayWheel.setOnWheelItemSelectedListener((position, item) -> onDaySelected(act, position, (String) item));
    }

    private void onDaySelected(Activity act, int position, String str) {
        // Only the stored day changes; no other wheel depends on it.
        if (str != null && !str.equals("")) {
            String[] ss = str.split("日");
            String day = ss[0];
            selectedDay = CommonUtils.parseIntOrZero(day);
        }
        AppUtil.trackEvent(act, "click_DayBT_birthday_inRegisterPage_Style2_UI4");
    }

    private List<String> buildDayList() {
        // maxDay is the length of the month and handles leap years, as far as AppUtil does. It is
        // not the top in the max-bound branch, where maxYearDay is the top.
        int maxDay = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        // For example, moving from 31 January to February clamps 31 down to the February length
        // that AppUtil returns.
        if (selectedDay > maxDay) {
            selectedDay = maxDay;
        }
        List<String> list = new ArrayList<>();
        //判断当前日期
        AppLog.logFlow("当前的年份：" + selectedYear + "_选中月份" + selectedMonth + "_maxYear:" + maxYear + "_maxYearMonth:" + maxYearMonth);
        String currentDay = "";
        // Latest allowed month: days run from maxYearDay down to 1, so no day after the latest
        // date is offered.
        if (selectedYear == maxYear && selectedMonth == maxYearMonth) {
            AppLog.logFlow("当前生日选择 日期 位置信息xx：1");
            if (selectedDay > maxYearDay) {
                AppLog.logFlow("当前生日选择 日期 位置信息xx：2");
                selectedDay = maxYearDay;
            }
            for (int i = maxYearDay; i >= 1; i--) {
                String ss = i + "日";
                list.add(ss);
                if (i == selectedDay) {
                    currentDay = ss;
                }
            }
        } else if (selectedYear == minYear && selectedMonth == minYearMonth) {
            AppLog.logFlow("当前生日选择 日期 选中日期：3A");
            //A：选中的值小于最小值 则重置值。否则不变
            if (selectedDay < minYearDay) {
                selectedDay = minYearDay;
            }
            for (int i = maxDay; i >= minYearDay; i--) {
                String ss = i + "日";
                list.add(ss);
                if (i == selectedDay) {
                    currentDay = ss;
                }
            }

        } else {
            AppLog.logFlow("当前生日选择 日期 选中日期：3A:" + selectedDay);
            for (int i = maxDay; i >= 1; i--) {
                String ss = i + "日";
                list.add(ss);
                if (i == selectedDay) {
                    AppLog.logFlow("当前生日选择 日期 选中日期：3A重置:" + selectedDay);
                    currentDay = ss;
                }
            }

        }

        AppLog.logFlow("当前生日选择 日期 位置 选中日期：" + currentDay + "_" + selectedDay + "_" + maxDay);
        // When no row matches the pick, the wheel starts at the top row, the latest day, while
        // selectedDay keeps its value.
        if (!TextUtils.isEmpty(currentDay)) {
            dayIndex = list.indexOf(currentDay);
            AppLog.logFlow("当前生日选择 日期 选中日期：" + currentDay + "_日期位置：" + dayIndex + "_size:" + list.size());
        } else {
            dayIndex = 0;
            AppLog.logFlow("当前生日选择 日期 选中日期：重置：" + currentDay + "_日期位置：" + dayIndex + "_size:" + list.size());
        }

        return list;
    }

    private List<String> buildMonthList() {
        List<String> list = new ArrayList<>();
        AppLog.logFlow("当前的年份：" + selectedYear + "_选中月份" + selectedMonth + "_maxYear:" + maxYear + "_maxYearMonth:" + maxYearMonth);
        String currentMonth = "";
        // Only the latest allowed year is cut at maxYearMonth; every other year offers months up
        // to 12.
        int maxMonth = selectedYear == maxYear ? maxYearMonth : 12;
        //1.生日年份等于最大年份  的处理(月份最多不能比最大年份的月份超过的的-最大日期)
        if (selectedYear == maxYear || selectedYear != minYear) {
            for (int i = maxMonth; i >= 1; i--) {
                String ss = i + "月";
                list.add(ss);
                if (i == selectedMonth) {
                    currentMonth = ss;
                }
            }
        }

        //2.生日年份等于最小年份  的处理(最小值比较。生日的月份一定要 大于或者等于设置的 最小月份)
        if (selectedYear == minYear) {
            //A：选中的值小于最小值 则重置值。否则不变
            if (selectedMonth < minYearMonth) {
                selectedMonth = minYearMonth;
            }
            for (int i = maxMonth; i >= minYearMonth; i--) {
                String ss = i + "月";
                list.add(ss);
                if (i == selectedMonth) {
                    currentMonth = ss;
                }
            }
        }

        if (!TextUtils.isEmpty(currentMonth)) {
            monthIndex = list.indexOf(currentMonth);
        } else {
            monthIndex = 0;
        }
        return list;
    }

    /**
     * 0：年  1：月   2：日
     */
    private List<Integer> parseDate(String dateStr) {
        // Expects "year/month/day" with exactly three parts, and each part goes through
        // AppUtil.toInt.
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(dateStr)) dateStr = AppInit.getInstance().birthdayDefault();
        if (dateStr.contains("/")) {
            String[] dateArr = dateStr.split("/");
            if (dateArr.length == 3) {
                list.add(AppUtil.toInt(dateArr[0]));
                list.add(AppUtil.toInt(dateArr[1]));
                list.add(AppUtil.toInt(dateArr[2]));
            }
        }
        // Text without "/" or with another number of parts falls back to 1998/1/1, so callers can
        // always read indices 0 to 2.
        if (list.size() == 0) {
            list.add(1998);
            list.add(1);
            list.add(1);
        }
        return list;
    }

    private String formatDate() {
        // There is no zero padding, so the result looks like 1998/3/7. This is the same slash form
        // parseDate reads, so the value can be passed back to show as the selected date.
        return selectedYear + "/" + selectedMonth + "/" + selectedDay;
    }
}

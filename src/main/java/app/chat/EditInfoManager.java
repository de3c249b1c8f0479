/*
 * Drives a profile-editing screen: it fills rows, tag chips, the voice clip, the album strip and
 * reward tips into views the given Activity already holds, and sends each edited field to the
 * server. A row click goes through editItem, which opens a picker or another screen; a picker
 * choice passes a save method's change check and reaches submitEdit, which builds a request
 * carrying only that one field. On success the manager writes values that other screens left in
 * shared AppConfig fields into the rows it holds through weak references, then reloads the edit
 * detail to redraw tips and the incomplete flag. One shared instance keeps these references, the
 * photo list and the voice play flag across calls.
 */
package app.chat;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.UpdateCallback;
import app.chat.helper.ActionRouter;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.ActivityStack;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.CornerPosition;
import app.util.ImageLoader;
import app.util.ViewIconHelper;

import com.google.android.flexbox.FlexboxLayout;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.EditInfoOne;
import com.jaltavel.baselibrary.bean.EditInfoThree;
import com.jaltavel.baselibrary.bean.EditInfoTwo;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.ModifyInfoRes;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.PicOrVideoList;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityProfession;
import zyxd.ycm.live.ui.activity.ActivitySignTrueLove;
import zyxd.ycm.live.ui.activity.EditNickNameActivity;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Used as a single process-wide object, so a picker result or another screen's return can still
 * reach row views bound earlier; views are held only through weak references, so a finished
 * Activity's views can still be collected.
 */
public class EditInfoManager {
    /**
     * Created lazily by getInstance; no shown code resets it.
     */
    private static EditInfoManager instance;
    /**
     * Each points at the value TextView of a row whose edit is pending in another screen;
     * refreshFieldViews writes the returned value into it and then drops the reference, while a
     * failed save only clears the referent.
     */
    private WeakReference<TextView> nicknameRef, trueLoveRef, careerRef; //设置修改的昵称
    /**
     * Written by checkIncomplete: true when any of the eight reward-tip fields of the last loaded
     * detail is non-empty.
     */
    public boolean incomplete = false;//是否有未填写的资料
    /**
     * Full album URLs built by loadAlbum; null before the first successful load and after
     * clearPhotos.
     */
    private List<String> photoList; // 相册

    //语音播放
    private boolean voicePlaying = false;

    /**
     * Clears each referent but leaves the WeakReference objects in place, so refreshFieldViews
     * still enters its branches, finds null views and changes nothing.
     */
    private void clearViewRefs() {
        if (nicknameRef != null) {
            nicknameRef.clear();
        }
        if (trueLoveRef != null) {
            trueLoveRef.clear();
        }
        if (careerRef != null) {
            careerRef.clear();
        }
    }

    /**
     * Rebuilds the second section from scratch: one inflated row per lifestyle entry, titled with
     * the key, showing the value, colored by whether it shows the placeholder, and wired to
     * onMoreItemClick.
     */
    private void fillMoreInfo(final Activity activity, PersonaRespond ar, EditUserDetailInfo bean) {
        // A LinkedHashMap keeps insertion order, so rows appear in the order the builder put the
        // entries.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        Map<String, String> lifestyle = new ProfileFieldBuilder().buildLifestyleMap(ar);
        linkedHashMap.putAll(lifestyle);
        LinearLayout editParent = (LinearLayout) activity.findViewById(R.id.editMoreInfoParent);
        // Without this, every refill would append a second copy of each row.
        editParent.removeAllViews();
        for (String key : linkedHashMap.keySet()) {
            View v = activity.getLayoutInflater().inflate(R.layout.tccl_edit_item_view, null, false);
            editParent.addView(v);
            TextView editItemTitle = (TextView) v.findViewById(R.id.editItemTitle);
            editItemTitle.setText(key);
            TextView editItemValue = (TextView) v.findViewById(R.id.editItemValue);
            String value = linkedHashMap.get(key);
            editItemValue.setText(value);
            // Only text exactly equal to the placeholder gets the muted color; any other text
            // counts as filled.
            if ("未填写".equals(value)) {
                editItemValue.setTextColor(activity.getColor(R.color.dynamic_main_color2));
            } else {
                editItemValue.setTextColor(activity.getColor(R.color.main_color2));
            }

            // The captured value is passed along, but onMoreItemClick reads the row's current text
            // instead, so a second edit compares against the latest saved choice.
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.editItemParent);
            relativeLayout.setOnClickListener(view -> onMoreItemClick(
                    activity, key, value, editItemValue, bean, view));

        }

    }

    /**
     * Opens the editor that fits the row title key, seeding pickers with value, the row's current
     * text; keys not listed fall through and do nothing. Picker choices go to one save method per
     * field, which decides whether the choice differs before calling saveField. Nickname, career
     * and sign edits happen on other screens, so their row TextViews are kept in weak references
     * for refreshFieldViews to fill in later.
     */
    private void editItem(Activity activity, String key, String value,
                          TextView editItemValue, EditUserDetailInfo bean) {
        List<String> values;
        switch (key) {
            case "昵称":
                // Replaces any earlier pending nickname row, so only the row clicked last receives
                // the new name.
                if (nicknameRef != null) {
                    nicknameRef.clear();
                    nicknameRef = null;
                }
                nicknameRef = new WeakReference<>(editItemValue);
                Intent jumpNickNameIntent = new Intent(activity,
                        EditNickNameActivity.class);
                // The editor starts with the row's displayed text, which may be the placeholder.
                jumpNickNameIntent.putExtra("editNickName", CommonUtils
                        .getTextViewString(editItemValue));
                CommonUtils.startActivityAndFinish(activity,
                        jumpNickNameIntent, false);
                break;
            case "生日":
                // The chosen date is saved under field e through saveTrueLove.
                PickerHelper.getInstance().showDatePicker(activity, editItemValue, date -> saveTrueLove(value, activity, date));
                break;
            case "情感状况":
                EditInfoThree g = bean.getA();
                String valG = g.getB();
                // Options arrive as one string separated by '#'; the stored current choice (getB)
                // sets the start position, or position 0 when it is not among them.
                values = Arrays.asList(g.getA().split("#"));
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 3, indexOfValue(valG, values), item -> saveRelationship(value, activity, item));
                break;
            case "身高":
                EditInfoTwo h = bean.getB();
                // The stored number gets the unit so it can match generated entries, e.g. getD 170
                // becomes '170cm' and matches that entry.
                String valHe = h.getD() + "cm";
                // getA, getB and getC serve as start, maximum and step; see buildNumberList.
                values = buildNumberList(h.getA(), h.getB(), h.getC(), "cm");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 5, indexOfValue(valHe, values), item -> saveHeight(value, activity, item));
                break;
            case "体重":
                EditInfoTwo w = bean.getC();
                String valW = w.getD() + "kg";
                values = buildNumberList(w.getA(), w.getB(), w.getC(), "kg");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 5, indexOfValue(valW, values), item -> saveWeight(value, activity, item));
                break;
            case "学历":
                EditInfoThree k = bean.getE();
                String valK = k.getB();
                values = Arrays.asList(k.getA().split("#"));
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 5, indexOfValue(valK, values), item -> saveEducation(value, activity, item));
                break;
            case "月收入":
                EditInfoThree j = bean.getD();
                String valJ = j.getB();
                values = Arrays.asList(j.getA().split("#"));
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 5, indexOfValue(valJ, values), item -> saveIncome(value, activity, item));
                break;
            case "家乡":
                // No save method is attached here, unlike every other picker in this switch.
                PickerHelper.getInstance().showLocationPicker(activity, editItemValue);
                break;
            case "职业":
                if (careerRef != null) {
                    careerRef.clear();
                    careerRef = null;
                }
                // The current text goes through shared AppConfig; refreshFieldViews later reads
                // AppConfig.selectedCareer and writes it into the row held by careerRef.
                AppConfig.selectedCareer = value;
                careerRef = new WeakReference<>(editItemValue);
                AppUtil.trackEvent(activity, "click_ChooseCareer_InEditInformation");
                CommonUtils.startClassActivity(activity, ActivityProfession.class, false);
                break;
            case "接受约会":
                values = new ArrayList<>();
                values.add("是");
                values.add("否");
                AppUtil.trackEvent(activity, "click_Sure_InAcceptDate_InEditInformation");
                // This dialog always starts on '是' rather than on the row's current value.
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 3, indexOfValue("是", values), item -> saveAcceptDate(value, activity, item));
                break;
            case "交友目的":
                values = purposeOptions();
                AppUtil.trackEvent(activity, "click_Sure_InPurposeMF_InEditInformation");
                // Starts on a fixed option, not on the current value; the same holds for the
                // living, children, drinking, smoking, house, cooking, car and partner pickers
                // below.
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("结交知己玩伴", values), item -> savePurpose(value, activity, item));
                break;
            case "体型":
                EditInfoThree bodyTypeInfo = bean.getH();
                String bodyType = bodyTypeInfo.getB();
                values = Arrays.asList(bodyTypeInfo.getA().split("#"));
                int index = indexOfValue(bodyType, values);
                // When the current body type is not found, or is the first option, indexOfValue
                // gives 0 and the dialog starts at position 6 instead.
                int defaultIndex = index == 0 ? 6 : index;
                AppUtil.trackEvent(activity, "click_Sure_InBodyType_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 3, defaultIndex, item -> saveBodyType(value, activity, item));
                break;
            case "居住情况":
                values = livingOptions();
                AppUtil.trackEvent(activity, "click_Sure_InLivingSituation_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("住自己买的房", values), item -> saveLiving(value, activity, item));
                break;
            case "有无子女":
                values = new ArrayList<>();
                values.add("没有");
                values.add("有");
                AppUtil.trackEvent(activity, "click_Sure_InHaveChildren_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("没有", values), item -> saveChildren(value, activity, item));
                break;
            case "饮酒情况":
                values = drinkingOptions();
                AppUtil.trackEvent(activity, "click_Sure_InDrinking_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("从不", values), item -> saveDrinking(value, activity, item));
                break;
            case "抽烟情况":
                values = smokingOptions();
                AppUtil.trackEvent(activity, "click_Sure_InSmoke_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("从不", values), item -> saveSmoking(value, activity, item));
                break;
            case "是否购房":
                values = new ArrayList<>();
                values.add("暂未购房");
                values.add("已购房");
                values.add("计划中");
                AppUtil.trackEvent(activity, "click_Sure_InBuyHouse_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 3, indexOfValue("已购房", values), item -> saveHouse(value, activity, item));
                break;
            case "厨艺水平":
                values = cookingOptions();
                AppUtil.trackEvent(activity, "click_Sure_InCooking_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("厨神级", values), item -> saveCooking(value, activity, item));
                break;
            case "是否购车":
                values = carOptions();
                AppUtil.trackEvent(activity, "click_Sure_InBuyCar_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("已购车（豪华型）", values), item -> saveCar(value, activity, item));
                break;
            case "魅力部位":
                EditInfoThree charmPartInfo = bean.getI();
                String charmPart = charmPartInfo.getB();
                values = Arrays.asList(charmPartInfo.getA().split("#"));
                int indexQ = indexOfValue(charmPart, values);
                // Same rule as body type: an index of 0 is replaced by 6.
                int defaultIndexQ = indexQ == 0 ? 6 : indexQ;
                AppUtil.trackEvent(activity, "click_Sure_InCharmPart_InEditInformation");
                PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 5, defaultIndexQ, item -> saveCharmPart(value, activity, item));
                break;
            case "对另一半的要求":
                int msex = CacheData.INSTANCE.getMSex();
                // Cached sex code 0 gets malePreferenceOptions starting on '帅到炸'; any other code
                // gets femalePreferenceOptions starting on '是女的就行'. Both save through field z.
                if (msex == 0) {
                    values = malePreferenceOptions();
                    AppUtil.trackEvent(activity, "click_Sure_InTheOtherHalf_InEditInformation");
                    PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("帅到炸", values), item -> savePartnerRequirement(value, activity, item));
                } else {
                    values = femalePreferenceOptions();
                    AppUtil.trackEvent(activity, "click_Sure_InTheOtherHalf_InEditInformation");
                    PickerHelper.getInstance().showSelectDialog(activity, editItemValue, values, 2, indexOfValue("是女的就行", values), item -> savePartnerRequirement(value, activity, item));
                }

                break;

        }
    }

    // 更多信息点击监听
    private void onMoreItemClick(Activity activity, String key, String value, TextView editItemValue, EditUserDetailInfo bean, View view) {
        // The row's current text, not the value bound with the row, which a picker save may have changed.
        editItem(activity, key, CommonUtils.getTextViewString(editItemValue), editItemValue, bean);
    }


    /**
     * Any value CommonUtils.isNullString accepts becomes the placeholder '未填写', which fillBaseInfo
     * tests to skip units and pick the muted color.
     */
    private String valueOrUnfilled(String value) {
        return CommonUtils.isNullString(value) ? "未填写" : value;
    }

    /**
     * Sets the reward text and a leading drawable chosen by the cached sex code: 0 gets the
     * diamond icon, any other code the coin icon.
     */
    private void showRewardTip(TextView view, String tip) {
        // 安全检查：防止空视图导致崩溃
        if (view == null) {
            return;
        }
        // 调试日志
        AppLog.logFlow("编辑资料--设置奖励提示= " + tip);
        view.setText(tip);
        ViewIconHelper.INSTANCE.setTextDrawable(view,
                CacheData.INSTANCE.getMSex() == 0
                        ? R.mipmap.tccl_app_ic_like_diamond
                        : R.mipmap.tccl_app_ic_like_coin,
                2);
    }


    private List<String> carOptions() {
        // Each option list is one literal split on the '、' separator; Arrays.asList returns a
        // fixed-size list, so callers must not add to it.
        return Arrays.asList("已购车（豪华型）、已购车（中档）、已购车（经济型）、暂未购车".split("、"));
    }

    private List<String> cookingOptions() {
        return Arrays.asList("厨神级、家常菜好手、会做一点儿、不会做饭".split("、"));
    }

    private List<String> drinkingOptions() {
        return Arrays.asList("从不、有时、经常、看应酬需要".split("、"));
    }

    /**
     * The first call creates the shared instance; later calls return the same object.
     */
    public static EditInfoManager getInstance() {
        if (instance == null) {
            synchronized (EditInfoManager.class) {
                instance = new EditInfoManager();
            }
        }
        return instance;
    }

    /**
     * Builds picker entries from start toward max in steps of step, each with suffix, and always
     * ends with max. E.g. start 150, max 155, step 2: 150cm is added, then 152cm and 154cm, then
     * 156 is not below 155 so the loop stops, and 155cm is appended, giving four entries. When
     * start plus step already reaches max, the list is just start and max; the loop also stops
     * after max turns.
     */
    private List<String> buildNumberList(int start, int max, int step, String suffix) {
        List<String> list = new ArrayList<>();
        int i = start;
        list.add(i + suffix);
        for (int j = 0; j < max; j++) {
            i += step;
            if (i >= max) {
                break;
            }
            list.add(i + suffix);
        }
        list.add(max + suffix);
        return list;
    }

    /**
     * Integer counterpart of pickIfKey: value for the matching field, -1 for every other integer
     * field.
     */
    private int matchIntValue(String key, String target, int value) {
        return key.equals(target) ? value : -1;
    }

    /**
     * 保存编辑字段到服务器
     */
    private void submitEdit(Activity activity, String key, String value, int valueInt, Callback cb) {

        // With a null activity no request is made, so no callback runs and no refresh happens.
        if (activity == null) return;
        AppLog.logDebug("更新的字段:" + key + "--value--" + value + "--valueInt--" + valueInt);

        // For fields l, m and f an empty value is sent as "0" instead.
        String[] fields = {"l", "m", "f"};
        for (String field : fields) {
            if (field.equals(key) && TextUtils.isEmpty(value)) {
                value = "0";
                break;
            }
        }

        // 只有与键名相同的字段带值，其余字段为空
        String b = pickIfKey(key, "b", value);
        // Example: key h with valueInt 170 gives h = 170, d, i, r and t = -1, and every string
        // field, targetKey included, empty.
        String c = pickIfKey(key, "c", value);
        int d = matchIntValue(key, "d", valueInt);
        String e = pickIfKey(key, "e", value);
        String fv = pickIfKey(key, "f", value);
        String g = pickIfKey(key, "g", value);
        int h = matchIntValue(key, "h", valueInt);
        int i = matchIntValue(key, "i", valueInt);
        String j = pickIfKey(key, "j", value);
        String k = pickIfKey(key, "k", value);
        String l = pickIfKey(key, "l", value);
        String m = pickIfKey(key, "m", value);
        String n = pickIfKey(key, "n", value);
        String o = pickIfKey(key, "o", value);
        String p = pickIfKey(key, "p", value);
        String q = pickIfKey(key, "q", value);
        int r = matchIntValue(key, "r", valueInt);
        String s = pickIfKey(key, "s", value);
        int t = matchIntValue(key, "t", valueInt);
        String u = pickIfKey(key, "u", value);
        String v = pickIfKey(key, "v", value);
        String w = pickIfKey(key, "w", value);
        String x = pickIfKey(key, "x", value);
        String y = pickIfKey(key, "y", value);
        String z = pickIfKey(key, "z", value);
        String targetKey = pickIfKey(key, "target", value);

        // The request is always for the cached current user.
        long uId = CacheData.INSTANCE.getMUserId();

        // Argument order follows the ModifyUserInfo constructor: the id, then b through z, then
        // target; d, h, i, r and t are the integer slots.
        ModifyUserInfo info = new ModifyUserInfo(uId, b, c, d,
                e, fv, g, h,
                i, j, k, l,
                m, n, o, p,
                q, r, s, t,
                u, v, w, x,
                y, z, targetKey
        );
        // 调试：打印完整请求参数
        AppLog.logDebug("编辑资料请求--" + info.toString());

        // On failure the server message is shown and pending row referents are cleared, so a later
        // refreshFieldViews writes nothing into those rows.
        ApiRequests.modifyUserInfo(activity, info, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int cmd) {
                super.onFail(msg, code, cmd);
                AppLog.logDebug("编辑用户信息--修改头像提示消息 error：" + msg);
                AppUtil.showToast(msg);
                clearViewRefs();
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int cmd) {
                super.onSuccess(result, msg, code, cmd);
                AppLog.logDebug("编辑用户信息--修改头像提示消息：" + msg + "结果= " + result);
                // A null result skips the event; a non-null result is read as ModifyInfoRes, and a
                // non-empty getB posts UpdatePersonalEve(1, false) on the default EventBus.
                if (result == null) {
                } else if (!(TextUtils.isEmpty(((ModifyInfoRes) result).getB()))) {
                    EventBus.getDefault().post(new UpdatePersonalEve(1, false));
                }
                // The steps from here on run whether or not result is null.
                AppConfig.profileChanged = true;
                // 服务器返回的msg保持原样输出到消息框
                AppUtil.showToast(msg);
                // Runs before the callback, so the callback sees rows already updated from
                // AppConfig.
                refreshFieldViews();

                // 如果有回调，执行回调
                if (cb != null) {
                    cb.callback();
                }

                CacheData.INSTANCE.setUpdateSelfInfo(false);
                // Reloading the detail redraws reward tips and recomputes incomplete after the
                // change.
                loadEditInfo(activity);

            }
        });
    }

    private List<String> livingOptions() {
        return Arrays.asList("住自己买的房、租房自住、与人合租、住宿舍、与父母同住".split("、"));
    }

    // 男生的择偶条件
    private List<String> femalePreferenceOptions() {
        return Arrays.asList("是女的就行、大眼睛、年轻、不看我手机、身材好、短发、长发、爱笑、温柔、持家、不打我、傻的可爱、美、拒绝剁手党、微胖、不粘人".split("、"));
    }


    // 女生对男生要求
    private List<String> malePreferenceOptions() {
        return Arrays.asList("帅到炸、180cm、安全感、上进心、暖男、不抽烟、脾气好、喜欢夜生活、有特长、爱运动、专一、会煮饭、萌大叔、要哄我、善良、宠我、工资上交、玉树临风".split("、"));
    }


    /**
     * Position of the first entry equal to value, or 0 when none matches, so a missing value lands
     * the picker on the first option; value must not be null. E.g. '165cm' in [150cm, 160cm,
     * 165cm] gives 2.
     */
    private int indexOfValue(String value, List<String> arr) {
        int location = -1;
        for (String str : arr) {
            location++;
            if (value.equals(str)) {
                return location;
            }
        }
        return 0;
    }

    private List<String> smokingOptions() {
        return Arrays.asList("从不、有时、经常、看应酬需要".split("、"));
    }

    /**
     * Returns value only for the field named by key and an empty string for every other field, so
     * each request carries a single string field.
     */
    private String pickIfKey(String key, String field, String value) {
        return key.equals(field) ? value : "";
    }

    private List<String> purposeOptions() {
        return Arrays.asList("结交知己玩伴、找寻恋爱对象、仅限结婚目的、找人陪伴 、单纯交友、打发时间".split("、"));
    }

    /**
     * Saves only a non-empty choice that does not contain the row's current text, so re-picking
     * the shown option sends nothing; while the placeholder is shown, any choice is saved. The
     * check is containment, not equality, and most save methods below use the same rule.
     */
    private void saveRelationship(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "g", item, -1);
            }
        }
    }

    /**
     * Sends the text under field h and the number with 'cm' removed as the integer, e.g. '172cm'
     * gives 172.
     */
    private void saveHeight(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "h", item, AppUtil.toInt(item.replace("cm", "")));
            }
        }
    }

    /**
     * Same pattern as height, under field i with the 'kg' suffix removed.
     */
    private void saveWeight(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "i", item, AppUtil.toInt(item.replace("kg", "")));
            }
        }
    }

    private void saveEducation(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "k", item, -1);
            }
        }
    }

    /**
     * Compares by equality, unlike most save methods, so a choice that merely contains the current
     * text is still sent.
     */
    private void saveIncome(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.equals(value)) {
                saveField(activity, "j", item, -1);
            }
        }
    }

    /**
     * '是' is sent as integer 0 and any other choice as 1, both under field r.
     */
    private void saveAcceptDate(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                if ("是".equals(item)) {
                    saveField(activity, "r", item, 0);
                } else {
                    saveField(activity, "r", item, 1);
                }
            }
        }
    }

    /**
     * Stored under the separate target slot rather than a lettered field.
     */
    private void savePurpose(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "target", item, -1);
            }
        }
    }

    private void saveBodyType(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "p", item, -1);
            }
        }
    }

    // 居住情况
    private void saveLiving(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "s", item, -1);
            }
        }
    }

    /**
     * Uses exact equality; '没有' is sent as integer 0 and any other choice as 1 under field t.
     */
    private void saveChildren(String value, Activity activity, String item) {
        AppLog.logDebug("编辑资料有无子女---" + item + "--value--" + value);
        if (!TextUtils.isEmpty(item)) {
            if (!TextUtils.equals(item, value)) {
                // 没有
                if ("没有".equals(item)) {
                    saveField(activity, "t", item, 0);
                } else {
                    saveField(activity, "t", item, 1);
                }
            }
        }
    }

    private void saveDrinking(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "w", item, -1);
            }
        }
    }

    private void saveSmoking(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "x", item, -1);
            }
        }
    }

    private void saveHouse(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "u", item, -1);
            }
        }
    }

    private void saveCooking(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "y", item, -1);
            }
        }
    }

    private void saveCar(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "v", item, -1);
            }
        }
    }

    private void saveCharmPart(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "q", item, -1);
            }
        }
    }

    private void savePartnerRequirement(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "z", item, -1);
            }
        }
    }


    /**
     * Reached from the birthday picker; writes field e.
     */
    private void saveTrueLove(String value, Activity activity, String item) {
        if (!TextUtils.isEmpty(item)) {
            if (!item.contains(value)) {
                saveField(activity, "e", item, -1);
            }
        }
    }


    // 真爱宣言点击监听

    private void onTrueLoveClick(TextView editTrueLove, Activity activity, PersonaRespond ar, View view) {
        // Drops any earlier pending row, so only this TextView receives the returned sign.
        if (trueLoveRef != null) {
            trueLoveRef.clear();
            trueLoveRef = null;
        }
        String value = CommonUtils.getTextViewString(editTrueLove);
        // The sample placeholder text is sent as an empty string, so the editor starts blank
        // instead of with the sample.
        if (activity.getString(R.string.example_true_love).equals(value)) {
            value = "";
        }
        trueLoveRef = new WeakReference<>(editTrueLove);
        // Seeds the shared sign with the current server value; refreshFieldViews reads it after a
        // save and shows the fill prompt while it is empty or '0'.
        AppConfig.trueLoveSign = ar.getE();

        Intent jumpTrueLoveIntent = new Intent(activity,
                ActivitySignTrueLove.class);
        jumpTrueLoveIntent.putExtra("editSign", value);
        CommonUtils.startActivityAndFinish(activity,
                jumpTrueLoveIntent, false);
    }
    // end真爱宣言

    // 标签点击监听

    private static void openLabelEditor(View view) {
        // No row reference is kept here, unlike the nickname, career and sign editors.
        AppLaunchHelper.launchEditLabelActivity();
    }
    // end 标签


    // 基础信息点击监听

    private void onBaseItemClick(Activity activity, String key, String value, TextView editItemValue, EditUserDetailInfo bean, View view) {
        // The row's current text, not the value bound with the row, which a picker save may have changed.
        editItem(activity, key, CommonUtils.getTextViewString(editItemValue), editItemValue, bean);
    }


    // 录制/重新录制按钮

    private static void onRecordClick(TextView editRecord, Activity activity, View view) {
        // The button text only picks which event is tracked; both cases open the same recorder
        // with true.
        if ("去录制".equals(CommonUtils.getTextViewString(editRecord))) {
            AppUtil.trackEvent(activity, "click_Record_InEditInformation");
        } else {
            AppUtil.trackEvent(activity, "click_Rerecord_InEditInformation");
        }
        ActionRouter.openVoiceRecord(true);
    }
    // end录制/重新录制按钮


    // 语音播放


    private void resetPlaying() {
        // Completion callback for the countdown, so the next tap starts playback again instead of
        // stopping it.
        voicePlaying = false;
    }

    /**
     * Flips state with voicePlaying: starting shows the play image, hides the pause layout and
     * starts the countdown with the clip URL; stopping reverses the visibility and stops the
     * countdown. The flag belongs to the manager, not to the views, so it carries over between
     * bindings.
     */
    private void toggleVoicePlay(ImageView editVoidPlay, RelativeLayout editVoidPause, Activity activity, TextView editVoiceLength, int voiceTime, String voiceUrl, View view) {
        if (!voicePlaying) {
            voicePlaying = true;
            editVoidPlay.setVisibility(View.VISIBLE);
            editVoidPause.setVisibility(View.GONE);
            Callback onComplete = this::resetPlaying;
            PickerHelper.getInstance().startCountdown(activity, editVoiceLength, voiceTime,
                    editVoidPlay, editVoidPause, voiceUrl, R.mipmap.tccl_app_ic_sound_hello_gif, onComplete);
        } else {
            voicePlaying = false;
            editVoidPlay.setVisibility(View.GONE);
            editVoidPause.setVisibility(View.VISIBLE);
            PickerHelper.getInstance().stopCountdown(editVoiceLength, voiceTime, editVoidPlay);
        }
    }
    // end语音播放


    private void bindTags(Activity activity, String value, FlexboxLayout tagContainer, LinearLayout editClick, TextView tagValueTv, EditUserDetailInfo bean, int type) {
        // Redraws one tag container from value, a '#'-separated list: type 1 uses options getG and
        // purple colors, any other type getF and pink. A value without '#' becomes a single tag;
        // otherwise empty pieces are dropped. With no tags the value text reads '未设置'; otherwise
        // it is emptied and one colored chip per tag is added. The click row always opens the
        // label editor.
        AppLog.logDebug("标签--参数= " + value);
        // Cleared first so a repeated bind does not duplicate chips.
        tagContainer.removeAllViews();
        List<EditInfoOne> options;
        String bgColor, textColor;
        if (type == 1) {
            options = bean.getG();
            bgColor = "#E9E4FF";
            textColor = "#7A60FF";
        } else {
            options = bean.getF();
            bgColor = "#FFE5EF";
            textColor = "#FF5596";
        }
        List<String> tagList = new ArrayList<>();
        // A null or empty value also goes to the split branch.
        if (!TextUtils.isEmpty(value) && !value.contains("#")) {
            tagList.add(value);
            AppLog.logDebug("得到的标签个数= 添加前1= " + value + "--list= " + tagList);
        } else {
            List<String> list = Arrays.asList(CommonUtils.splitSafe(value, "#"));
            if (list != null && list.size() > 0) {
                AppLog.logDebug("得到的标签个数= 添加前2= 标签_data为空_" + list + "_List_" + list.size());
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.isEmpty(list.get(i))) {
                        tagList.add(list.get(i));
                    }
                }
            }
        }
        AppLog.logDebug("得到的标签个数= " + tagList.size() + "--列表= " + tagList);
        List<String> markList = new ArrayList<>(9);
        extractNames(options);
        if (tagList.size() > 0 && !tagList.isEmpty()) {
            tagValueTv.setText("");
            for (String name : tagList) {
                markList.add(name);
                View v = View.inflate(activity,
                        R.layout.tccl_tag_view, null);
                TextView tagTv = (TextView) v.findViewById(R.id.tagTv);
                tagTv.setText(name);
                tagTv.setTextColor(Color.parseColor(textColor));
                // The 10dp corner radius is converted to pixels for the rounded background.
                CommonUtils.setRoundBackground(tagTv, bgColor,
                        bgColor, AppUtil.dip2px(activity, 10));
                tagContainer.addView(v);
            }
        } else {
            tagValueTv.setText("未设置");
        }

        editClick.setOnClickListener(v -> openLabelEditor(v));
    }

    /**
     * Same row building as fillMoreInfo, with nickname and birthday first, then the basic-info
     * entries. Height and weight rows get 'cm' or 'kg' appended unless they show the placeholder,
     * so a stored 170 reads '170cm', the form the height picker and saveHeight compare against.
     */
    private void fillBaseInfo(final Activity activity, PersonaRespond ar, EditUserDetailInfo bean) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("昵称", valueOrUnfilled(ar.getA()));

        linkedHashMap.put("生日", valueOrUnfilled(ar.getW()));
        Map<String, String> basicInfo = new ProfileFieldBuilder().buildBasicInfoMap(ar);
        linkedHashMap.putAll(basicInfo);

        LinearLayout editParent = (LinearLayout) activity.findViewById(R.id.editBaseInfoParent);

        editParent.removeAllViews();
        for (String key : linkedHashMap.keySet()) {
            View v = activity.getLayoutInflater().inflate(R.layout.tccl_edit_item_view, null, false);
            editParent.addView(v);
            TextView editItemTitle = (TextView) v.findViewById(R.id.editItemTitle);
            editItemTitle.setText(key);

            TextView editItemValue = (TextView) v.findViewById(R.id.editItemValue);
            String value = linkedHashMap.get(key);
            editItemValue.setText(value);
            if ("身高".equals(key)) {
                if (!"未填写".equals(value)) {
                    editItemValue.append("cm");
                }
            }
            if ("体重".equals(key)) {
                if (!"未填写".equals(value)) {
                    editItemValue.append("kg");
                }
            }
            if ("未填写".equals(value)) {
                // 未填写状态
                editItemValue.setTextColor(activity.getColor(R.color.dynamic_main_color2));
            } else {
                // 已填写：正常颜色
                editItemValue.setTextColor(activity.getColor(R.color.main_color2));
            }

            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.editItemParent);
            // The click reads the row's text at click time, not the value captured here.
            relativeLayout.setOnClickListener(view -> {
                onBaseItemClick(activity, key, value, editItemValue, bean, view);
            });
        }

    }

    /**
     * Empties and drops the current list; a list already returned by getPhotos is emptied too,
     * being the same object.
     */
    public void clearPhotos() {
        if (photoList != null) {
            photoList.clear();
            photoList = null;
        }
    }

    /**
     * Shows either the empty state or the player for the voice sign; the record button is wired in
     * both cases.
     */
    public void bindVoice(Activity activity, PersonaRespond ar) {
        String voiceSign = ar.getVoiceSign();
        TextView editRecord = (TextView) activity.findViewById(R.id.editRecord);
        ImageView editVoidPlay = (ImageView) activity.findViewById(R.id.editVoidPlay);
        RelativeLayout editVoidPause = (RelativeLayout) activity.findViewById(R.id.editVoidPause);
        LinearLayout editVoidBg = (LinearLayout) activity.findViewById(R.id.editVoidBg);
        LinearLayout editVoidHint = (LinearLayout) activity.findViewById(R.id.editVoidHint);
        View emptyView = activity.findViewById(R.id.emptyView);
        editRecord.setOnClickListener(v -> {
            onRecordClick(editRecord, activity, v);
        });
        // With no clip, the player, background and spacer are hidden, the hint is shown, the
        // button reads '去录制', and no play toggle is wired.
        if (CommonUtils.isNullString(voiceSign)) {
            editVoidPlay.setVisibility(View.GONE);
            editVoidPause.setVisibility(View.GONE);
            editVoidBg.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            editVoidHint.setVisibility(View.VISIBLE);
            editRecord.setText("去录制");
            editRecord.setTextColor(activity.getColor(R.color.dynamic_main_color2));
            return;
        }
        // A clip exists, so the sign reward tip is hidden here; a later showTips sets it again
        // from getL.
        activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.GONE);
        editVoidHint.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        editVoidBg.setVisibility(View.VISIBLE);
        editVoidPause.setVisibility(View.VISIBLE);
        editRecord.setText("重新录制");
        editRecord.setTextColor(activity.getColor(R.color.color_9C9C9C));
        TextView editVoiceLength = (TextView) activity.findViewById(R.id.editVoiceLength);
        int voiceTime = ar.getVoiceTime();
        // The duration is shown in seconds with two quote marks, e.g. 15 becomes 15''.
        editVoiceLength.setText(voiceTime + "''");
        editVoidBg.setOnClickListener(v -> {
            toggleVoicePlay(editVoidPlay, editVoidPause, activity, editVoiceLength, voiceTime, voiceSign, v);
        });
    }

    public void onResume() {

    }

    /**
     * Returns the stored list itself, which is null before a successful load or after clearPhotos.
     */
    public List<String> getPhotos() {
        return photoList;
    }

    /**
     * Requests the current user's own album and stores full URLs; the callback runs with 1 once
     * they are stored. Nothing is stored and no callback runs on failure.
     */
    public void loadAlbum(Activity activity, UpdateCallback callback) {

        if (activity == null) return;

        Long uId = CacheData.INSTANCE.getMUserId();
        // A negative cached id stops here and keeps the old list.
        if (uId < 0) return;

        // The old list is dropped before the request, so getPhotos returns null until the success
        // path runs.
        clearPhotos();
        List<String> photoUrls = new ArrayList<>();

        AppLog.logDebug("--请求我的相册接口--" + uId);
        ApiRequests.getImageList(uId, uId, null, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int cmd) {
                super.onFail(msg, code, cmd);
                AppLog.logDebug("--请求我的相册接口回调失败--" + msg + code + cmd);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int cmd) {
                super.onSuccess(result, msg, code, cmd);
                AppLog.logDebug("--请求我的相册接口回调成功--" + msg + code + cmd + "--数据--" + result);
                List<String> videoList;
                List<String> picList;
                // A successful result is read as PicOrVideoList without a type check.
                PicOrVideoList picOrVideoList = (PicOrVideoList) result;
                String preUrl = picOrVideoList.getA();
                picList = picOrVideoList.getB();
                videoList = picOrVideoList.getC();
                // Videos are added before pictures; each URL is the prefix, the user id, '_' and
                // the name, e.g. prefix P, id 42 and 'a.jpg' give 'P42_a.jpg'.
                if (videoList != null && videoList.size() > 0) {
                    for (String str : videoList) {
                        String url = preUrl + String.valueOf(uId) + "_" + str;
                        AppLog.logDebug("相册图片连接：" + url);
                        photoUrls.add(url);
                    }
                }
                if (picList != null && picList.size() > 0) {
                    for (String str : picList) {
                        String url = preUrl + String.valueOf(uId) + "_" + str;
                        AppLog.logDebug("相册图片连接：" + url);
                        photoUrls.add(url);
                    }
                }
                // Stored before the callback, so the callback can read it through getPhotos.
                setPhotos(photoUrls);
                // 如果有回调，执行回调
                if (callback != null) {
                    callback.onUpdate(1);
                }
            }
        });
    }

    /**
     * Collects each option's getB, skipping empty ones; list must not be null.
     */
    public List<String> extractNames(List<EditInfoOne> list) {
        List<String> arr = new ArrayList<>();
        for (EditInfoOne item : list) {
            if (!TextUtils.isEmpty(item.getB())) {
                arr.add(item.getB());
            }
        }
        return arr;
    }

    public void setPhotos(List<String> data) {
        this.photoList = data;
    }

    /**
     * Applies values that other screens left in AppConfig to the rows held by the three
     * references. A value is applied once, then both the shared value and the reference are
     * cleared; when a row or value is missing, the reference stays for a later call.
     */
    public void refreshFieldViews() {

        if (careerRef != null) {
            String tmpCareer;
            TextView tvCareer = careerRef.get();
            // Career is written only when both the shared value and the row exist.
            if (CommonUtils.isNullString(AppConfig.selectedCareer) || tvCareer == null) {
            } else {
                tmpCareer = AppConfig.selectedCareer;
                tvCareer.setText(tmpCareer);
                tvCareer.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color2));
                AppConfig.selectedCareer = null;
                careerRef.clear();
                careerRef = null;
            }
        }

        if (trueLoveRef != null) {
            String tmpSign;
            TextView tvTrueLove = trueLoveRef.get();
            if (tvTrueLove == null) {
            } else {
                // An empty or '0' sign shows the fill prompt and keeps the reference and the
                // shared value, so a later call can still apply a real sign.
                if (CommonUtils.isNullString(AppConfig.trueLoveSign) || "0".equals(AppConfig.trueLoveSign)) {
                    tvTrueLove.setText(R.string.edit_info_go_fill);
                    tvTrueLove.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color));
                } else {
                    tmpSign = AppConfig.trueLoveSign;
                    tvTrueLove.setText(tmpSign);
                    tvTrueLove.setTextColor(ActivityStack.getApplication().getColor(R.color.main_color2));
                    AppConfig.trueLoveSign = null;
                    trueLoveRef.clear();
                    trueLoveRef = null;
                }
            }
        }

        if (nicknameRef != null) {
            // tvBirthday holds the nickname row here; AppConfig.newNickName is applied only when
            // non-empty.
            TextView tvBirthday = nicknameRef.get();
            if (tvBirthday == null) {
            } else if (!CommonUtils.isNullString(AppConfig.newNickName)) {
                tvBirthday.setText(AppConfig.newNickName);
                AppConfig.newNickName = null;
                nicknameRef.clear();
                nicknameRef = null;
            }
        }
    }

    /**
     * 加载编辑资料--接口
     */
    public void loadEditInfo(Activity activity) {
        // A null activity only logs; otherwise the detail for the cached user id is requested, and
        // a result of type EditUserDetailInfo updates the tips and the incomplete flag.
        if (activity == null) {
            AppLog.logDebug("编辑资料接口获取 activity 为空 ");
        } else {
            ApiRequests.requestEditUserDetail(new EditUserDetailRequest(CacheData.INSTANCE.getMUserId()), null, new ResultCallbackAdapter() {
                @Override
                public void onSuccess(Object result, String msg, int code, int cmd) {
                    super.onSuccess(result, msg, code, cmd);
                    AppLog.logDebug("编辑资料接口获取成功--object= " + result + "--code= " + code);

                    if (result instanceof EditUserDetailInfo) {
                        final EditUserDetailInfo userDetail = (EditUserDetailInfo) result;
                        showTips(activity, userDetail);
                        checkIncomplete(userDetail);
                    }
                }
            });
        }
    }

    /**
     * Each of the eight tip containers is shown with its reward text when its field is non-empty,
     * else hidden: getJ head, getK love, getL sign, getM album, getN info1, getO info2, getP tag,
     * getQ info3.
     */
    public void showTips(Activity activity, EditUserDetailInfo what) {
        if (activity == null || what == null) {
            return;
        }
        // 调试日志
        AppLog.logFlow("编辑资料--加载未上传的奖励提示---" + what);
        if (!TextUtils.isEmpty(what.getJ())) {
            activity.findViewById(R.id.edit_tip_head_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_head_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getJ());
        } else {
            activity.findViewById(R.id.edit_tip_head_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(what.getK())) {
            activity.findViewById(R.id.edit_tip_love_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_love_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getK());
        } else {
            activity.findViewById(R.id.edit_tip_love_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(what.getL())) {
            activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_sign_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getL());
        } else {
            activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(what.getM())) {
            activity.findViewById(R.id.edit_tip_album_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_album_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getM());
        } else {
            activity.findViewById(R.id.edit_tip_album_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(what.getN())) {
            activity.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_info1_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getN());
        } else {
            activity.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(what.getO())) {
            activity.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_info2_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getO());
        } else {
            activity.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(what.getP())) {
            activity.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_tag_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getP());
        } else {
            activity.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(what.getQ())) {
            activity.findViewById(R.id.edit_tip_info3_ll).setVisibility(View.VISIBLE);
            TextView txt_reward_hint = activity.findViewById(R.id.edit_tip_info3_ll).findViewById(R.id.edit_info_tip_txt);
            showRewardTip(txt_reward_hint, what.getQ());
        } else {
            activity.findViewById(R.id.edit_tip_info3_ll).setVisibility(View.GONE);
        }
    }

    // 保存字段（不带回调）
    public void saveField(Activity activity, String key, String value, int valueInt) {
        // The request runs without a follow-up callback.
        AppLog.logDebug("编辑资料参数--key--" + key + "--value--" + value + "--valueInt--" + valueInt);
        submitEdit(activity, key, value, valueInt, null);
    }

    // 保存字段（带回调）
    public void saveFieldWithCallback(Activity activity, String key, String value, int valueInt, Callback callback) {
        // The callback runs only on success, after rows are refreshed and before the detail
        // reload.
        submitEdit(activity, key, value, valueInt, callback);
    }

    /**
     * An empty sign shows the sample text in grey; onTrueLoveClick later treats that sample as an
     * empty sign.
     */
    public void bindTrueLove(Activity activity, PersonaRespond ar) {
        TextView editTrueLove = (TextView) activity.findViewById(R.id.editTrueLove);
        String signLove = ar.getE();
        if (TextUtils.isEmpty(signLove)) {
            editTrueLove.setText(R.string.example_true_love);
            editTrueLove.setTextColor(activity.getColor(R.color.color_9C9C9C));
        } else {
            editTrueLove.setText(signLove);
            editTrueLove.setTextColor(activity.getColor(R.color.main_color2));
        }


        ((TextView) activity.findViewById(R.id.editTrueLove)).setOnClickListener(view -> {
            onTrueLoveClick(editTrueLove, activity, ar, view);
        });
    }

    /**
     * info must not be null; it checks the same eight fields that showTips displays.
     */
    public void checkIncomplete(EditUserDetailInfo info) {
        AppLog.logDebug("编辑资料判断是否有未完成的资料---");
        // 如果有任意一个字段有值，就表示有未完成的资料
        if (TextUtils.isEmpty(info.getJ()) &&
                TextUtils.isEmpty(info.getK()) &&
                TextUtils.isEmpty(info.getL()) &&
                TextUtils.isEmpty(info.getM()) &&
                TextUtils.isEmpty(info.getN()) &&
                TextUtils.isEmpty(info.getO()) &&
                TextUtils.isEmpty(info.getP()) &&
                TextUtils.isEmpty(info.getQ())) {
            incomplete = false;
        } else {
            incomplete = true;
        }
    }

    // 相册模块
    public void showAlbum(Activity activity, List<String> data) {
        // Rebuilds the album strip in list order: each non-empty entry becomes a 70dp square image
        // with an 8dp right margin. A null activity or list leaves the strip as it was.
        if (activity == null) {
            return;
        }
        if (data == null) {
            return;
        }
        LinearLayout layout = (LinearLayout) (activity.findViewById(R.id.editUserAlbumContainer));
        layout.removeAllViews();
        int margin = CommonUtils.dpToPx(8);
        int size = CommonUtils.dpToPx(70);

        for (int i = 0; i < data.size(); i++) {
            String str = data.get(i);
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            View v = activity.getLayoutInflater().inflate(R.layout.tccl_round_image_view, null, false);

            ImageView img = v.findViewById(R.id.roundImageView);
            String url = AppUtil.getUrlPath(activity, str);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
            params.rightMargin = margin;
            params.width = size;
            params.height = size;
            img.setLayoutParams(params);
            layout.addView(v);

            AppLog.logDebug("加载编辑相册的url：" + url);
            // Gender code 1 uses loadWithRadius and any other code loadWithTransform, both with
            // radius 5 on all corners.
            int gender = CommonUtils.loadGenderCode();
            if (gender == 1) {
                ImageLoader.loadWithRadius(img, url, CornerPosition.ALL, 5);
            } else {
                ImageLoader.loadWithTransform(img, url, CornerPosition.ALL, 5);
            }
        }
    }

    /**
     * Character tags come from base getF bound as type 0, so they use options getF and pink; hobby
     * tags from base getG bound as type 1 use options getG and purple.
     */
    public void bindTagsFields(Activity activity, PersonaRespond ar, EditUserDetailInfo bean) {
        EditUserBaseInfo userBaseInfo = ar.getBase();
        LinearLayout editCharacterClick = (LinearLayout) activity.findViewById(R.id.edit_character_click);
        TextView character_value = (TextView) activity.findViewById(R.id.editItemCharacterValue);
        FlexboxLayout character_container = (FlexboxLayout) activity.findViewById(R.id.edit_character_container);
        bindTags(activity, userBaseInfo.getF(), character_container, editCharacterClick, character_value, bean, 0);
        LinearLayout hobbyLayout = (LinearLayout) activity.findViewById(R.id.edit_hobby_click);
        TextView hobby_value = (TextView) activity.findViewById(R.id.editItemHobbyValue);
        FlexboxLayout hobby_container = (FlexboxLayout) activity.findViewById(R.id.edit_hobby_container);
        bindTags(activity, userBaseInfo.getG(), hobby_container, hobbyLayout, hobby_value, bean, 1);
    }

    public void loadIcon(Activity activity, String iconPath) {
        ImageView i = (ImageView) activity.findViewById(R.id.editIcon);
        String headUrl = AppUtil.getUrlPath(activity, iconPath);
        // The cached sex code also picks the placeholder shown when loading fails.
        if (CacheData.INSTANCE.getMSex() == 0) {//0女生
            ImageLoader.loadWithError(i, headUrl,R.mipmap.tccl_lib_iv_bg_circle_girl);
        } else {//1 男生
            ImageLoader.loadWithError(i, headUrl,R.mipmap.tccl_lib_iv_bg_circle_boy);
        }
    }

    /**
     * Fills the base section, then the more-info section; each clears and rebuilds only its own
     * container.
     */
    public void fillAllInfo(Activity activity, PersonaRespond data, EditUserDetailInfo bean) {
        // 分开填充编辑资料页
        fillBaseInfo(activity, data, bean);
        fillMoreInfo(activity, data, bean);
    }
}

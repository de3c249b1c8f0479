/*
 * Second step of setting the minor-mode password: the user re-enters the four parts, and they are
 * checked against the temporary key that YoungModelSetKeyPage stored in AppConfig2. Field watchers
 * keep the confirm button and focus in step with the input, as on the first step. On a match, the
 * temporary key is cleared and the joined value becomes the stored key. YoungModeClosePage is then
 * opened and YoungModeManager starts minor mode.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppLog;
import app.util.AppConfig2;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;

import java.util.Arrays;
import java.util.List;

import youth.YoungModeManager;
import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 第二次输入密码
 */
public class YoungModelConfirmKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_young_model_confirm_key_page_layout);
        //init topbar
        AppUtil.initBackView(this, "确认密码", 0, false, null);

        EditText key1 = findViewById(R.id.youngModelKey1);
        EditText key2 = findViewById(R.id.youngModelKey2);
        EditText key3 = findViewById(R.id.youngModelKey3);
        EditText key4 = findViewById(R.id.youngModelKey4);

        // There is one watcher per field, and all of them share the same four fields, so any edit
        // re-evaluates both the button and the focus.
        key1.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key2.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key3.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key4.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));

        TextView uid = findViewById(R.id.youngModelUserId);
        uid.setText("UID：" + CommonUtils.getMyUserIdLong());

        initConfirmButton(key1, key2, key3, key4);
    }

    private void initConfirmButton(EditText key1, EditText key2, EditText key3, EditText key4) {
        TextView nextButton = findViewById(R.id.youngModelConfirm);
        // The button starts unclickable; updateConfirmState sets its opacity and clickability
        // after the first edit.
        nextButton.setClickable(false);
        nextButton.setOnClickListener(v -> onConfirmClick(key1, key2, key3, key4, v));
    }

    private void onConfirmClick(EditText key1, EditText key2, EditText key3, EditText key4, View v) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);
        // This is checked again at click time, since setOnClickListener makes the view clickable
        // and the initial setClickable(false) does not block clicks.
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4))
            return;
        AppLog.logFlow("点击确认密码");
        String key = k1 + k2 + k3 + k4;
        // If the first step stored "1234" and the fields now read 1, 2, 3 and 4, the keys match.
        // Any other value leaves both the temporary key and the page unchanged.
        if (TextUtils.equals(AppConfig2.INSTANCE.getYoungModelTempKey(), key)) {
            //两次密码输入一致
            AppConfig2.INSTANCE.setYoungModelTempKey("");
            AppConfig2.INSTANCE.setYoungModelKey(k1 + k2 + k3 + k4);
            startActivity(new Intent(this, YoungModeClosePage.class));

            // Minor mode is started after the close page is launched, by which point the key is
            // already saved for YoungModeInputKeyPage to check.
            YoungModeManager.startYoungMode();
        }
    }

    private void updateConfirmState(EditText key1, EditText key2, EditText key3, EditText key4) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);
        TextView nextButton = findViewById(R.id.youngModelConfirm);
        // The button is off and at 40% opacity while any field is empty, and on and fully opaque
        // once all four fields hold text.
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4)) {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.4F);
        } else {
            nextButton.setClickable(true);
            nextButton.setAlpha(1F);
        }
        // 增加键盘跟随效果
        List<String> keyList = Arrays.asList(k1, k2, k3, k4);
        List<EditText> keyEditTextList = Arrays.asList(key1, key2, key3, key4);
        // Moves focus to the first empty field, for example key2 when only key1 is filled; focus
        // does not move when all four are filled.
        for (int i = 0; i < 4; i++) {
            String e = keyList.get(i);
            EditText keyEdit = keyEditTextList.get(i);
            if (TextUtils.isEmpty(e)) {
                keyEdit.requestFocus();
                break;
            }
        }
    }

    private TextWatcher createKeyTextWatcher(EditText key1, EditText key2, EditText key3, EditText key4) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState(key1, key2, key3, key4);
            }
        };
    }
}

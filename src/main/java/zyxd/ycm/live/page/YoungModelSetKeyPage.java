/*
 * First step of setting the minor-mode password. Each of the four fields gets a watcher that
 * re-runs updateNextState. That method enables the next button only when every field holds text,
 * and it moves focus to the first empty field. On next, the four parts are joined and kept in
 * AppConfig2 as a temporary key, then YoungModelConfirmKeyPage opens to compare a second entry
 * against it.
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

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 第一次输入密码
 */
public class YoungModelSetKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_young_model_setkey_page_layout);
        //init topbar
        AppUtil.initBackView(this, "设置密码", 0, false, null);

        EditText key1 = findViewById(R.id.youngModelKey1);
        EditText key2 = findViewById(R.id.youngModelKey2);
        EditText key3 = findViewById(R.id.youngModelKey3);
        EditText key4 = findViewById(R.id.youngModelKey4);

        // These are separate watcher instances, but each one updates using all four fields, so the
        // order in which the fields are typed does not matter.
        key1.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key2.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key3.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key4.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));

        TextView uid = findViewById(R.id.youngModelUserId);
        uid.setText("UID：" + CommonUtils.getMyUserIdLong());

        initNextButton(key1, key2, key3, key4);
    }

    private void initNextButton(EditText key1, EditText key2, EditText key3, EditText key4) {
        TextView nextButton = findViewById(R.id.youngModelNext);
        // The button is disabled and dimmed to 40% until all four fields are filled.
        nextButton.setClickable(false);
        nextButton.setAlpha(0.4F);
        nextButton.setOnClickListener(v -> onNextClick(key1, key2, key3, key4, v));
    }

    private void onNextClick(EditText key1, EditText key2, EditText key3, EditText key4, View v) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);
        // This check is needed because setOnClickListener makes the view clickable again, so it is
        // what stops a partial key from being saved.
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4))
            return;
        AppLog.logFlow("点击确认密码");
        // Fields holding 1, 2, 3 and 4 store "1234". This is only the temporary key, not the one
        // checked when leaving minor mode.
        AppConfig2.INSTANCE.setYoungModelTempKey(k1 + k2 + k3 + k4);
        Intent intent = new Intent(this, YoungModelConfirmKeyPage.class);
        // This page stays open beneath the confirm page.
        startActivity(intent);
    }

    private void updateNextState(EditText key1, EditText key2, EditText key3, EditText key4) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);
        TextView nextButton = findViewById(R.id.youngModelNext);
        // The state is re-evaluated on every edit, so clearing any one field disables the button
        // again.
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
        // Finds the first empty field in index order and focuses it, so after typing into key1,
        // focus jumps to key2 if key2 is still empty.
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
                updateNextState(key1, key2, key3, key4);
            }
        };
    }
}

/*
 * Asks for the four-part minor-mode password before leaving that mode. Each field gets its own
 * TextWatcher, and every edit re-runs updateConfirmState over all four fields. That method greys
 * or enables the confirm button and moves focus to the first empty field. On confirm, the parts
 * are joined and compared with the key kept in AppConfig2. A match clears the key, finishes every
 * open activity and opens login, while the forget-key link clears the key and logs out instead.
 */
package zyxd.ycm.live.page;

import app.chat.LogoutHelper;

import android.app.Activity;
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

import com.blankj.utilcode.util.ActivityUtils;
import com.tcchangliao.yikuo.R;

import java.util.Arrays;
import java.util.List;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 输入密码进入
 */
public class YoungModeInputKeyPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_young_model_input_key_page_layout);
        //init topbar
        AppUtil.initBackView(this, "输入密码", 0, false, null);

        EditText key1 = findViewById(R.id.youngModelKey1);
        EditText key2 = findViewById(R.id.youngModelKey2);
        EditText key3 = findViewById(R.id.youngModelKey3);
        EditText key4 = findViewById(R.id.youngModelKey4);

        // All four watchers call the same update with all four fields, so typing in any one of
        // them re-checks the whole password.
        key1.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key2.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key3.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));
        key4.addTextChangedListener(createKeyTextWatcher(key1, key2, key3, key4));

        TextView uid = findViewById(R.id.youngModelUserId);
        uid.setText("UID：" + CommonUtils.getMyUserIdLong());

        initForgetKeyButton();

        initConfirmButton(key1, key2, key3, key4);
    }

    private void initForgetKeyButton() {
        View forgetKey = findViewById(R.id.youngModelForgetKey);
        forgetKey.setOnClickListener(this::onForgetKeyClick);
    }

    /**
     * 忘记密码，回到登录页
     */
    private void onForgetKeyClick(View view) {
        AppConfig2.INSTANCE.setYoungModelKey("");
        LogoutHelper.logoutToLogin(this, 2);
    }

    private void initConfirmButton(EditText key1, EditText key2, EditText key3, EditText key4) {
        TextView nextButton = findViewById(R.id.youngModelConfirm);
        // The button starts disabled and dimmed to 40% opacity; updateConfirmState enables it once
        // all four fields hold text.
        nextButton.setClickable(false);
        nextButton.setAlpha(0.4F);
        nextButton.setOnClickListener(v -> onConfirmClick(key1, key2, key3, key4, v));
    }

    private void onConfirmClick(EditText key1, EditText key2, EditText key3, EditText key4, View v) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);
        // The guard is repeated here because setOnClickListener marks the view clickable again, so
        // a click can arrive while a field is still empty.
        if (TextUtils.isEmpty(k1) || TextUtils.isEmpty(k2) || TextUtils.isEmpty(k3) || TextUtils.isEmpty(k4))
            return;
        AppLog.logFlow("点击确认密码");
        // Fields holding 1, 2, 3 and 4 give the key "1234". The comparison is exact, so on a
        // mismatch the method just returns and nothing is shown.
        String key = k1 + k2 + k3 + k4;
        if (TextUtils.equals(AppConfig2.INSTANCE.getYoungModelKey(), key)) {
            //密码正确
            AppConfig2.INSTANCE.setYoungModelKey("");
            // Every activity in the stack is finished before login starts, so none of the pages
            // behind this one remain open.
            ActivityUtils.getActivityList().forEach(Activity::finish);
            AppUtil.startLoginActivity(this, null, true, 2);
        }
    }

    private void updateConfirmState(EditText key1, EditText key2, EditText key3, EditText key4) {
        String k1 = AppUtil.getEditText(key1);
        String k2 = AppUtil.getEditText(key2);
        String k3 = AppUtil.getEditText(key3);
        String k4 = AppUtil.getEditText(key4);
        TextView nextButton = findViewById(R.id.youngModelConfirm);
        // Any empty field keeps the button off; only when all four fields have text does it become
        // clickable at full opacity.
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
        // Focus goes to the first empty field in order: with key1 and key2 filled and key3 empty,
        // key3 gets focus. When all four are filled, focus stays where it is.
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

/*
 * Edits the nickname passed in the "editNickName" extra. A TextWatcher keeps the current text in
 * newSign, updates the count label and greys or highlights the save button. Save writes field "b"
 * through EditInfoManager and AppConfig.nickName only when the text has changed and is not empty.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.EditInfoManager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class EditNickNameActivity extends MyBaseActivity {

    /**
     * Original nickname from the intent, null when the extra is missing; newSign holds the latest
     * edited text.
     */
    private String sign;
    private String newSign;

    private void back() {
        sign = null;
        newSign = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then back() clears both fields and finishes.
        super.onBackPressed();
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tccl_edit_nick_name_view);
        sign = getIntent().getStringExtra("editNickName");
        initTopView();
        initContentView();
    }

    private void initTopView() {
        CommonUtils.setTransparentStatusBar(this);
        LinearLayout topStatusBar = (LinearLayout) findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topStatusBar.getLayoutParams();
        layoutParams.height = CommonUtils.getStatusBarHeightWithContext(EditNickNameActivity.this);
        topStatusBar.setLayoutParams(layoutParams);
    }

    private void initContentView() {
        RelativeLayout editBack = findViewById(R.id.editBack);
        editBack.setOnClickListener(v -> back());
        RelativeLayout editSave = findViewById(R.id.editSave);
        editSave.setOnClickListener(v -> {
            // With no original nickname, a non-empty new value is saved and an empty one just
            // closes. With an original, an unchanged value closes without saving, and an emptied
            // one shows a toast and keeps the screen open. For example, Amy to empty gives the
            // toast, and Amy to Bo saves Bo.
            if (TextUtils.isEmpty(sign)) {
                if (!TextUtils.isEmpty(newSign)) {
                    AppConfig.nickName = newSign;
                    EditInfoManager.getInstance().saveField(this, "b", newSign, -1);
                }
                back();
            } else {
                if (!sign.equals(newSign)) {
                    if (TextUtils.isEmpty(newSign)) {
                        AppUtil.showToast("请填写昵称");
                        return;
                    }
                    AppConfig.nickName = newSign;
                    EditInfoManager.getInstance().saveField(this, "b", newSign, -1);
                }
                back();
            }
        });

        TextView signCount = findViewById(R.id.editSignCount);
        TextView editSaveTv = findViewById(R.id.editSaveTv);
        EditText signedit = findViewById(R.id.editSignEdit);
        // The prefill runs before the watcher is attached, so the watcher does not fire; newSign
        // is set here by hand so that saving untouched text counts as unchanged.
        if (!TextUtils.isEmpty(sign)) {
            signedit.setText(sign);
            newSign = sign;
            signCount.setText(sign.length() + "/10");
        }

        signedit.addTextChangedListener(getTextChangeListener(signedit, signCount, editSave, editSaveTv));

        ImageView signClear = findViewById(R.id.editSignClear);
        signClear.setOnClickListener(v -> {
            // Clearing the field triggers the watcher, which sets newSign to empty.
            signedit.setText("");
            signedit.setHint("在此写下您的昵称～");
        });
    }

    private TextWatcher getTextChangeListener(EditText signedit, TextView signCount,
                                              RelativeLayout editSave,
                                              TextView editSaveTv) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The two early callbacks show the changed-character count, but afterTextChanged
                // then replaces it with the full length, so the length is what stays on screen.
                signCount.setText(count + "/" + 10);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                signCount.setText(count + "/" + 10);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String v = AppUtil.getEditText(signedit);
                newSign = v;
                // Empty text shows 0/10 and a greyed button. Text equal to the original is also
                // greyed, and any other text gets white text on the active background. The greying
                // is only visual: the save handler still runs on tap.
                if (TextUtils.isEmpty(v)) {
                    signCount.setText("0/" + 10);
                    editSaveTv.setTextColor(Color.parseColor("#999999"));
                    editSave.setBackgroundResource(R.drawable.tccl_ui1_radius40_d6d6d6_bg);
                    return;
                }
                int len = v.length();
                signCount.setText(len + "/" + 10);
                if (v.equals(sign)) {
                    editSaveTv.setTextColor(Color.parseColor("#999999"));
                    editSave.setBackgroundResource(R.drawable.tccl_ui1_radius40_d6d6d6_bg);
                } else {
                    editSaveTv.setTextColor(Color.WHITE);
                    editSave.setBackgroundResource(R.drawable.tccl_login_button_bg_phone);
                }
            }
        };
    }
}

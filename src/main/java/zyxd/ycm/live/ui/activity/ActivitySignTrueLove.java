/*
 * Edits the user's declaration text: the old text arrives in the "editSign" intent extra, the live
 * text is tracked in newSign, and the save button turns active when the live text differs from the
 * old one. Saving sends field "f" through EditInfoManager, stores the text in
 * AppConfig.trueLoveSign and closes the page. onCreate must read sign before initContentView,
 * which uses it to prefill the editor.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.EditInfoManager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.event.UpdatePersonalEve;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ActivitySignTrueLove extends MyBaseActivity {

    /**
     * Tag for the debug logs written by this page.
     */
    private String TAG="真爱宣言编辑";
    /**
     * Original text from the intent; null or empty means there was no previous declaration.
     */
    private String sign;
    /**
     * Latest editor text, set only in afterTextChanged; stays null if the user never edits, so
     * saving without edits sends nothing.
     */
    private String newSign;

    private void back() {

        sign = null;
        newSign = null;
        finish();
    }

    private TextWatcher getTextChangeListener(EditText editText, TextView showNum, RelativeLayout saveParent, TextView saveTv) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // afterTextChanged runs after both of these and rewrites the counter, so the
                // counter ends up showing the full text length.
                showNum.setText(count + "/40");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showNum.setText(count + "/40");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = AppUtil.getEditText(editText);
                newSign = data;
                AppLog.logDebugTagged(TAG,"afterTextChanged--data= "+data +"--newSign= "+newSign);
                // Empty text counts as a change only when there was old text: clearing "hi" makes
                // the button white and active, while an empty editor with no old text stays grey.
                if (TextUtils.isEmpty(data)) {
                    showNum.setText("0/40");
                    if (!TextUtils.isEmpty(sign)) {

                        saveTv.setTextColor(Color.WHITE);
                        saveParent.setBackgroundResource(R.drawable.tccl_login_button_bg_phone);
                    } else {

                        saveTv.setTextColor(Color.parseColor("#999999"));
                        saveParent.setBackgroundResource(R.drawable.tccl_ui1_radius40_d6d6d6_bg);
                    }
                } else {
                    showNum.setText(data.length() + "/40");
                    // Non-empty text is active exactly when it differs from the original.
                    if (!data.equals(sign)) {

                        saveTv.setTextColor(Color.WHITE);
                        saveParent.setBackgroundResource(R.drawable.tccl_login_button_bg_phone);
                    } else {

                        saveTv.setTextColor(Color.parseColor("#999999"));
                        saveParent.setBackgroundResource(R.drawable.tccl_ui1_radius40_d6d6d6_bg);
                    }
                }
            }
        };
    }

    private void initContentView() {

        RelativeLayout editBackParent = findViewById(R.id.editBack);
        editBackParent.setOnClickListener(v -> back());

        RelativeLayout saveParent = findViewById(R.id.editSave);
        saveParent.setOnClickListener(v -> {

            // trueLoveSignSaveTapped is set on every save tap, even when nothing is sent.
            AppConfig.trueLoveSignSaveTapped=true;
            // With no old text, a non-empty new text is saved; this branch closes without posting
            // the refresh event.
            if (TextUtils.isEmpty(sign)) {//id=f

                AppLog.logDebugTagged(TAG,"旧等于空，旧内容= "+sign);
                if (!TextUtils.isEmpty(newSign)) {
                    AppLog.logDebugTagged(TAG,"新不为空，存新内容到接口= "+sign);
                    AppConfig.trueLoveSign = newSign;
                    EditInfoManager.getInstance().saveField(this, "f", newSign, -1);
                }
                back();
            } else {

                // Empty or unchanged text is not sent: old "a" with new "" saves nothing, and old
                // "a" with new "b" saves "b".
                if (!TextUtils.isEmpty(newSign) && !sign.equals(newSign)) {
                    AppLog.logDebugTagged(TAG,"旧等于新，--旧内容= "+sign+"--新内容= "+newSign);
                    AppConfig.trueLoveSign = newSign;
                    EditInfoManager.getInstance().saveField(this, "f", newSign, -1);
                }

                back();
                // Posted after finish() is requested with update type 1; any subscriber that
                // filters on a different type ignores it.
                EventBus.getDefault().post(new UpdatePersonalEve(1,false));//通知刷新个人数据
            }
        });

        TextView showSignNum = findViewById(R.id.editSignCount);
        TextView saveTv = findViewById(R.id.editSaveTv);

        EditText editText = findViewById(R.id.editSignEdit);
        // The prefill happens before the watcher is attached, so it does not set newSign or
        // restyle the button.
        if (!TextUtils.isEmpty(sign)) {

            editText.setText(sign);
            showSignNum.setText(sign.length() + "/40");
        }

        editText.addTextChangedListener(getTextChangeListener(editText, showSignNum, saveParent, saveTv));

        ImageView editSignClearView = findViewById(R.id.editSignClear);
        editSignClearView.setOnClickListener(v -> {

            // setText("") fires the watcher, which sets newSign to "" and updates the counter and
            // button.
            editText.setText("");
            editText.setHint("在此写下您的真爱宣言～");
        });
    }

    private void initTopView() {
        CommonUtils.setTransparentStatusBar(this);
        LinearLayout layout = findViewById(R.id.topStatuesBar);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        params.height = CommonUtils.getStatusBarHeightWithContext(this);
        layout.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tccl_sign_true_love_view);
        // Read before initContentView so the editor can be prefilled.
        sign = getIntent().getStringExtra("editSign");
        initTopView();
        initContentView();
    }
}

/*
 * Lets the user change the password with three fields for the old password, the new password and
 * the new password again, plus an error line and an OK button. One TextWatcher on all three fields
 * reruns the checks after each edit and shows the first failing message, or blanks it. The OK
 * click runs the same checks in the same order and calls Api.updatePassword only when all of them
 * pass. On success it shows a toast and sets a result through IntentBuilder on the hosting
 * activity.
 */
package com.caltabex.leopard.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.utils.XUtils;
import com.fast.frame.activity.IntentBuilder;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

@ContentView(R.layout.fragment_update_pwd)
public class FragmentUpdatePwd extends FragmentCommon {

    @BindView(R.id.et_src_pwd)
    EditText etSrcPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_again_pwd)
    EditText etNewAgainPwd;
    @BindView(R.id.tv_error)
    TextView tvError;

    /**
     * One watcher serves all three fields, so it ignores the Editable it receives and rereads
     * every field. Example: old "a", new "abc12345", repeat "abc1234" passes the empty checks and
     * stops at the mismatch message.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // All three fields empty blanks the message, so a fully cleared form shows no error.
            if (StringUtils.isEmpty(etSrcPwd.getText().toString())
                    && StringUtils.isEmpty(etNewPwd.getText().toString())
                    && StringUtils.isEmpty(etNewAgainPwd.getText().toString())) {
                showError("");
                return;
            }

            if (StringUtils.isEmpty(etSrcPwd.getText().toString())) {
                showError("请输入原密码");
                return;
            }

            if (StringUtils.isEmpty(etNewPwd.getText().toString())) {
                showError("请输入新的密码");
                return;
            }

            if (StringUtils.isEmpty(etNewAgainPwd.getText().toString())) {
                showError("请再次输入新的密码");
                return;
            }

            if (!StringUtils.isEquals(etNewPwd.getText().toString(), etNewAgainPwd.getText().toString())) {
                showError("2次输入的密码不一样，请重新输入");
                return;
            }

            // The XUtils rule check runs only after both new entries match, so a mismatch is
            // reported before a rule failure.
            if (!XUtils.checkPasswordSuccess(etNewPwd.getText().toString())) {
                showError(UIUtils.getString(R.string.str_check_pwd_lenght));
                return;
            }

            // Every check passed, so any earlier message is blanked.
            showError("");
        }
    };

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isDarkTitleBar() {
        return false;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // The watchers are attached here, so checks while typing start only once the fragment has
        // become visible to the user.
        etSrcPwd.addTextChangedListener(mTextWatcher);
        etNewPwd.addTextChangedListener(mTextWatcher);
        etNewAgainPwd.addTextChangedListener(mTextWatcher);
    }

    @OnClick(R.id.rb_ok)
    public void onViewClicked() {
        // Repeats the watcher's checks so the request is sent only when every check passes; unlike
        // the watcher, an all-empty form reports the missing old password.
        if (StringUtils.isEmpty(etSrcPwd.getText().toString())) {
            showError("请输入原密码");
            return;
        }

        if (StringUtils.isEmpty(etNewPwd.getText().toString())) {
            showError("请输入新的密码");
            return;
        }

        if (StringUtils.isEmpty(etNewAgainPwd.getText().toString())) {
            showError("请再次输入新的密码");
            return;
        }

        if (!StringUtils.isEquals(etNewPwd.getText().toString(), etNewAgainPwd.getText().toString())) {
            showError("2次输入的密码不一样，请重新输入");
            return;
        }

        if (!XUtils.checkPasswordSuccess(etNewPwd.getText().toString())) {
            showError(UIUtils.getString(R.string.str_check_pwd_lenght));
            return;
        }

        // Only the old and new passwords are sent; the repeated entry is checked only on the
        // device.
        Api.updatePassword(getHttpTaskKey(), etSrcPwd.getText().toString(), etNewPwd.getText().toString(), new OnLoadListener<String>() {
            @Override
            public void onStart() {
                // The loading indicator shown here is dismissed in onFinish.
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String msg, String model) {
                shortToast(R.string.str_update_password_success);
                IntentBuilder.builder(activity()).setResult();
            }
        });
    }

    /**
     * The error view becomes visible even for an empty message; an empty string only blanks its
     * text.
     */
    private void showError(String text) {
        ViewTools.VISIBLE(tvError);
        ViewTools.setText(tvError, text);
    }
}

/*
 * Sets a login password: the two fields must match and pass XUtils.checkPasswordSuccess before
 * Api.setPassword is sent. On success the password goes back to the host activity under
 * XConstant.Extras.Item, where getPassword reads it. A TextWatcher, attached to both fields in
 * onFirstUserVisible, shows the first failing rule as the user types. The click handler re-runs
 * the same rules in the same order and stops at the first failure. No title is read from a bundle,
 * so tvTitle keeps its layout text.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.XConstant;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.utils.XUtils;
import com.caltabex.leopard.view.ConfirmButton;
import com.fast.frame.activity.IntentBuilder;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

@ContentView(R.layout.fragment_set_pwd)
public class FragmentSetPwd extends FragmentCommon {

    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_again_pwd)
    EditText etNewAgainPwd;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.rb_ok)
    ConfirmButton rbOk;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isDarkTitleBar() {
        return false;
    }


    /**
     * One watcher serves both fields, so editing either one re-checks the pair.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both fields empty clears the message. Otherwise the checks run in order: first field
            // empty, second empty, mismatch, then the password rule. For example, "abc" typed in
            // both passes the match and reaches checkPasswordSuccess.
            if (StringUtils.isEmpty(etNewPwd.getText().toString()) && StringUtils.isEmpty(etNewAgainPwd.getText().toString()))
                showError("");
            else {
                if (StringUtils.isEmpty(etNewPwd.getText().toString())) {
                    showError("请输入登录密码");
                } else if (StringUtils.isEmpty(etNewAgainPwd.getText().toString())) {
                    showError("请再次输入登录密码");
                } else if (!StringUtils.isEquals(etNewPwd.getText().toString(), etNewAgainPwd.getText().toString())) {
                    showError("2次输入的密码不一样，请重新输入");
                } else if (!XUtils.checkPasswordSuccess(etNewPwd.getText().toString())) {
                    showError(UIUtils.getString(R.string.str_check_pwd_lenght));
                } else
                    showError("");
            }
        }
    };

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The listeners are attached only when the fragment first becomes visible, and live
        // checking starts from then.
        etNewPwd.addTextChangedListener(mTextWatcher);
        etNewAgainPwd.addTextChangedListener(mTextWatcher);

    }

    /**
     * All checks run again here because a click can happen without a fresh watcher pass, and the
     * request is sent only when every check passes.
     */
    @OnClick(R.id.rb_ok)
    public void onViewClicked() {
        if (StringUtils.isEmpty(etNewPwd.getText().toString())) {
            showError("请输入登录密码");
            return;
        }
        if (StringUtils.isEmpty(etNewAgainPwd.getText().toString())) {
            showError("请再次输入登录密码");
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
        // The password is captured before the request so onSuccess returns exactly the value that
        // was sent.
        final String pwd = etNewPwd.getText().toString();
        Api.setPassword(getHttpTaskKey(), pwd, new OnLoadListener<String>() {
            @Override
            public void onStart() {
                // This loading is dismissed in onFinish.
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String msg, String data) {
                IntentBuilder.builder(activity()).with(XConstant.Extras.Item, pwd).setResult();
            }
        });
    }

    /**
     * tvError is made visible for every message; an empty string leaves it visible but blank.
     */
    private void showError(String error) {
        ViewTools.VISIBLE(tvError);
        ViewTools.setText(tvError, error);
    }

    /**
     * Reads the key onSuccess writes, and returns null when the extra is absent.
     */
    public static String getPassword(Intent intent) {
        return intent.getStringExtra(XConstant.Extras.Item);
    }

}

/*
 * Collects a new password twice, checks it on the device, and sends it with Api.resetPwdSecond; on
 * success the password goes back to the host activity under XConstant.Extras.Item, which
 * getPassword reads. getBundleData keeps an optional title that onFirstUserVisible shows, so the
 * bundle is read before the fragment is first visible. The click handler stops at the first
 * failing check and writes its message into tvError through showError.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.XConstant;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.utils.XUtils;
import com.fast.frame.activity.IntentBuilder;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

@ContentView(R.layout.fragment_reset_pwd)
public class FragmentResetPwd extends FragmentCommon {

    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_again_pwd)
    EditText etNewAgainPwd;

    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String title;

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // The key check leaves title null when the bundle has none, and onFirstUserVisible then
        // keeps the text tvTitle already has from the layout.
        if (bundle.containsKey(XConstant.Extras.Title)) {
            title = bundle.getString(XConstant.Extras.Title);
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }

    @Override
    public boolean isDarkTitleBar() {
        return false;
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (StringUtils.isNotEmpty(title))
            ViewTools.setText(tvTitle, title);
    }

    /**
     * Checks run in a fixed order: first field empty, second field empty, the two differ, then
     * XUtils.checkPasswordSuccess on the first. For example, with both fields empty only the
     * first-field message appears. The request is sent only after all four pass.
     */
    @OnClick(R.id.rb_ok)
    public void onViewClicked() {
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
        // The password is held in a final local so onSuccess returns exactly what was sent, even
        // if the field is edited while the request runs.
        final String pwd = etNewPwd.getText().toString();
        Api.resetPwdSecond(getHttpTaskKey(), pwd, new OnLoadListener<String>() {
            @Override
            public void onStart() {
                // The loading shown here is dismissed in onFinish.
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String msg, String data) {
                // The sent password is put into the result under XConstant.Extras.Item, the same
                // key getPassword reads.
                IntentBuilder.builder(activity()).with(XConstant.Extras.Item, pwd).setResult();
            }
        });
    }

    /**
     * tvError is made visible before its text is set, so the message shows even if the layout
     * starts it hidden.
     */
    private void showError(String error) {
        ViewTools.VISIBLE(tvError);
        ViewTools.setText(tvError, error);
    }

    /**
     * Reads the key onSuccess writes, and returns null when that extra is absent.
     */
    public static String getPassword(Intent intent) {
        return intent.getStringExtra(XConstant.Extras.Item);
    }

}

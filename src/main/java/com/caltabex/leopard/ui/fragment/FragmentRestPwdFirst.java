/*
 * Runs the first password-reset step: the user enters a phone number, requests an SMS code, and
 * submits the number and code with Api.resetPwdFirst; on success the number goes back to the host
 * activity. onFirstUserVisible attaches one TextWatcher to both fields and builds mSmsHelper, so a
 * tv_get_code click depends on that call having run. mSmsHelper runs the countdown on tvGetCode
 * and sends the code request through its onStart callback. mPhoneRequest is shared by both
 * requests. showError writes validation text into tvError, and an empty string blanks it.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.common.sms.OnSmsCodeCallBack;
import com.caltabex.common.sms.SmsCodeHelper;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.XConstant;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PhoneRequest;
import com.caltabex.leopard.view.ConfirmButton;
import com.fast.frame.activity.IntentBuilder;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

@ContentView(R.layout.fragment_check_phone)
public class FragmentRestPwdFirst extends FragmentCommon {

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.rb_ok)
    ConfirmButton rbOk;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    private SmsCodeHelper mSmsHelper;
    private PhoneRequest mPhoneRequest = new PhoneRequest();
    private String title;
    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // Without a containsKey check, title is null when the key is absent, and that null is
        // passed to ViewTools.setText.
        title=bundle.getString(XConstant.Extras.Title);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        etCode.addTextChangedListener(mTextWatcher);
        etPhone.addTextChangedListener(mTextWatcher);
        ViewTools.setText(tvTitle,title);
        // setMillisInFuture(60000) sets the countdown to 60 seconds, and onTick labels tvGetCode
        // with the remaining tick plus a seconds suffix.
        mSmsHelper = SmsCodeHelper.getConfig().setView(tvGetCode)
                .setNormalTextColor(R.color.c_318afd)
                .setTickTextColor(R.color.c_2b2b2b)
                .setNormalText("获取验证码")
                .setMillisInFuture(60000)
                .setCallBack(new OnSmsCodeCallBack() {
                    @Override
                    public void onStart() {
                        // The number is copied into mPhoneRequest at the moment a code is
                        // requested, and again when the form is sent.
                        mPhoneRequest.setPhoneNumber(etPhone.getText().toString());
                        Api.getSmsCode(getHttpTaskKey(), mPhoneRequest, new OnLoadListener<String>() {
                            @Override
                            public void onSuccess(String msg, String data) {
                                shortToast(data);
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed code request cancels the helper. mSmsHelper is already
                                // set at this point, because this callback belongs to it.
                                mSmsHelper.cancel();
                            }
                        });
                    }
                    @Override
                    public void onTick(TextView view, long tick) {
                        super.onTick(view, tick);
                        // tick is shown as received with the suffix added; its unit is set by
                        // SmsCodeHelper.
                        ViewTools.setText(view, tick + "秒");
                    }
                }).create();
    }

    /**
     * One watcher serves both fields, so every edit re-checks the whole form, not just the field
     * that changed.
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
            // When both fields are empty, the message is cleared rather than shown on an untouched
            // form. Otherwise the phone is checked before the code; for example, a valid phone
            // with an empty code shows the code prompt.
            if (StringUtils.isEmpty(etPhone.getText().toString()) && StringUtils.isEmpty(etCode.getText().toString())) {
                showError("");
            } else {
                if (!StringUtils.isPhone(etPhone.getText().toString())) {
                    showError("请输入正确的手机号");
                } else if (StringUtils.isEmpty(etCode.getText().toString())) {
                    showError("请输入验证码");
                } else {
                    showError("");
                }
            }
        }
    };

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

    /**
     * Both views share this handler, which tells them apart by view id. tv_get_code only checks
     * the phone before mSmsHelper.start, and start leads to onStart, where the number is read and
     * the request is sent.
     */
    @OnClick({R.id.tv_get_code, R.id.rb_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (!StringUtils.isPhone(etPhone.getText().toString())) {
                    showError(UIUtils.getString(R.string.str_input_phone_error));
                    return;
                }
                mSmsHelper.start();
                break;
            case R.id.rb_ok:
                // Submission repeats the watcher's checks but has no both-empty branch, so an
                // empty form shows the phone message.
                if (!StringUtils.isPhone(etPhone.getText().toString())) {
                    showError("请输入正确的手机号");
                } else if (StringUtils.isEmpty(etCode.getText().toString())) {
                    showError("请输入验证码");
                } else {
                    mPhoneRequest.setPhoneNumber(etPhone.getText().toString());
                    // The number is stored in mPhoneRequest first, so onSuccess returns the value
                    // set here rather than re-reading the field when the response arrives.
                    Api.resetPwdFirst(getHttpTaskKey(), mPhoneRequest.getPhoneNumber(), etCode.getText().toString(), new OnLoadListener<String>() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onError(int code, String message) {
                            // Loading is dismissed in both onError and onSuccess, not in onFinish.
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(String msg, String data) {
                            dismissLoading();
                            // Returns the number that was checked under "Item", which getPhone
                            // reads back.
                            IntentBuilder.builder(activity()).with(XConstant.Extras.Item, mPhoneRequest.getPhoneNumber()).setResult();

                        }
                    });
                }
                break;
        }
    }

    /**
     * tvError is made visible even for an empty message, which leaves it visible but blank.
     */
    private void showError(String error) {
        ViewTools.VISIBLE(tvError);
        ViewTools.setText(tvError, error);
    }

    /**
     * Reads the key onSuccess writes, and returns null when the extra is absent.
     */
    public static String getPhone(Intent intent) {
        return intent.getStringExtra(XConstant.Extras.Item);
    }
}

/*
 * Phone login and registration screen using an SMS code, with an optional WeChat login.
 * onFirstUserVisible ties the terms checkbox to isConfirmService, attaches one TextWatcher to both
 * inputs, and builds the SMS countdown helper, whose start callback requests a code through
 * Api.getSmsCode. onViewClicked dispatches every bound click. Login and register first check
 * terms, phone and code, then call toLogin or toRegister, and each successful chain ends in
 * UserHelper.loginSuccess. All messages go to the single tvError label through showError, and
 * mPhoneRequest is reused by the SMS and register requests.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.common.sms.OnSmsCodeCallBack;
import com.caltabex.common.sms.SmsCodeHelper;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.mob.MobLoginActionListner;
import com.caltabex.leopard.mob.PlatformUserInfo;
import com.caltabex.leopard.mob.WeChatLogin;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.pojo.UserBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PhoneRequest;
import com.caltabex.leopard.utils.XUtils;
import com.fast.frame.activity.OnActivityResultListener;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

/**
 * 手机验证码登录注册
 */
@ContentView(R.layout.fragment_register)
public class FragmentRegister extends FragmentCommon {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.cbox)
    CheckBox cbox;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;


    /**
     * Mirrors the terms checkbox. It starts true to match the setChecked(true) call in
     * onFirstUserVisible.
     */
    private boolean isConfirmService = true;
    /**
     * Null until onFirstUserVisible runs. The tv_get_code click dereferences it, so that handler
     * relies on onFirstUserVisible having run first.
     */
    private SmsCodeHelper mSmsHelper;


    /**
     * Shared request object. The SMS callback sets its phone, and toRegister sets both phone and
     * code, so values carry over between calls.
     */
    private PhoneRequest mPhoneRequest = new PhoneRequest();
    private WeChatLogin mWeChatLogin = new WeChatLogin();


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Formats the service link text with the app name as its argument.
        ViewTools.setText(tvService, R.string.str_app_service_name, UIUtils.getString(R.string.app_name));
        cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isConfirmService = isChecked;
            }
        });

        etPhone.addTextChangedListener(mTextWatcher);
        etCode.addTextChangedListener(mTextWatcher);
        // The helper drives tvGetCode: normal text and colour while idle, and the tick colour
        // during a countdown of 60 * 1000 = 60000 ms.
        mSmsHelper = SmsCodeHelper.getConfig()
                .setView(tvGetCode)
                .setNormalText("获取验证码")
                .setNormalTextColor(R.color.c_318afd)
                .setTickTextColor(R.color.c_2b2b2b)
                .setMillisInFuture(60 * 1000)
                .setCallBack(new OnSmsCodeCallBack() {
                    @Override
                    public void onStart() {
                        // Reads the phone field at send time. The tv_get_code click has just
                        // checked it with StringUtils.isPhone before calling start.
                        mPhoneRequest.setPhoneNumber(etPhone.getText().toString());
                        Api.getSmsCode(getHttpTaskKey(), mPhoneRequest, new OnLoadListener<String>() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onFinish() {
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(String key, String s) {
                                shortToast(R.string.str_send_sms_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                // A failed code request stops the running countdown.
                                mSmsHelper.cancel();
                            }
                        });
                    }

                    @Override
                    public void onTick(TextView view, long millisUntilFinished) {
                        super.onTick(view, millisUntilFinished);
                        // The super call runs first, so this text replaces whatever it set. It
                        // shows the value the helper passes, followed by "秒".
                        ViewTools.setText(view, millisUntilFinished + "秒");
                    }
                })
                .create();
        // Checking the box after its listener is attached keeps isConfirmService in step with the
        // box.
        cbox.setChecked(true);
        // When the server config disables WeChat login, the icon is made INVISIBLE rather than
        // GONE, so it still takes up its layout space.
        if (SystemConfig.isOpenWxLogin()) {
            ViewTools.VISIBLE(ivWechat);
        } else {
            ViewTools.INVISIBLE(ivWechat);
        }
    }


    /**
     * Runs after each edit of either field and shows at most one message, checked in order. Both
     * fields empty clears the message; otherwise a bad phone is reported first, then an empty
     * code. Passing all checks clears the message. For example, a valid phone with an empty code
     * shows "请输入验证码".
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
            String phone = etPhone.getText().toString();
            String code = etCode.getText().toString();
            // The message is cleared only when both fields are empty. A typed code with an empty
            // phone falls through to the phone error.
            if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(code)) {
                showError("");
                return;
            }

            if (!StringUtils.isPhone(etPhone.getText().toString())) {
                showError(UIUtils.getString(R.string.str_input_phone_error));
                return;
            }

            if (StringUtils.isEmpty(etCode.getText().toString())) {
                showError("请输入验证码");
                return;
            }

            showError("");
        }
    };

    /**
     * One handler for all six bound ids; the view id selects the action.
     */
    @OnClick({R.id.tv_service, R.id.tv_get_code, R.id.rb_ok, R.id.tv_login, R.id.tv_agree, R.id.iv_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_service:
                XUtils.jumpService(activity());
                break;
            case R.id.tv_get_code:
                // The countdown starts only for a valid phone, and its onStart callback then sends
                // the SMS request.
                if (StringUtils.isPhone(etPhone.getText().toString())) {
                    mSmsHelper.start();
                } else {
                    showError(UIUtils.getString(R.string.str_input_phone_error));
                }
                break;
            case R.id.rb_ok:
                // Register path. It runs the same checks as login in the order terms, phone, code,
                // and the first failure shows its message and returns.
                if (!isConfirmService) {
                    showError("请勾选服务协议");
                    return;
                }

                if (!StringUtils.isPhone(etPhone.getText().toString())) {
                    showError(UIUtils.getString(R.string.str_input_phone_error));
                    return;
                }

                if (StringUtils.isEmpty(etCode.getText().toString())) {
                    showError("请输入验证码");
                    return;
                }

                toRegister(etPhone.getText().toString(), etCode.getText().toString());
                break;
            case R.id.tv_agree:
                // Toggling the box fires its listener, so tapping the agree text also flips
                // isConfirmService.
                cbox.setChecked(!cbox.isChecked());
                break;
            case R.id.tv_login:
                if (!isConfirmService) {
                    showError("请勾选服务协议");
                    return;
                }
                if (!StringUtils.isPhone(etPhone.getText().toString())) {
                    showError("手机号不正确");
                    return;
                }

                if (StringUtils.isEmpty(etCode.getText().toString())) {
                    showError("请输入验证码");
                    return;
                }

                toLogin(etPhone.getText().toString(), etCode.getText().toString());
                break;
            case R.id.iv_wechat:
                // WeChat flow. After platform login, the union id, nickname and avatar URL are
                // sent to Api.wxLogin. A user who still needs a phone goes through phone binding
                // and then password setting, after which wxLogin repeats the server login.
                // Otherwise, a bean that reports isLogin completes the login directly.
                mWeChatLogin.login(activity(), new MobLoginActionListner() {
                    @Override
                    public void onSuccess(PlatformUserInfo platformUserInfo) {
                        Api.wxLogin(platformUserInfo.getUnionid(),
                                platformUserInfo.getNickName(),
                                platformUserInfo.getHeadImgUrl(),
                                new OnLoadListener<UserBean>() {
                                    @Override
                                    public void onStart() {
                                        showLoading();
                                    }

                                    @Override
                                    public void onFinish() {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onSuccess(String key, UserBean bean) {
                                        // needBindPhone is checked before isLogin, so a bean that
                                        // needs binding never logs in on this first call.
                                        if (bean.needBindPhone()) {
                                            Router.checkPhone(activity(), "请绑定手机号", new OnActivityResultListener() {
                                                @Override
                                                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                                                    Router.setPwd(activity(), new OnActivityResultListener() {
                                                        @Override
                                                        public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                                                            wxLogin(platformUserInfo);
                                                        }
                                                    });
                                                }
                                            });
                                        } else if (bean.isLogin()) {
                                            UserHelper.loginSuccess(activity(), bean);
                                        }

                                    }
                                });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the server login after phone binding. It acts only on a bean that reports isLogin
     * and does not check needBindPhone again.
     */
    private void wxLogin(PlatformUserInfo platformUserInfo) {
        Api.wxLogin(platformUserInfo.getUnionid(),
                platformUserInfo.getNickName(),
                platformUserInfo.getHeadImgUrl(),
                new OnLoadListener<UserBean>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String key, UserBean bean) {
                        if (bean.isLogin()) {
                            UserHelper.loginSuccess(activity(), bean);
                        }

                    }
                });
    }

    /**
     * Registration chain. validCode checks the phone and code, then the password screen opens.
     * When that screen returns, the chosen password is read from its result Intent and used with
     * the phone for Api.loginByAccount, whose success logs the user in. Each request shows loading
     * on start and hides it on finish.
     */
    private void toRegister(String phone, String code) {
        mPhoneRequest.setPhoneNumber(phone).setMsgCode(code);
        Api.validCode(getHttpTaskKey(), mPhoneRequest, new OnLoadListener<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String key, String s) {
                Router.setPwd(FragmentRegister.this.activity(), new OnActivityResultListener() {
                    @Override
                    public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                        // The register-success toast appears as soon as the password screen
                        // returns, before the account login request is sent.
                        shortToast(R.string.str_register_success);

                        String password = FragmentSetPwd.getPassword(data);
                        Api.loginByAccount(getHttpTaskKey(), phone, password, new OnLoadListener<UserBean>() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onFinish() {
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(String key, UserBean bean) {
                                UserHelper.loginSuccess(activity(), bean);
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Direct login with phone and code. On success the returned UserBean goes to
     * UserHelper.loginSuccess.
     */
    private void toLogin(String phone, String code) {
        Api.loginByPhone(getHttpTaskKey(), phone, code, new OnLoadListener<UserBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String key, UserBean bean) {
                UserHelper.loginSuccess(activity(), bean);
            }
        });
    }

    /**
     * Always makes tvError visible. An empty message therefore leaves a visible but blank label
     * rather than hiding it.
     */
    private void showError(String message) {
        ViewTools.VISIBLE(tvError);
        ViewTools.setText(tvError, message);
    }


    /**
     * Shows a light title bar with a back button.
     */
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
}

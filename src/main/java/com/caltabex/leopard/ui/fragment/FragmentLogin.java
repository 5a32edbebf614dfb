/*
 * Drives a login screen with two modes that share the same two inputs: phone plus password, or
 * phone plus SMS code. It also offers WeChat login, registration, password reset and the service
 * terms. ButterKnife annotations bind the views and clicks, and onFirstUserVisible attaches the
 * text watcher, builds the SMS countdown helper and applies the starting mode. currentLoginType
 * decides how setCurrentLoginType restyles the form, how the watcher validates and which API
 * submit calls, while isConfirmService mirrors the agreement checkbox and gates both submitting
 * and requesting a code. Each network call shows a loading indicator on start and hides it on
 * finish, and a successful login is passed to UserHelper.loginSuccess.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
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
import com.fast.frame.activity.IntentBuilder;
import com.fast.frame.activity.OnActivityResultListener;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

@ContentView(R.layout.fragment_login)
public class FragmentLogin extends FragmentCommon {

    /**
     * Mode tabs; setCurrentLoginType makes the selected one larger and darker.
     */
    @BindView(R.id.tv_account_login)
    TextView tvAccountLogin;
    @BindView(R.id.tv_code_login)
    TextView tvCodeLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.iv_yanzhengma)
    ImageView ivYanzhengma;
    /**
     * Shared second input: it holds the password in account mode and the SMS code in code mode,
     * and setCurrentLoginType swaps its hint, input type and icon.
     */
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    /**
     * Single feedback line; showError keeps it visible and callers clear it by passing an empty
     * string.
     */
    @BindView(R.id.tv_error)
    TextView tvError;
    /**
     * Agreement checkbox; its listener copies the checked state into isConfirmService.
     */
    @BindView(R.id.cbox)
    CheckBox cbox;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;

    /**
     * Values of currentLoginType, read only through isAccountLogin and isCodeLogin; the form
     * starts in account mode.
     */
    private static final int ACCOUNT_LOGIN = 100;
    private static final int CODE_LOGIN = 101;
    private int currentLoginType = ACCOUNT_LOGIN;
    /**
     * Starts true to match the checkbox, which onFirstUserVisible also sets checked; while false,
     * submit and code requests stop with an error instead.
     */
    private boolean isConfirmService = true;
    /**
     * Created in onFirstUserVisible, and the get-code click handler calls start() on it.
     */
    private SmsCodeHelper mSmsHelper;
    /**
     * Reused for every code request; its phone number is overwritten from etPhone each time the
     * countdown starts.
     */
    private PhoneRequest mPhoneRequest = new PhoneRequest();
    private WeChatLogin mWeChatLogin = new WeChatLogin();


    @Override
    protected void onFirstUserVisible() {
        // Setup runs once, when the fragment is first shown. The watchers are attached before
        // setCurrentLoginType, so the etCode.setText("") there already passes through validation
        // and sets the error line.
        super.onFirstUserVisible();
        etPhone.addTextChangedListener(mTextWatcher);
        etCode.addTextChangedListener(mTextWatcher);
        setCurrentLoginType();
        ViewTools.setText(tvService,R.string.str_app_service_name, UIUtils.getString(R.string.app_name));
        cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isConfirmService = isChecked;
            }
        });
        // Countdown on tvGetCode lasting 60 * 1000 = 60000 ms. The helper's onStart is where the
        // code is actually requested, so a failed request calls cancel() to end the countdown
        // early and let the user try again.
        mSmsHelper = SmsCodeHelper.getConfig().setView(tvGetCode)
                .setNormalText("获取验证码")
                .setNormalTextColor(R.color.c_318afd)
                .setTickTextColor(R.color.c_2b2b2b)
                .setMillisInFuture(60 * 1000)
                .setCallBack(new OnSmsCodeCallBack() {

                    @Override
                    public void onStart() {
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
                            public void onSuccess(String tag, String returnMsg) {
                                shortToast(R.string.str_send_sms_success);
                            }

                            @Override
                            public void onError(int code, String message) {
                                mSmsHelper.cancel();
                            }
                        });
                    }

                    @Override
                    public void onTick(TextView view, long millisUntilFinished) {
                        super.onTick(view, millisUntilFinished);
                        ViewTools.setText(view, millisUntilFinished + "秒");
                    }
                }).create();
        // Checking the box after its listener is registered keeps isConfirmService in step with
        // what the box shows.
        cbox.setChecked(true);
        // When the system config turns WeChat login off, the button is made INVISIBLE, which keeps
        // its layout space.
        if(SystemConfig.isOpenWxLogin()){
            ViewTools.VISIBLE(ivWechat);
        }else{
            ViewTools.INVISIBLE(ivWechat);
        }
    }

    /**
     * Re-validates on every edit of either field, using the same messages as the submit path, but
     * only displays them and sends nothing. Example: with both fields empty the message is
     * blanked; a non-empty invalid phone, or an empty phone with a typed code, shows the phone
     * error in either mode; a valid phone with an empty second field shows the current mode's
     * prompt.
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
            // Both fields empty counts as untouched, so no error is shown.
            if (StringUtils.isEmpty(etPhone.getText().toString())
                    && StringUtils.isEmpty(etCode.getText().toString())) {
                showError("");
            } else if (!StringUtils.isPhone(etPhone.getText().toString())) {
                showError(UIUtils.getString(R.string.str_input_phone_error));
            } else if (isAccountLogin()) {
                if (StringUtils.isEmpty(etCode.getText().toString())) {
                    showError("请输入登录密码");
                } else {
                    showError("");
                }
            } else if (isCodeLogin()) {
                if (StringUtils.isEmpty(etCode.getText().toString())) {
                    showError("请输入验证码");
                } else {
                    showError("");
                }
            }
        }
    };

    /**
     * Always makes the line visible; an empty msg is how it is cleared.
     */
    private void showError(String msg) {
        ViewTools.VISIBLE(tvError);
        ViewTools.setText(tvError, msg);
    }

    @OnClick({R.id.tv_account_login, R.id.tv_code_login, R.id.tv_get_code, R.id.tv_forget_pwd,R.id.rb_ok})
    public void onViewClicked(View view) {
        // Handles the mode tabs, the code button, forgot-password and submit. Submit checks
        // agreement first, then the phone, then that the second field is non-empty, and only then
        // calls accountLogin or codeLogin for the current mode.
        switch (view.getId()) {
            case R.id.tv_account_login:
                currentLoginType = ACCOUNT_LOGIN;
                setCurrentLoginType();
                break;
            case R.id.rb_ok:
                if(!isConfirmService){
                    showError("请勾选服务协议");
                    return;
                }
                if(!StringUtils.isPhone(etPhone.getText().toString())){
                    showError(UIUtils.getString(R.string.str_input_phone_error));
                }else if (isAccountLogin()) {
                    if (StringUtils.isEmpty(etCode.getText().toString())) {
                        showError("请输入登录密码");
                    } else {
                        accountLogin(etPhone.getText().toString(),etCode.getText().toString());
                    }
                } else if (isCodeLogin()) {
                    if (StringUtils.isEmpty(etCode.getText().toString())) {
                        showError("请输入验证码");
                    } else {
                        codeLogin();
                    }
                }
                break;
            case R.id.tv_code_login:
                currentLoginType = CODE_LOGIN;
                setCurrentLoginType();
                break;
            case R.id.tv_get_code:
                // A code request is refused without agreement or a valid phone; mSmsHelper.start()
                // then begins the countdown, and the countdown's onStart sends the request.
                if(!isConfirmService){
                    showError("请勾选服务协议");
                    return;
                }
                if (!StringUtils.isPhone(etPhone.getText().toString())) {
                    showError("手机号不正确");
                    return;
                }
                mSmsHelper.start();
                break;
            case R.id.tv_forget_pwd:
                // Two-step reset: the first screen returns the verified phone, the second returns
                // the new password, and both are then used to log in directly through
                // accountLogin.
                Router.resetPwdFirst(activity(), new OnActivityResultListener() {
                    @Override
                    public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                        String phone = FragmentCheckPhone.getPhone(data);
                        Router.resetPwd(activity(), new OnActivityResultListener() {
                            @Override
                            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                                String pwd = FragmentResetPwd.getPassword(data);
                                accountLogin(phone,pwd);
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
     * 帐号密码登录
     */
    private void accountLogin(String mobil,String pwd){
        // Phone and password arrive as parameters rather than being read from the fields, so the
        // reset flow can log in with values returned from other screens.
        Api.loginByAccount(getHttpTaskKey(), mobil, pwd, new OnLoadListener<UserBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String tag, UserBean user) {
                UserHelper.loginSuccess(activity(),user);
            }
        });
    }

    /**
     * 验证码登录
     */
    private void codeLogin(){
        // Unlike accountLogin, reads phone and code straight from the inputs at call time.
        Api.loginByPhone(getHttpTaskKey(),etPhone.getText().toString(),etCode.getText().toString(), new OnLoadListener<UserBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String tag, UserBean user) {
                UserHelper.loginSuccess(activity(),user);
            }
        });
    }

    /**
     * 设置当前的登录类型(帐号密码登录/验证码登录)
     */
    private void setCurrentLoginType() {
        // The selected tab gets size 20 in the dark color and the other tab size 18 in grey.
        // Switching also clears etCode, so a typed password never carries over as an SMS code or
        // the reverse, and it shows the get-code button only in code mode and the forgot-password
        // link only in account mode.
        if (isAccountLogin()) {
            tvAccountLogin.setTextSize(20);
            tvAccountLogin.setTextColor(UIUtils.getColor(R.color.c_2b2b2b));
            tvCodeLogin.setTextSize(18);
            tvCodeLogin.setTextColor(UIUtils.getColor(R.color.c_c1c1c1));
            etCode.setHint("请输入登录密码");
            // The text class with the password variation masks the password; code mode uses the
            // numeric class instead.
            etCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            etCode.setText("");
            ViewTools.GONE(tvGetCode);
            ViewTools.VISIBLE(tvForgetPwd);
            ivYanzhengma.setImageResource(R.drawable.icon_lock);
        } else {
            tvCodeLogin.setTextSize(20);
            tvCodeLogin.setTextColor(UIUtils.getColor(R.color.c_2b2b2b));
            tvAccountLogin.setTextSize(18);
            tvAccountLogin.setTextColor(UIUtils.getColor(R.color.c_c1c1c1));
            etCode.setHint("请输入验证码");
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            etCode.setText("");
            ViewTools.VISIBLE(tvGetCode);
            ViewTools.GONE(tvForgetPwd);
            ivYanzhengma.setImageResource(R.drawable.icon_yanzhengma);
        }
    }

    /**
     * 只否是帐号密码登录
     */
    private boolean isAccountLogin() {
        return currentLoginType == ACCOUNT_LOGIN;
    }

    /**
     * 只否是验证码登录
     */
    private boolean isCodeLogin() {
        return currentLoginType == CODE_LOGIN;
    }

    @OnClick({R.id.tv_register, R.id.tv_agree,R.id.tv_service,R.id.iv_wechat})
    public void onClicked(View view) {
        // Handles register, the agreement label, the service terms link and WeChat login.
        switch (view.getId()) {
            case R.id.tv_register:
                Router.register(activity(), new OnActivityResultListener() {
                    @Override
                    public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                        // When registration returns, a result is set on the hosting activity
                        // through IntentBuilder, whatever result code came back.
                        IntentBuilder.builder(activity()).setResult();
                    }
                });
                break;
            case R.id.tv_agree:
                // Tapping the label toggles the box, and the checkbox listener then updates
                // isConfirmService.
                cbox.setChecked(!cbox.isChecked());
                break;
            case  R.id.tv_service:
                XUtils.jumpService(activity());
                break;
            case  R.id.iv_wechat:
                // Platform login yields the union id, nickname and avatar URL, and Api.wxLogin
                // sends them to the server.
                mWeChatLogin.login(activity(), new MobLoginActionListner() {
                    @Override
                    public void onSuccess(PlatformUserInfo userInfo) {
                        Api.wxLogin(userInfo.getUnionid(), userInfo.getNickName(), userInfo.getHeadImgUrl(), new OnLoadListener<UserBean>() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onFinish() {
                                dismissLoading();
                            }

                            @Override
                            public void onSuccess(String tag, UserBean user) {
                                // An account that needs a phone goes through the phone check and
                                // then password setup, after which wxLogin repeats the server
                                // call. Otherwise a logged-in user finishes here, and any other
                                // response does nothing.
                                if (user.needBindPhone()) {
                                    Router.checkPhone(activity(), "请绑定手机号", new OnActivityResultListener() {
                                        @Override
                                        public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                                            Router.setPwd(activity(), new OnActivityResultListener() {
                                                @Override
                                                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                                                    wxLogin(userInfo);
                                                }
                                            });
                                        }
                                    });
                                }else if(user.isLogin()){
                                    UserHelper.loginSuccess(activity(),user);
                                }
                            }
                        });
                    }

                });
                break;

        }
    }

    /**
     * Second server call after binding; it checks only isLogin, so it never reopens the bind
     * screens.
     */
    private void wxLogin(PlatformUserInfo userInfo) {
        Api.wxLogin(userInfo.getUnionid(), userInfo.getNickName(), userInfo.getHeadImgUrl(), new OnLoadListener<UserBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String tag, UserBean user) {
                if(user.isLogin()){
                    UserHelper.loginSuccess(activity(),user);
                }
            }
        });
    }

    /**
     * Overrides of FragmentCommon title bar options: shown, with a back button, not dark.
     */
    @Override
    public boolean isDarkTitleBar() {
        return false;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }

}

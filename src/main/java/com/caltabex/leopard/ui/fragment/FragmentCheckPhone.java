/*
 * Verifies a phone number by SMS code and returns it to the calling screen. One text watcher
 * re-checks both fields on every edit and shows a single message in tvError. SmsCodeHelper runs
 * the get-code countdown and requests the code in its onStart. The confirm button checks the
 * fields locally and then calls Api.validCode. On success it puts the phone into the result
 * intent, which callers read back with getPhone.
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
public class FragmentCheckPhone extends FragmentCommon {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.et_phone) EditText etPhone;
  @BindView(R.id.tv_get_code) TextView tvGetCode;
  @BindView(R.id.et_code) EditText etCode;
  @BindView(R.id.tv_error) TextView tvError;
  @BindView(R.id.rb_ok) ConfirmButton rbOk;

  private SmsCodeHelper mSmsHelper;
  /**
   * Reused for both the code request and the validation. The phone is set again before each call
   * so it matches the field at that moment.
   */
  private PhoneRequest mPhoneRequest = new PhoneRequest();
  private String title;

  @Override protected void getBundleData(Bundle bundle) {
    super.getBundleData(bundle);
    title = bundle.getString(XConstant.Extras.Title);
  }

  /**
   * Reads the same extra key that the success path writes.
   */
  public static String getPhone(Intent data) {
    return data.getStringExtra(XConstant.Extras.Item);
  }

  @Override protected void onFirstUserVisible() {
    super.onFirstUserVisible();
    ViewTools.setText(tvTitle, title);

    etCode.addTextChangedListener(mTextWatcher);
    etPhone.addTextChangedListener(mTextWatcher);
    mSmsHelper = SmsCodeHelper.getConfig()
      .setView(tvGetCode)
      .setNormalTextColor(R.color.c_318afd)
      .setTickTextColor(R.color.c_2b2b2b)
      .setNormalText("获取验证码")
      .setMillisInFuture(60 * 1000)
      .setCallBack(new OnSmsCodeCallBack() {
        @Override public void onStart() {
          mPhoneRequest.setPhoneNumber(etPhone.getText().toString());
          Api.getSmsCode(getHttpTaskKey(), mPhoneRequest, new OnLoadListener<String>() {
            @Override public void onSuccess(String msg, String data) {
              shortToast(data);
            }

            @Override public void onError(int code, String msg) {
              // Stops the countdown when the code request fails.
              mSmsHelper.cancel();
            }
          });
        }

        @Override public void onTick(TextView view, long tick) {
          super.onTick(view, tick);
          // Replaces the helper's default tick text with the tick value plus a seconds suffix.
          ViewTools.setText(view, tick + "秒");
        }
      })
      .create();
  }

  @OnClick({ R.id.rb_ok, R.id.tv_get_code })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rb_ok:
        // The checks stop at the first failure, phone format before code presence, so only one
        // message shows.
        if (!StringUtils.isPhone(etPhone.getText().toString())) {
          showError("请输入正确的手机号");
          return;
        }
        if (StringUtils.isEmpty(etCode.getText().toString())) {
          showError("请输入验证码");
          return;
        }
        mPhoneRequest.setPhoneNumber(etPhone.getText().toString()).setMsgCode(etCode.getText().toString());
        Api.validCode(getHttpTaskKey(), mPhoneRequest, new OnLoadListener<String>() {
          @Override public void onStart() {
            showLoading();
          }

          @Override public void onError(int code, String msg) {
            // On failure only the loading view is dismissed; no result is set and the user stays
            // on this screen.
            dismissLoading();
          }

          @Override public void onSuccess(String msg, String data) {
            dismissLoading();
            IntentBuilder.builder(activity())
              .with(XConstant.Extras.Item, mPhoneRequest.getPhoneNumber())
              .setResult();
          }
        });
        break;
      case R.id.tv_get_code:
        if (!StringUtils.isPhone(etPhone.getText().toString())) {
          showError("手机号不正确");
          return;
        }
        // The phone is checked here, but the request itself is sent from the helper's onStart
        // callback.
        mSmsHelper.start();
        break;
    }
  }

  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      // If both fields are empty, the message is cleared. Otherwise a malformed phone takes
      // priority over a missing code. Example: a valid phone with an empty code shows the code
      // prompt, while an invalid phone with a code still shows the phone error.
      if(StringUtils.isEmpty(etPhone.getText().toString()) && StringUtils.isEmpty(etCode.getText().toString())) {
        showError("");
      }else if(!StringUtils.isPhone(etPhone.getText().toString())) {
          showError(UIUtils.getString(R.string.str_input_phone_error));
      }else if(StringUtils.isEmpty(etCode.getText().toString())) {
        showError("请输入验证码");
      }else {
        showError("");
      }
    }
  };

  private void showError(String s) {
    // tvError is made visible even for an empty string, so clearing the message works by blanking
    // its text.
    ViewTools.VISIBLE(tvError);
    ViewTools.setText(tvError, s);
  }

  @Override public boolean isDarkTitleBar() {
    return false;
  }

  @Override public boolean isShowTitleBar() {
    return true;
  }

  @Override public boolean isShowTitleBarBack() {
    return true;
  }
}

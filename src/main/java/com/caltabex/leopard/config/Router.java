/*
 * Opens the app's screens through static calls, most of them by hosting a fragment class via
 * CommonRouter.jumpBindFragment and passing arguments under the XConstant.Extras keys. Screens
 * tied to a user first check UserHelper.isLogin. When no user is logged in, they open the login
 * screen and run themselves again once it returns success. Screens that produce a result wrap the
 * caller's listener so it only fires when EasyRouter.isActivityResultSuccess accepts the returned
 * code and intent; other results are dropped. The class holds no state of its own.
 */
package com.caltabex.leopard.config;

import android.app.Activity;
import android.content.Intent;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.fragment.FragmentAddSuggest;
import com.caltabex.leopard.ui.fragment.FragmentAllPingLun;
import com.caltabex.leopard.ui.fragment.FragmentCheckPhone;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentMessage;
import com.caltabex.leopard.ui.fragment.FragmentMyPingLun;
import com.caltabex.leopard.ui.fragment.FragmentMySuggest;
import com.caltabex.leopard.ui.fragment.FragmentMyZan;
import com.caltabex.leopard.ui.fragment.FragmentNewsDetail;
import com.caltabex.leopard.ui.fragment.FragmentRegister;
import com.caltabex.leopard.ui.fragment.FragmentResetPwd;
import com.caltabex.leopard.ui.fragment.FragmentRestPwdFirst;
import com.caltabex.leopard.ui.fragment.FragmentSetPwd;
import com.caltabex.leopard.ui.fragment.FragmentUpdatePwd;
import com.caltabex.leopard.ui.fragment.FragmentUserCenter;
import com.fast.frame.activity.EasyRouter;
import com.fast.frame.activity.OnActivityResultListener;
import com.fast.library.utils.StringUtils;

public class Router {

    /**
     * Launches the main activity directly instead of hosting a fragment.
     */
    public static void startMain(Activity activity) {
        EasyRouter.of(activity).className(ActivityMain.class).jump();
    }

    /**
     * A null or empty item opens nothing and raises no error; otherwise the string reaches the
     * detail fragment under the Item key.
     */
    public static void jumpNewsDetail(Activity activity, String item) {
        if (StringUtils.isNotEmpty(item)) {
            CommonRouter.jumpBindFragment(activity, FragmentNewsDetail.class).with(XConstant.Extras.Item, item).jump();
        }
    }

    public static void userCenter(Activity activity) {
        CommonRouter.jumpBindFragment(activity, FragmentUserCenter.class).jump();
    }


    /**
     * Login gate shared by the user-specific methods below. The retry listener calls this method
     * again after a successful login. By then UserHelper.isLogin is true, because
     * UserHelper.loginSuccess cached the user, so the second pass opens the screen. If login does
     * not succeed, the listener never runs and the navigation is abandoned.
     */
    public static void myMessage(Activity activity) {
        if (!UserHelper.isLogin()) {
            login(activity, new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    myMessage(activity);
                }
            });
        } else {
            CommonRouter.jumpBindFragment(activity, FragmentMessage.class).jump();
        }
    }

    /**
     * Sends the whole NewsBean as a Parcelable under the same Item key that jumpNewsDetail uses
     * for a plain string, so each receiving fragment must read the type its sender wrote.
     */
    public static void allPingLun(Activity activity, NewsBean newsBean) {
        CommonRouter.jumpBindFragment(activity, FragmentAllPingLun.class).withParcelable(XConstant.Extras.Item, newsBean).jump();
    }

    /**
     * Same gate-and-retry pattern as myMessage, as are myZan, mySuggest and updatePwd.
     */
    public static void myPingJia(Activity activity) {
        if (!UserHelper.isLogin()) {
            login(activity, new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    myPingJia(activity);
                }
            });
        } else {
            CommonRouter.jumpBindFragment(activity, FragmentMyPingLun.class).jump();
        }
    }

    public static void myZan(Activity activity) {
        if (!UserHelper.isLogin()) {
            login(activity, new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    myZan(activity);
                }
            });
        } else {
            CommonRouter.jumpBindFragment(activity, FragmentMyZan.class).jump();
        }
    }

    public static void mySuggest(Activity activity) {
        if (!UserHelper.isLogin()) {
            login(activity, new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    mySuggest(activity);
                }
            });
        } else {
            CommonRouter.jumpBindFragment(activity, FragmentMySuggest.class).jump();
        }
    }

    /**
     * The retry captures the caller's listener, so it survives the login detour and is handed to
     * the second call.
     */
    public static void addSuggest(Activity activity, OnActivityResultListener listener) {
        if (!UserHelper.isLogin()) {
            login(activity, new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    addSuggest(activity, listener);
                }
            });
        } else {
            // A result rejected by isActivityResultSuccess, or any result when listener is null,
            // ends here without notifying anyone.
            CommonRouter.jumpBindFragment(activity, FragmentAddSuggest.class).jump(new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                        if (listener != null) {
                            listener.onReceiveResult(requestCode, resultCode, data);
                        }
                    }
                }
            });
        }
    }

    public static void updatePwd(Activity activity) {
        if (!UserHelper.isLogin()) {
            login(activity, new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    updatePwd(activity);
                }
            });
        } else {
            CommonRouter.jumpBindFragment(activity, FragmentUpdatePwd.class).jump();
        }
    }


    /**
     * Common entry to the login screen. Its listener only runs after a successful result, which
     * UserHelper.loginSuccess signals through IntentBuilder.setResult.
     */
    public static void login(Activity activity, OnActivityResultListener listener) {
        if (!UserHelper.isLogin()) {
            CommonRouter.jumpBindFragment(activity, FragmentLogin.class).jump(new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                        if (listener != null) {
                            listener.onReceiveResult(requestCode, resultCode, data);
                        }
                    }
                }
            });
        } else if (listener != null) {
            // When a user is already logged in, the listener runs at once with zero codes and a
            // null intent, so listeners must not depend on data.
            listener.onReceiveResult(0, 0, null);
        }
    }

    /**
     * Opens the reset screen with no phone argument, unlike the overload below.
     */
    public static void resetPwd(Activity activity, final OnActivityResultListener listener) {
        CommonRouter.jumpBindFragment(activity, FragmentResetPwd.class).jump(new OnActivityResultListener() {
            @Override
            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                    if (listener != null) {
                        listener.onReceiveResult(requestCode, resultCode, data);
                    }
                }
            }
        });
    }


    /**
     * The phone string travels under the Title key, since Extras has no separate phone key, so the
     * reset fragment must read it from Extras.Title.
     */
    public static void resetPwd(Activity activity, String phone, final OnActivityResultListener listener) {
        CommonRouter.jumpBindFragment(activity, FragmentResetPwd.class).with(XConstant.Extras.Title, phone).jump(new OnActivityResultListener() {
            @Override
            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                    if (listener != null) {
                        listener.onReceiveResult(requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    /**
     * setPwd and register forward results the same success-only way as resetPwd.
     */
    public static void setPwd(Activity activity, final OnActivityResultListener listener) {
        CommonRouter.jumpBindFragment(activity, FragmentSetPwd.class).jump(new OnActivityResultListener() {
            @Override
            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                    if (listener != null) {
                        listener.onReceiveResult(requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    public static void register(Activity activity, final OnActivityResultListener listener) {
        CommonRouter.jumpBindFragment(activity, FragmentRegister.class).jump(new OnActivityResultListener() {
            @Override
            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                    if (listener != null) {
                        listener.onReceiveResult(requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    /**
     * The caller-chosen title goes under the Title key for the check screen.
     */
    public static void checkPhone(Activity activity, String title, final OnActivityResultListener listener) {
        CommonRouter.jumpBindFragment(activity, FragmentCheckPhone.class).with(XConstant.Extras.Title, title).jump(new OnActivityResultListener() {
            @Override
            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                    if (listener != null) {
                        listener.onReceiveResult(requestCode, resultCode, data);
                    }
                }
            }
        });
    }

    /**
     * Always sends a fixed title string under the Title key; callers cannot change it.
     */
    public static void resetPwdFirst(Activity activity, final OnActivityResultListener listener) {
        CommonRouter.jumpBindFragment(activity, FragmentRestPwdFirst.class).with(XConstant.Extras.Title, "忘记密码").jump(new OnActivityResultListener() {
            @Override
            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                if (EasyRouter.isActivityResultSuccess(resultCode, data)) {
                    if (listener != null) {
                        listener.onReceiveResult(requestCode, resultCode, data);
                    }
                }
            }
        });
    }
}

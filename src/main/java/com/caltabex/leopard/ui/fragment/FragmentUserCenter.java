/*
 * Shows a user-center screen in one of two states, drawn from the in-memory user in UserHelper.
 * When logged in it shows the avatar, the nickname with a tappable edit link, and the logout and
 * password rows; when logged out it shows a login prompt. initUI rebuilds the whole view and runs
 * on every resume and after each nickname, avatar or logout result, so the screen never keeps its
 * own copy of user data. All taps arrive in onViewClicked, which opens other screens, confirms
 * logout or opens the avatar picker. An avatar change is two chained requests: uploadPic sends the
 * file, then updateIcon stores the returned server path on the account.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.pojo.UploadFileBean;
import com.caltabex.leopard.pojo.UserBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.takephoto.TakePhotoHelper;
import com.caltabex.leopard.ui.dialog.DialogCenter;
import com.fast.frame.activity.OnActivityResultListener;
import com.fast.library.glide.GlideLoader;
import com.fast.library.span.OnClickSpan;
import com.fast.library.span.SpanSetting;
import com.fast.library.span.SpanTextUtils;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastUtils;
import com.fast.library.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

@ContentView(R.layout.fragment_user_center)
public class FragmentUserCenter extends FragmentBind {

    /**
     * These five fields are filled in by FragmentUserCenter_ViewBinding when the layout is bound,
     * and set back to null when it is unbound.
     */
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.ll_update_pwd)
    LinearLayout llUpdatePwd;
    @BindView(R.id.ll_login_out)
    LinearLayout llLoginOut;


    /**
     * Rebuilding on every resume lets changes made on other screens appear when this fragment
     * comes back to the foreground, such as a login finished in another activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUI();
    }


    /**
     * When logged in, the avatar loads with the default head image as both placeholder and error
     * image. The name row is built from three spans: the nickname, a space, and a colored edit
     * link. When logged out, the avatar is reset, a login prompt is shown, and the same three
     * account-only views are hidden.
     */
    private void initUI() {
        if (UserHelper.isLogin()) {
            // Relies on getUser returning a user whenever isLogin is true; getUser is called again
            // for each field rather than held in a local.
            GlideLoader.into(civHeader, UserHelper.getUser().getHeadImg(), R.drawable.icon_def_head,
                R.drawable.icon_def_head);
            SpanSetting nickName = new SpanSetting().setCharSequence(UserHelper.getUser().getNickName());
            SpanSetting space = new SpanSetting().setCharSequence(" ");
            SpanSetting modifyName = new SpanSetting().setCharSequence("修改").setColor(Color.parseColor("#FFC125"))
                .setOnClickSpan(new OnClickSpan() {
                    @Override
                    public void onClick(SpanSetting span, int index) {
                        // The edit link opens a single-line text dialog capped at 12 characters;
                        // the result comes back through inputContent.
                        DialogCenter.InputBuilder.create(activity()).setTitle("修改昵称").setHint("请输入昵称")
                            .setInputType(InputType.TYPE_CLASS_TEXT)
                            .setMaxLen(12).show(new DialogCenter.InputBuilder.OnResultListener() {
                            @Override
                            public void inputContent(String content) {
                                // Empty input is rejected here with a toast and no request is
                                // sent.
                                if (!StringUtils.isEmpty(content)) {
                                    updateNickName(content);
                                } else {
                                    ToastUtils.get().shortToast("昵称不能为空");
                                }
                            }
                        });
                    }
                });

            SpanTextUtils.setText(tvUsername, nickName, space, modifyName);
            // The divider, logout row and change-password row only apply to a signed-in user.
            ViewTools.VISIBLE(viewLine, llLoginOut, llUpdatePwd);
        } else {
            ViewTools.setImageResource(civHeader, R.drawable.icon_def_head);
            ViewTools.setText(tvUsername, "立即登录/注册");
            ViewTools.GONE(viewLine, llLoginOut, llUpdatePwd);
        }
    }

    /**
     * Builds two listeners, one for the camera and one for the album, and hands them to a picker
     * dialog. Both limit the pick to 1 and pass the first returned file to uploadHeadPic.
     */
    private void selectUploadPic() {

        View.OnClickListener takePhotoListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TakePhotoHelper.create(activity())
                    .setLimit(1)
                    .take(new TakePhotoHelper.OnTakePhotoCallBack() {
                        @Override
                        public void takePhotoResult(ArrayList<File> files) {
                            uploadHeadPic(files.get(0));
                        }
                    });
            }
        };
        View.OnClickListener albumListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TakePhotoHelper.create(activity())
                    .setLimit(1)
                    .select(new TakePhotoHelper.OnTakePhotoCallBack() {
                        @Override
                        public void takePhotoResult(ArrayList<File> files) {
                            uploadHeadPic(files.get(0));
                        }
                    });
            }
        };

        DialogCenter.uploadPic("个人头像", activity(), takePhotoListener,
            albumListener).showSelected();
    }


    /**
     * One handler serves all nine clickable views; the binding class attaches a debouncing
     * listener to each one that forwards here.
     */
    @OnClick({R.id.ll_dianzan, R.id.ll_pinglun, R.id.ll_login_out, R.id.ll_update_pwd,
        R.id.ll_header, R.id.ll_clean, R.id.tv_username, R.id.civ_header, R.id.ll_yijian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_dianzan:
                Router.myZan(activity());
                break;
            case R.id.ll_yijian:
                Router.mySuggest(activity());
                break;
            case R.id.ll_pinglun:
                Router.myPingJia(activity());
                break;

            case R.id.ll_clean:
                ToastUtils.get().shortToast("清理完毕！");
                break;
            // Logout goes through a confirm dialog; cancel only dismisses it.
            case R.id.ll_login_out:
                DialogCenter.Builder.create(activity())
                    .cancel("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).confirm("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing the local session and redrawing are placed in onFinish rather
                        // than the empty onSuccess. Returning false from showToastError opts this
                        // call out of the listener's error toast.
                        Api.loginOut(new OnLoadListener<String>() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onFinish() {
                                dismissLoading();
                                UserHelper.loginOut();
                                initUI();
                            }

                            @Override
                            public void onSuccess(String key, String result) {

                            }

                            @Override
                            public boolean showToastError() {
                                return false;
                            }
                        });
                    }
                }).message("确定要退出登录吗？").show();

                break;
            case R.id.ll_update_pwd:
                Router.updatePwd(activity());
                break;
            case R.id.tv_username:
            // The name row and header row open login whatever the current state is, and redraw on
            // any result regardless of the result code.
            case R.id.ll_header:
                Router.login(activity(), new OnActivityResultListener() {
                    @Override
                    public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                        initUI();
                    }
                });

                break;
            case R.id.civ_header:

                // When logged out, the avatar opens login with an empty result listener; the
                // redraw then comes from onResume when this screen returns. When logged in, the
                // avatar opens the photo picker instead.
                if (!UserHelper.isLogin()) {
                    Router.login(activity(), new OnActivityResultListener() {
                        @Override
                        public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                        }
                    });

                } else {
                    selectUploadPic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loader is shown once in onStart and must be hidden on every exit: upload error, empty
     * upload result, icon-update error, or icon-update success. A non-empty upload result leaves
     * the loader up while updateIcon runs.
     */
    private void uploadHeadPic(File file) {
        Api.uploadPic(getHttpTaskKey(), file, new OnLoadListener<ArrayList<UploadFileBean>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String key, ArrayList<UploadFileBean> pojo) {
                // A null or empty upload result ends the flow without calling updateIcon.
                if (pojo == null || pojo.isEmpty()) {
                    dismissLoading();
                    return;
                }

                // Only the first uploaded file's server path is sent as the new icon.
                Api.updateIcon(getHttpTaskKey(), pojo.get(0).getFilePath(), new OnLoadListener<UserBean>() {
                    @Override
                    public void onError(int code, String msg) {
                        // Unlike the upload's onError, this one calls super.onError before hiding
                        // the loader.
                        super.onError(code, msg);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String key, UserBean pojo) {
                        dismissLoading();
                        // Changes the cached user object in place, using the head image from the
                        // response, then redraws from it.
                        UserBean user = UserHelper.getUser();
                        user.setIcon(pojo.getHeadImg());
                        initUI();
                    }
                });
            }
        });

    }

    /**
     * The cached nickname is changed only after the server reports success, and the loader is
     * hidden in onFinish. The name parameter is final so the anonymous listener can read it.
     */
    private void updateNickName(final String name) {
        Api.updateNickName(getHttpTaskKey(), name, new OnLoadListener<String>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String key, String pojo) {
                UserHelper.getUser().setNickName(name);
                initUI();
            }
        });

    }

    /**
     * These three flags ask the base fragment for a dark title bar with a back button.
     */
    @Override
    public boolean isDarkTitleBar() {
        return true;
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

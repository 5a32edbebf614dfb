/*
 * Lets a user write and post a comment on one news item from inside a fragment. toComment stores
 * the result listener, then opens a bottom dialog at once if the user is logged in, or after the
 * login screen returns. Confirming non-empty text hides the keyboard, closes the dialog and posts
 * the text through Api.createComment under the fragment's HTTP task key. On success the listener
 * receives a locally built CommentBean and a toast is shown; a loading indicator covers the
 * request.
 */
package com.caltabex.leopard.config;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.CommentBean;
import com.caltabex.leopard.request.Api;
import com.fast.frame.activity.OnActivityResultListener;
import com.fast.frame.dialog.BaseNiceDialog;
import com.fast.frame.dialog.NiceDialog;
import com.fast.frame.dialog.ViewConvertListener;
import com.fast.frame.dialog.ViewHolder;
import com.fast.library.ui.ToastUtils;
import com.fast.library.utils.KeyBoardUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.SelectorFactory;

public class PingLunHelper {
    private FragmentBind mFragmentBind;
    private String newId;
    private OnLoadListener<CommentBean> mOnLoadListener;

    public PingLunHelper(FragmentBind fragmentBind, String newsId) {
        mFragmentBind = fragmentBind;
        newId = newsId;
    }

    public void toComment(OnLoadListener<CommentBean> onLoadListener) {
        // Kept in a field so it survives the login round trip and is read later in sendComment;
        // each toComment call replaces the previous listener.
        mOnLoadListener = onLoadListener;
        if (UserHelper.isLogin()) {
            showCommentDialog();
        } else {
            // Router.login calls back only after a successful login; then the dialog opens.
            Router.login(mFragmentBind.activity(), new OnActivityResultListener() {
                @Override
                public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                    showCommentDialog();
                }
            });
        }
    }

    private void showCommentDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.item_submit_comment)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseNiceDialog dialog) {
                        super.convertView(holder, dialog);
                        // Declared final so the focus, watcher and click listeners below can
                        // capture it.
                        final EditText etText = holder.getView(R.id.et_comment);

                        // Gives the input a light grey background with corners rounded to 8.
                        etText.setBackground(SelectorFactory.newShapeSelector().setCornerRadius(8).setDefaultBgColor(UIUtils.getColor(R.color.c_f3f3f3)).create());

                        final TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                                // Counts String length, so typing "hello" shows "5/200".
                                String string = String.format("%s/200", editable.toString().length());

                                holder.setText(R.id.tv_count, string);

                            }
                        };

                        // The watcher is attached only while the field has focus. Removing it on
                        // focus loss stops a second copy from being added when focus returns,
                        // which would run the counter twice per change.
                        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    etText.addTextChangedListener(textWatcher);
                                } else {
                                    etText.removeTextChangedListener(textWatcher);
                                }
                            }
                        });


                        holder.setOnClickListener(R.id.rb_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = etText.getText().toString();
                                // Empty input keeps the dialog open and shows a toast asking for a
                                // comment.
                                if (StringUtils.isNotEmpty(content)) {
                                    // The keyboard is hidden before the dismiss so it does not
                                    // stay up after the dialog closes.
                                    KeyBoardUtils.hiddenSoftInput(etText);
                                    dialog.dismiss();
                                    sendComment(content);
                                } else {
                                    ToastUtils.get().shortToast("请输入你的评论");
                                }
                            }
                        });

                        // Raises the keyboard as soon as the dialog view is set up, so the user
                        // can type at once.
                        KeyBoardUtils.showSoftInput(etText);

                    }
                })
                .setShowBottom(true)
                .setAnimStyle(R.style.Dialog_Anim_Bottom)
                .setOutCancel(true)
                .show(mFragmentBind.getChildFragmentManager());
    }

    private void sendComment(final String content) {
        // This is the key that FragmentCommon.onDestroy cancels, so a pending post is dropped when
        // the fragment is destroyed.
        Api.createComment(mFragmentBind.getHttpTaskKey(), newId, content, new OnLoadListener<String>() {
            @Override
            public void onStart() {
                mFragmentBind.showLoading();
            }

            @Override
            public void onSuccess(String key, String data) {
                if (mOnLoadListener != null) {
                    // Built from the sent text and news id, not from the response data, so the
                    // caller can show the comment without reloading.
                    CommentBean commentBean = CommentBean.create(newId, content);
                    mOnLoadListener.onSuccess(key, commentBean);
                }
                ToastUtils.get().shortToast("发表成功");
            }

            @Override
            public void onFinish() {
                // Clears the loading indicator that onStart showed.
                mFragmentBind.dismissLoading();
            }
        });
    }
}

/*
 * Builds and shows the app's stock dialogs: a photo-source picker, a bottom share sheet, a
 * one-field text input alert and a plain message alert. uploadPic is a single static call. The
 * other three are fluent builders: each setter stores a value and returns the builder, and show()
 * reads the stored values to build the dialog. Share checks SystemConfig flags while its layout is
 * converted and hides rows accordingly. InputBuilder passes the typed text to an OnResultListener.
 * Builder leaves out any title, message or button whose text is empty.
 */
package com.caltabex.leopard.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.SystemConfig;
import com.fast.frame.dialog.BaseNiceDialog;
import com.fast.frame.dialog.NiceDialog;
import com.fast.frame.dialog.ViewConvertListener;
import com.fast.frame.dialog.ViewHolder;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.KeyBoardUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

public class DialogCenter {

    /**
     * takePhotoListener runs for the "拍照" (take photo) row and albumListener for the "从相册中选择"
     * (choose from album) row. Either may be null; that row then only dismisses.
     */
    public static DialogSelected uploadPic(String tip, Context context, View.OnClickListener takePhotoListener,
                                           View.OnClickListener albumListener) {
        // Two spans go into one builder. The photo span is added before the album span, which sets
        // the order the rows are passed in.
        DialogSelected.SelectBuilder builder = new DialogSelected.SelectBuilder(context);
        DialogSelected.SelectSpan albumSpan = new DialogSelected.SelectSpan();
        albumSpan.content = "从相册中选择";
        albumSpan.listener = new DialogSelected.SpanClickListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                if (albumListener != null) {
                    albumListener.onClick(view);
                }
                // The dialog is dismissed after the caller's listener runs, so the listener still
                // sees the dialog open. The Share rows do the opposite.
                dialog.dismiss();
            }
        };
        DialogSelected.SelectSpan photoSpan = new DialogSelected.SelectSpan();
        photoSpan.content = "拍照";
        photoSpan.listener = new DialogSelected.SpanClickListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                if (takePhotoListener != null) {
                    takePhotoListener.onClick(view);
                }
                dialog.dismiss();
            }
        };
        // The tip becomes the title, so passing an empty or null tip leaves the title to
        // DialogSelected's own handling.
        builder.setTitleText(tip).addSelectSpan(photoSpan, albumSpan);
        return builder.build();
    }

    /**
     * Every platform listener is optional. A row whose listener was never set still dismisses the
     * sheet when tapped but does nothing else.
     */
    public static class Share {
        private FragmentManager mFragmentManager;
        private View.OnClickListener mWeChat;
        private View.OnClickListener mFriend;
        private View.OnClickListener mWeibo;
        private View.OnClickListener mCopy;

        /**
         * The constructor is private, so create() is the only way to get an instance.
         */
        private Share(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public static Share create(FragmentManager fragmentManager) {
            return new Share(fragmentManager);
        }

        public Share wechat(View.OnClickListener onClickListener) {
            mWeChat = onClickListener;
            return this;
        }

        public Share friend(View.OnClickListener onClickListener) {
            mFriend = onClickListener;
            return this;
        }

        public Share weibo(View.OnClickListener onClickListener) {
            mWeibo = onClickListener;
            return this;
        }

        public Share copy(View.OnClickListener onClickListener) {
            mCopy = onClickListener;
            return this;
        }

        /**
         * Without a FragmentManager nothing can host the NiceDialog, so show() returns silently
         * and no sheet appears.
         */
        public void show() {
            if (mFragmentManager == null) {
                return;
            }
            // NiceDialog inflates dialog_share. convertView then wires the rows each time the view
            // is built, and the sheet opens from the bottom with a bottom animation and can be
            // cancelled by touching outside.
            NiceDialog.init().setLayoutId(R.layout.dialog_share)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                            super.convertView(holder, dialog);
                            LinearLayout weChatLayout;
                            LinearLayout friendLayout;
                            LinearLayout weiboLayout;
                            // Only the rows that may be hidden are looked up here. The copy and
                            // cancel views are reached through holder.setOnClickListener by id.
                            weChatLayout = holder.getView(R.id.ll_wechat);
                            friendLayout = holder.getView(R.id.ll_friend);
                            weiboLayout = holder.getView(R.id.ll_weibo);

                            // One flag gates two rows: when WeChat sharing is off, both the WeChat
                            // row and the friend row are hidden together.
                            if (SystemConfig.isOpenWxShare()) {
                                ViewTools.VISIBLE(weChatLayout, friendLayout);
                            } else {
                                ViewTools.GONE(weChatLayout, friendLayout);
                            }

                            if (SystemConfig.isOpenSinaShare()) {
                                ViewTools.VISIBLE(weiboLayout);
                            } else {
                                ViewTools.GONE(weiboLayout);
                            }

                            // The cancel icon only dismisses and calls no listener.
                            holder.setOnClickListener(R.id.iv_cancle, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Each row dismisses first and then reads its listener field at click
                            // time. A listener set on this Share after show() but before the tap
                            // is therefore still used. No flag gates the copy row in this code.
                            holder.setOnClickListener(R.id.ll_copy, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (mCopy != null) {
                                        mCopy.onClick(v);
                                    }
                                }
                            });
                            holder.setOnClickListener(R.id.ll_wechat, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (mWeChat != null) {
                                        mWeChat.onClick(v);
                                    }
                                }
                            });
                            holder.setOnClickListener(R.id.ll_weibo, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (mWeibo != null) {
                                        mWeibo.onClick(v);
                                    }
                                }
                            });
                            holder.setOnClickListener(R.id.ll_friend, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (mFriend != null) {
                                        mFriend.onClick(v);
                                    }
                                }
                            });
                        }
                    })
                    .setShowBottom(true)
                    .setOutCancel(true)
                    .setAnimStyle(R.style.Dialog_Anim_Bottom)
                    .show(mFragmentManager);
        }
    }

    /**
     * Holds settings for a single-field input alert. Resource ids for colours are stored as ids
     * and resolved only when the dialog is shown.
     */
    public static class InputBuilder {
        private String title;
        private String hint;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        /**
         * Passed to EditText.setTextSize(float), which treats the value as scaled pixels, so the
         * default is 14sp.
         */
        private int textSize = 14;
        private int textColor = R.color.c_444444;
        private int hintColor = R.color.c_bbbbbb;
        /**
         * -1 means no limit. Any value of 0 or more installs a LengthFilter.
         */
        private int maxLen = -1;
        private Activity mActivity;

        private InputBuilder(final Activity context) {
            mActivity = context;
        }

        public static InputBuilder create(Activity activity) {
            return new InputBuilder(activity);
        }

        public InputBuilder setMaxLen(int maxLen) {
            this.maxLen = maxLen;
            return this;
        }

        public InputBuilder setTextSize(int size) {
            textSize = size;
            return this;
        }

        public InputBuilder setTextColor(@ColorRes int color) {
            textColor = color;
            return this;
        }

        public InputBuilder setHintTextColor(@ColorRes int hintColor) {
            this.hintColor = hintColor;
            return this;
        }

        /**
         * Resolves the string resource immediately, so a later setHint(String) replaces it, and
         * the reverse also holds.
         */
        public InputBuilder setHint(@StringRes int hint) {
            this.hint = UIUtils.getString(hint);
            return this;
        }

        public InputBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputBuilder setTitle(@StringRes int title) {
            this.title = UIUtils.getString(title);
            return this;
        }

        public InputBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Falls back to the str_confirm text for the positive button.
         */
        public AlertDialog show(OnResultListener listener) {
            return show(R.string.str_confirm, listener);
        }

        public AlertDialog show(@StringRes int buttonText, OnResultListener listener) {
            return show(UIUtils.getString(buttonText), listener);
        }

        public AlertDialog show(String buttonText, OnResultListener listener) {
            return showAlertDialog(buttonText,listener);
        }

        private AlertDialog showAlertDialog(String buttonText, final OnResultListener listener) {
            // A new EditText is created on every show, so repeated shows from one builder never
            // share a field or its text.
            final EditText et = new EditText(mActivity);

            et.setInputType(inputType);
            et.setTextSize(textSize);
            // Clearing the background drops the default EditText background. The 20dp padding set
            // below then gives the field its spacing.
            et.setBackgroundDrawable(null);
            et.setHint(hint);
            // For example, setMaxLen(6) trims a pasted "1234567" to "123456". setMaxLen(0) blocks
            // all input.
            if (maxLen > -1) {
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            }
            et.setTextColor(UIUtils.getColor(textColor));
            et.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20), UIUtils.dip2px(20));
            et.setHintTextColor(UIUtils.getColor(hintColor));

            AlertDialog dialog = new AlertDialog.Builder(mActivity)
                                         .setTitle(title)
                                         .setView(et)
                                                   .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialogInterface, int i) {
                                                           // The keyboard is hidden while the field is still
                                                           // attached, before the dialog is dismissed.
                                                           KeyBoardUtils.hiddenSoftInput(et);
                                                           dialogInterface.dismiss();
                                                           if (listener != null) {
                                                               // The text is read after dismissal and can be an
                                                               // empty string. Only the positive button reports a
                                                               // result; cancel calls no listener.
                                                               listener.inputContent(et.getText().toString());
                                                           }
                                                       }
                                                   })
                                                   .setNegativeButton(UIUtils.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialogInterface, int i) {
                                                           KeyBoardUtils.hiddenSoftInput(et);
                                                           dialogInterface.dismiss();
                                                       }
                                                   })
                                                   .create();

            // The dialog is shown before the soft keyboard is requested, so the field is already
            // in a visible window when the request is made.
            dialog.show();
            KeyBoardUtils.showSoftInput(et);
            return dialog;
        }

        public interface OnResultListener {
            void inputContent(String content);
        }
    }

    /**
     * The title defaults to "提示", while the message and both buttons start as null. Unless
     * confirm() or cancel() is called, the alert has no buttons.
     */
    public static class Builder {
        private String title = "提示";
        private String cancelText;
        private String confirmText;
        private String message;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private Context mContext;


        private Builder(Context context) {
            this.mContext = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /**
         * A null listener is allowed. AlertDialog buttons dismiss the dialog after a click, so
         * such a button simply closes it.
         */
        public Builder confirm(String confirmText, DialogInterface.OnClickListener listener) {
            this.confirmText = confirmText;
            confirmListener = listener;
            return this;
        }

        public Builder confirm(@StringRes int confirmText, DialogInterface.OnClickListener listener) {
            return confirm(UIUtils.getString(confirmText), listener);
        }

        public Builder cancel(@StringRes int cancelText, DialogInterface.OnClickListener listener) {
            return cancel(UIUtils.getString(cancelText), listener);
        }

        public Builder cancel(String cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            cancelListener = listener;
            return this;
        }

        public Builder title(@StringRes int title) {
            return title(UIUtils.getString(title));
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder message(@StringRes int message) {
            return message(UIUtils.getString(message));
        }

        /**
         * With no Context nothing is built, and the call returns without showing anything.
         */
        public void show() {
            if (mContext == null) {
                return;
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
            // Passing null or an empty string to title() removes the default title entirely,
            // because empty values are skipped here.
            if (StringUtils.isNotEmpty(title)) {
                dialogBuilder.setTitle(title);
            }
            if (StringUtils.isNotEmpty(message)) {
                dialogBuilder.setMessage(message);
            }
            // A button appears only when its text is non-empty. Setting a listener with empty text
            // adds no button, and the listener is dropped.
            if (StringUtils.isNotEmpty(confirmText)) {
                dialogBuilder.setPositiveButton(confirmText, confirmListener);
            }
            if (StringUtils.isNotEmpty(cancelText)) {
                dialogBuilder.setNegativeButton(cancelText, cancelListener);
            }
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }

    }
}

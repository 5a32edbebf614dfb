/*
 * Confirm dialog built in code, with no layout file. createDialogView builds the view tree and
 * keeps the four TextViews in fields. convertView, which BaseNiceDialog calls right after, fills
 * them from the texts given to the setters and wires the buttons. Cancel only dismisses; confirm
 * dismisses and then calls the OnConfirmListener if one is set.
 */
package com.fast.frame.dialog.base;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.frame.dialog.BaseNiceDialog;
import com.fast.frame.dialog.ViewHolder;
import com.fast.frame.interrface.OnConfirmListener;

/**
 * Title, message and two buttons: cancel closes, confirm closes and calls the listener.
 */
public class FrameConfirmDialog extends BaseNiceDialog {
    /**
     * Texts set before show() and read in convertView.
     */
    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private OnConfirmListener onConfirmListener;

    /**
     * Set in createDialogView; convertView relies on them being non-null.
     */
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvCancel;
    private TextView tvConfirm;

    public FrameConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FrameConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public FrameConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public FrameConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public FrameConfirmDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        // 16 dp as truncated pixels: density 2.0 gives 32 px and density 2.75 gives 44 px.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // White rounded background; BaseNiceDialog makes the window behind it transparent, so the
        // rounded corners show.
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        tvTitle = text(root, 18, Color.parseColor("#333333"), pad);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvMessage = text(root, 15, Color.parseColor("#666666"), pad);

        // The default horizontal orientation puts the two buttons side by side.
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvCancel = text(buttons, 16, Color.parseColor("#999999"), pad);
        tvConfirm = text(buttons, 16, Color.parseColor("#318afd"), pad);
        // Width 0 with weight 1 replaces the MATCH_PARENT params set by text(), so the two buttons
        // share the row equally.
        tvCancel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tvConfirm.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return root;
    }

    /**
     * Creates a centred, padded TextView and adds it to the parent at full width and wrap-content
     * height. The size is in sp, the unit setTextSize(float) uses.
     */
    private static TextView text(LinearLayout parent, int sp, int color, int pad) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        parent.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        tvTitle.setText(title);
        // An empty or null title is hidden entirely, so the message sits at the top.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        // Empty or null button texts fall back to fixed default labels.
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        tvConfirm.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closing when
                // the listener starts its own work.
                dialog.dismissAllowingStateLoss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }
}

/*
 * Shows a full-screen dialog with a transparent background and a privacy-policy notice. The cancel
 * button dismisses the dialog and saves policy_read=true in the "policy" preferences. The last
 * words of the detail text form a link that opens the policy detail fragment.
 */
package com.caltabex.leopard.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.fragment.FragmentPolicyDetail;
import com.fast.library.utils.SPUtils;

public class PolicyDialog extends DialogFragment {
    public static PolicyDialog getInstance() {
        return new PolicyDialog();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_policy, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is written only from this button. Closing the dialog any other way,
                // such as with the back key, does not record it.
                SPUtils.getInstance("policy").write("policy_read", true);
            }
        });
        TextView textView = view.findViewById(R.id.showDetail);
        setSpan(textView);
        return view;
    }

    private void setSpan(TextView textView) {
        // Both spans cover indices 9 to 13, which are the last four characters, "隐私政策", after the
        // space at index 8. If the text changes, both ranges must be updated to match.
        SpannableString spannableString = new SpannableString("你可以查看完整版 隐私政策");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonRouter.jumpBindFragment(getActivity(), FragmentPolicyDetail.class).jump();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour set below but removes the default underline.
                ds.setUnderlineText(false);
            }
        }, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app)), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * requestFeature runs before super.onActivityCreated, because the base class attaches the
     * content view there and window features must be requested before content is set. The
     * background and layout changes come afterwards.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 隐藏标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // 使背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽高
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

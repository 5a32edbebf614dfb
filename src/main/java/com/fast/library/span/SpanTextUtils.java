/*
 * Builds one spannable text from SpanSetting parts in order, recording each part's start and end
 * offsets as it is appended so that its colour and click spans cover exactly that part, then puts
 * the result in the TextView.
 */
package com.fast.library.span;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class SpanTextUtils {

    /**
     * Sets the parts one after another as the text; coloured parts get their colour and
     * clickable parts their click (the TextView then handles link movement).
     */
    public static void setText(TextView tv, SpanSetting... parts) {
        if (tv == null) return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean clickable = false;
        for (int i = 0; i < parts.length; i++) {
            final SpanSetting part = parts[i];
            // The loop index is copied into a final so the click span can report this part's
            // position.
            final int index = i;
            // For example, with the parts "Hi " and "there", the second part spans offsets 3 to 8.
            int start = builder.length();
            builder.append(part.getCharSequence());
            int end = builder.length();
            if (part.getColor() != null) {
                builder.setSpan(new ForegroundColorSpan(part.getColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (part.getOnClickSpan() != null) {
                clickable = true;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The listener is read from the part at click time, so a later
                        // setOnClickSpan on the same part changes what a click does.
                        part.getOnClickSpan().onClick(part, index);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Keeps the part's own colour, without underline.
                        if (part.getColor() != null) ds.setColor(part.getColor());
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(builder);
        if (clickable) {
            // ClickableSpan only receives touches through LinkMovementMethod; the transparent
            // highlight hides the press flash. With no clickable part, the TextView's movement
            // method is left as it is.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
        }
    }
}

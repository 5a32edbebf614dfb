/*
 * Builds the whole bottom sheet once, in the private constructor, from a SelectBuilder. The
 * dialog_selected layout gets its title hidden when empty, one inflated row per SelectSpan, and a
 * cancel row that dismisses. SelectBuilder collects the context, title and spans, and build passes
 * itself to the constructor, so the builder is the only way to create the dialog.
 */
package com.caltabex.leopard.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltabex.leopard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Action sheet from the bottom: an optional title, one row per span in the order added, and a
 * cancel row. A row hands its view and this dialog to its listener, which decides when to dismiss.
 */
public class DialogSelected extends BottomSheetDialog {

    private DialogSelected(SelectBuilder builder) {
        super(builder.context);
        // Inflated without a parent; setContentView attaches it at the end.
        View root = LayoutInflater.from(builder.context).inflate(R.layout.dialog_selected, null);
        TextView title = root.findViewById(R.id.dialog_selected_title);
        // A null or empty title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(builder.titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(builder.titleText);
        }
        LinearLayout items = root.findViewById(R.id.dialog_selected_items);
        // Spans from every addSelectSpan call, in call order; a span added twice gives two rows.
        for (final SelectSpan span : builder.spans) {
            // Inflated against items with attachToRoot false so the row gets LinearLayout params,
            // then added explicitly below.
            View row = LayoutInflater.from(builder.context).inflate(R.layout.item_dialog_selected, items, false);
            TextView content = row.findViewById(R.id.dialog_selected_content);
            content.setText(span.content);
            // Only the content text view takes clicks, not the whole row.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A span with a listener keeps the dialog open until the listener dismisses
                    // it; a span without one just closes it.
                    if (span.listener != null) {
                        span.listener.onClick(v, DialogSelected.this);
                    } else {
                        dismiss();
                    }
                }
            });
            items.addView(row);
        }
        root.findViewById(R.id.dialog_selected_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    public void showSelected() {
        show();
    }

    public static class SelectBuilder {
        private final Context context;
        private String titleText;
        private final List<SelectSpan> spans = new ArrayList<>();

        public SelectBuilder(Context context) {
            this.context = context;
        }

        public SelectBuilder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public SelectBuilder addSelectSpan(SelectSpan... spans) {
            // A call with no arguments adds nothing; a null element would throw when the rows are
            // built.
            this.spans.addAll(Arrays.asList(spans));
            return this;
        }

        /**
         * Each build inflates a new dialog from the builder's current title and spans.
         */
        public DialogSelected build() {
            return new DialogSelected(this);
        }
    }

    public static class SelectSpan {
        public String content;
        public SpanClickListener listener;
    }

    public interface SpanClickListener {
        void onClick(View view, Dialog dialog);
    }
}

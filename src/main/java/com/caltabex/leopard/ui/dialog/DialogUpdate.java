/*
 * A DialogFragment whose only state is the update log in its arguments. onCreateView puts the log
 * into dialog_update and makes the confirm button dismiss. onActivityCreated removes the window
 * title, makes the window background transparent and widens the window to full width.
 */
package com.caltabex.leopard.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.caltabex.leopard.R;

/**
 * Tells the user a new version exists and shows its update log.
 */
public class DialogUpdate extends DialogFragment {
    private static final String KEY_UPDATE_LOG = "updateLog";

    public static DialogUpdate getInstance(String updateLog) {
        DialogUpdate dialog = new DialogUpdate();
        // Kept in the arguments so the log survives the fragment being recreated.
        Bundle args = new Bundle();
        args.putString(KEY_UPDATE_LOG, updateLog);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        TextView log = view.findViewById(R.id.dialog_update_log);
        // With no arguments (an instance not made by getInstance) the log text stays empty.
        log.setText(getArguments() == null ? null : getArguments().getString(KEY_UPDATE_LOG));
        view.findViewById(R.id.dialog_update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before super.onActivityCreated, which sets the dialog's content view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // Transparent window background, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full screen width, height fitted to the layout's content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

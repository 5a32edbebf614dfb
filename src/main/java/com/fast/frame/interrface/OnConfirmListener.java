package com.fast.frame.interrface;

/**
 * Confirm button of FrameConfirmDialog.
 */
public interface OnConfirmListener {
    void onConfirm();
}

package com.fast.library.span;

/**
 * Click on a part set with SpanTextUtils; index is the part's position.
 */
public interface OnClickSpan {
    void onClick(SpanSetting span, int index);
}

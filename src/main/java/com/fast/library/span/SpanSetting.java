/*
 * Fluent holder for one text part consumed by SpanTextUtils.setText; each setter returns this so a
 * part can be built in a single expression.
 */
package com.fast.library.span;

/**
 * One part of a text built by SpanTextUtils: its text, an optional colour and click.
 */
public class SpanSetting {
    private CharSequence charSequence;
    /**
     * Boxed so that null means no colour, since 0 is itself a valid colour.
     */
    private Integer color;
    private OnClickSpan onClickSpan;

    public SpanSetting setCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
        return this;
    }

    public SpanSetting setColor(int color) {
        this.color = color;
        return this;
    }

    public SpanSetting setOnClickSpan(OnClickSpan onClickSpan) {
        this.onClickSpan = onClickSpan;
        return this;
    }

    public CharSequence getCharSequence() {
        // A null text becomes an empty part, so appending it never fails and the offsets of later
        // parts stay correct.
        return charSequence == null ? "" : charSequence;
    }

    public Integer getColor() {
        return color;
    }

    public OnClickSpan getOnClickSpan() {
        return onClickSpan;
    }
}

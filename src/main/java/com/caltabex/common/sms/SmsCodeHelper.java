package com.caltabex.common.sms;

import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Countdown on a "get code" view. While it runs the view is disabled and shows the tick colour;
 * the callback's onTick gets the seconds left. At the end or on cancel the view gets back its
 * normal text and colour and is enabled again.
 */
public class SmsCodeHelper {

    private static final long TICK = 1000;

    private final Builder config;
    private final CountDownTimer timer;

    private SmsCodeHelper(Builder builder) {
        config = builder;
        timer = new CountDownTimer(builder.millisInFuture, TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (config.callBack != null) {
                    // Rounded to whole seconds, so a 60000 ms countdown shows 60, 59, ... 1.
                    config.callBack.onTick(config.view, (millisUntilFinished + TICK / 2) / TICK);
                }
            }

            @Override
            public void onFinish() {
                restoreView();
                if (config.callBack != null) {
                    config.callBack.onFinish(config.view);
                }
            }
        };
    }

    public static Builder getConfig() {
        return new Builder();
    }

    /**
     * The countdown starts before onStart, so a request failing at once in onStart can cancel it.
     */
    public void start() {
        config.view.setEnabled(false);
        config.view.setTextColor(ContextCompat.getColor(config.view.getContext(), config.tickTextColor));
        timer.start();
        if (config.callBack != null) {
            config.callBack.onStart();
        }
    }

    public void cancel() {
        timer.cancel();
        restoreView();
        if (config.callBack != null) {
            config.callBack.onCancel();
        }
    }

    private void restoreView() {
        config.view.setText(config.normalText);
        config.view.setTextColor(ContextCompat.getColor(config.view.getContext(), config.normalTextColor));
        config.view.setEnabled(true);
    }

    public static class Builder {
        private TextView view;
        private String normalText;
        private int normalTextColor;
        private int tickTextColor;
        private long millisInFuture;
        private OnSmsCodeCallBack<TextView> callBack;

        private Builder() {
        }

        public Builder setView(TextView view) {
            this.view = view;
            return this;
        }

        public Builder setNormalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder setNormalTextColor(@ColorRes int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }

        public Builder setTickTextColor(@ColorRes int tickTextColor) {
            this.tickTextColor = tickTextColor;
            return this;
        }

        public Builder setMillisInFuture(long millisInFuture) {
            this.millisInFuture = millisInFuture;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder setCallBack(OnSmsCodeCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public SmsCodeHelper create() {
            return new SmsCodeHelper(this);
        }
    }
}

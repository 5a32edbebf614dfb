package com.caltabex.leopard.config;

/**
 * Intent extra key names used by Router, plus news title constants.
 */
public class XConstant {
    public interface Extras {
        public static final String Title = "Title";
        public static final String Item = "Item";
    }

    public interface TitleFlag {
        public static final int FLAG_NEWS = 0x7B;
        public static final String KEY_NEWS = "KEY_NEWS";
    }
}

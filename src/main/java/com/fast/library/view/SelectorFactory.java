/*
 * Two chainable builders produce StateListDrawables. ShapeSelector makes rounded rectangles in a
 * default colour and an optional pressed colour, converting its dp radius through UIUtils and
 * passing each shape to an optional callback. GeneralSelector maps caller-given drawables to
 * disabled, pressed, selected and default states. A StateListDrawable picks the first entry whose
 * states match, so each create() adds entries from most specific to the catch-all.
 */
package com.fast.library.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.fast.library.utils.UIUtils;

/**
 * Builds state-list drawables: from rounded colour shapes or from given drawables.
 */
public class SelectorFactory {

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static GeneralSelector newGeneralSelector() {
        return new GeneralSelector();
    }

    /**
     * Lets the caller adjust every shape a ShapeSelector creates.
     */
    public interface OnCreateGradientDrawableCallback {
        void createItemShape(GradientDrawable shape);
    }

    public static class ShapeSelector {
        /**
         * 0, the value when the setter is not called, gives square corners.
         */
        private int cornerRadius;
        /**
         * A plain int that stays 0, fully transparent, when setDefaultBgColor is never called.
         */
        private int defaultBgColor;
        /**
         * Boxed so that null means no pressed entry is added at all.
         */
        private Integer pressedBgColor;
        private OnCreateGradientDrawableCallback callback;

        /**
         * Corner radius in dp.
         */
        public ShapeSelector setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ShapeSelector setDefaultBgColor(int color) {
            this.defaultBgColor = color;
            return this;
        }

        public ShapeSelector setPressedBgColor(int color) {
            this.pressedBgColor = color;
            return this;
        }

        public ShapeSelector setCallback(OnCreateGradientDrawableCallback callback) {
            this.callback = callback;
            return this;
        }

        public Drawable create() {
            StateListDrawable selector = new StateListDrawable();
            if (pressedBgColor != null) {
                // Added before the empty-state entry, because that entry matches every state and
                // would hide any entry placed after it.
                selector.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBgColor));
            }
            selector.addState(new int[]{}, shape(defaultBgColor));
            return selector;
        }

        /**
         * Each call builds its own drawable, so the pressed and default entries never share an
         * instance and the callback runs once per shape.
         */
        private GradientDrawable shape(int color) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // The dp radius is rounded to pixels here, using the application's display density.
            shape.setCornerRadius(UIUtils.dip2px(cornerRadius));
            shape.setColor(color);
            if (callback != null) {
                // The callback runs after the radius and colour are set, so it can override
                // either.
                callback.createItemShape(shape);
            }
            return shape;
        }
    }

    public static class GeneralSelector {
        private Drawable defaultDrawable;
        private Drawable pressedDrawable;
        private Drawable selectedDrawable;
        private Drawable disabledDrawable;

        public GeneralSelector setDefaultDrawable(Drawable drawable) {
            this.defaultDrawable = drawable;
            return this;
        }

        public GeneralSelector setPressedDrawable(Drawable drawable) {
            this.pressedDrawable = drawable;
            return this;
        }

        public GeneralSelector setSelectedDrawable(Drawable drawable) {
            this.selectedDrawable = drawable;
            return this;
        }

        public GeneralSelector setDisabledDrawable(Drawable drawable) {
            this.disabledDrawable = drawable;
            return this;
        }

        /**
         * Only the drawables that were set get a state; the default one matches any state.
         */
        public Drawable create() {
            StateListDrawable selector = new StateListDrawable();
            // Listed first, so a disabled view that is also pressed or selected shows this
            // drawable; the negated attribute matches when enabled is false.
            if (disabledDrawable != null) {
                selector.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            }
            if (pressedDrawable != null) {
                selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            // Comes after pressed, so a view both pressed and selected shows the pressed drawable.
            if (selectedDrawable != null) {
                selector.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            }
            // Without a default, a view in none of these states gets no drawable.
            if (defaultDrawable != null) {
                selector.addState(new int[]{}, defaultDrawable);
            }
            return selector;
        }
    }
}

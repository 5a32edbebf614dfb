// Stand-in for the Willy RatingBar library (com.willy.ratingbar), written for this app: a row of
// star ImageViews; touching a star sets the rating to it and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltabex.leopard.R;

public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int COLOR_FILLED = 0xFFFFB300;
    private static final int COLOR_EMPTY = 0xFFDDDDDD;

    private int mNumStars;
    private float mRating;
    private final int mStarWidth;
    private final int mStarHeight;
    private final int mStarPadding;
    private final boolean mClickable;
    private OnRatingChangeListener mListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        int defaultSize = dp(20);
        // Only these six attributes are read; others of the real library, such as srb_stepSize and
        // the filled and empty drawables, have no effect here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseRatingBar);
        mNumStars = a.getInt(R.styleable.BaseRatingBar_srb_numStars, 5);
        mRating = a.getFloat(R.styleable.BaseRatingBar_srb_rating, 0);
        mStarWidth = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starWidth, defaultSize);
        mStarHeight = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starHeight, defaultSize);
        mStarPadding = a.getDimensionPixelSize(R.styleable.BaseRatingBar_srb_starPadding, dp(2));
        mClickable = a.getBoolean(R.styleable.BaseRatingBar_srb_clickable, true);
        a.recycle();
        buildStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /** Ignored for less than one star. */
    public void setNumStars(int numStars) {
        if (numStars <= 0) return;
        mNumStars = numStars;
        buildStars();
        if (mRating > numStars) setRating(numStars, false);
    }

    public int getNumStars() {
        return mNumStars;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    public float getRating() {
        return mRating;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickable) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRating(starAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                setRating(starAt(event.getX()), true);
                performClick();
                return true;
            default:
                return true;
        }
    }

    /** 1-based number of the star under x; left of the row is the first, right of it the last. */
    private int starAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            if (x < getChildAt(i).getRight()) return i + 1;
        }
        return mNumStars;
    }

    private void setRating(float rating, boolean fromUser) {
        rating = Math.max(0, Math.min(mNumStars, rating));
        if (rating == mRating) return;
        mRating = rating;
        paintStars();
        if (mListener != null) mListener.onRatingChange(this, rating, fromUser);
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < mNumStars; i++) {
            ImageView star = new ImageView(getContext());
            star.setPadding(mStarPadding, 0, mStarPadding, 0);
            addView(star, new LayoutParams(mStarWidth + 2 * mStarPadding, mStarHeight));
        }
        paintStars();
    }

    /** A star counts as filled from half of it on. */
    private void paintStars() {
        // Each star is drawn whole, either filled or empty, whereas the real library fills part of
        // a star by the rating's fraction.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(star(i + 0.5f <= mRating ? COLOR_FILLED : COLOR_EMPTY));
        }
    }

    /**
     * Always a drawn five-point star in one of two fixed colors, where the real library shows the
     * filled and empty drawables it is given.
     */
    private ShapeDrawable star(int color) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? 50 : 20;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (50 + r * Math.cos(angle));
            float y = (float) (52 + r * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100, 100));
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(mStarWidth);
        drawable.setIntrinsicHeight(mStarHeight);
        return drawable;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

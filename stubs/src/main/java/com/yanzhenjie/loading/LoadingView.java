// Stand-in for LoadingView of com.yanzhenjie:loading 1.0.2 (not served; 1.0.0 lacks setCircleColors, which
// the app and recyclerview-swipe call), written for this app over the served 1.0.0 renderer and drawable.
package com.yanzhenjie.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LoadingView extends ImageView {

    private LoadingDrawable mLoadingDrawable;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawable(new LevelLoadingRenderer(context));
    }

    public void setCircleColors(int color1, int color2, int color3) {
        setDrawable(new LevelLoadingRenderer.Builder(getContext()).setLevelColors(new int[]{color1, color2, color3}).build());
    }

    private void setDrawable(LoadingRenderer renderer) {
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        mLoadingDrawable = new LoadingDrawable(renderer);
        setImageDrawable(mLoadingDrawable);
        if (isAttachedToWindow() && getVisibility() == View.VISIBLE) {
            mLoadingDrawable.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLoadingDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoadingDrawable.stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mLoadingDrawable == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            mLoadingDrawable.start();
        } else {
            mLoadingDrawable.stop();
        }
    }
}

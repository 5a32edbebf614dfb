/*
 * Subclasses override the hook methods; the defaults here give no layout, no title bar and no
 * immersion bar. Each screen keeps its own HTTP task key, a map from request code to result
 * listener, and at most one loading dialog. onDestroy undoes onCreate: it unregisters from the
 * event bus, cancels the HTTP tasks filed under this screen's key and releases the immersion bar.
 */
package com.fast.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fast.frame.activity.OnActivityResultListener;
import com.fast.frame.event.EventCenter;
import com.fast.frame.event.EventUtils;
import com.fast.frame.interrface.ILoadingDialog;
import com.fast.library.HttpUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.concurrent.atomic.AtomicInteger;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate: getIntentData → content (@ContentView or getRootViewResID, with
 * the bindDefultTitleBar layout above it when isShowTitleBar) → customDefaultTitleBar →
 * onCustomTitleBar → ButterKnife → initImmersionBar (if enabled) → onInitStart. The screen also
 * receives bus events in onHandleEvent and the results of EasyRouter.jump(listener).
 */
public abstract class ActivityFrame extends AppCompatActivity implements EventUtils.OnHandleEvent {
    /**
     * Shared by all screens, so two instances of one class get different keys, e.g. name#7 then
     * name#8 when opened one after the other.
     */
    private static final AtomicInteger sKeyCounter = new AtomicInteger();

    protected ImmersionBar mImmersionBar;
    protected ToolbarHelper mToolbarHelper;

    /**
     * A field initialiser, so the key exists before onCreate and any request started there can use
     * it.
     */
    private final String mHttpTaskKey = getClass().getName() + "#" + sKeyCounter.incrementAndGet();
    private final SparseArray<OnActivityResultListener> mResultListeners = new SparseArray<>();
    private int mNextRequestCode = 1;
    private ILoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.register(this);
        // Runs before the layout is built, so hooks such as isShowTitleBar can depend on the
        // extras.
        getIntentData(getIntent());
        View titleView = setFrameContentView();
        // Created even when titleView is null, so mToolbarHelper is set once onCreate has run.
        mToolbarHelper = new ToolbarHelper(titleView);
        if (titleView != null) {
            customDefaultTitleBar(titleView);
            onCustomTitleBar(titleView);
        }
        // Bound after the content and title bar are in place, so ButterKnife finds views in both.
        ButterKnife.bind(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        onInitStart();
    }

    /** Sets the content with the title bar on top; returns the title bar view or null. */
    private View setFrameContentView() {
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        // The annotation wins over getRootViewResID; 0 from both means no content layout is set.
        int layoutId = contentView != null ? contentView.value() : getRootViewResID();
        // bindDefultTitleBar is only asked when isShowTitleBar is true.
        int titleLayoutId = isShowTitleBar() ? bindDefultTitleBar() : 0;
        // Without a title bar the layout is set directly and null is returned, so onCreate skips
        // the title callbacks.
        if (titleLayoutId == 0) {
            if (layoutId != 0) {
                setContentView(layoutId);
            }
            return null;
        }
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View titleView = inflater.inflate(titleLayoutId, root, false);
        root.addView(titleView);
        if (layoutId != 0) {
            View content = inflater.inflate(layoutId, root, false);
            // Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
        return titleView;
    }

    protected int getRootViewResID() {
        return 0;
    }

    /** Layout of the title bar put above the content; 0 for none. */
    protected int bindDefultTitleBar() {
        return 0;
    }

    protected void customDefaultTitleBar(View view) {
    }

    public void onCustomTitleBar(View toolBar) {
    }

    public void setTitleBarText(String text) {
        setTitle(text);
    }

    public boolean isShowTitleBar() {
        return false;
    }

    public boolean isShowTitleBarBack() {
        return true;
    }

    public boolean isDarkTitleBar() {
        return false;
    }

    public String bindTitleBarText() {
        return null;
    }

    public int bindTitleBarTextRes() {
        return 0;
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    public void getIntentData(Intent intent) {
    }

    public abstract void onInitStart();

    @Override
    public void onHandleEvent(String tag, EventCenter event) {
    }

    public Activity getActivity() {
        return this;
    }

    /** Key of this screen's HTTP tasks, cancelled when it is destroyed. */
    public String getHttpTaskKey() {
        return mHttpTaskKey;
    }

    public void showLoading() {
        // Keeps one dialog at a time: repeated calls before dismissLoading do nothing, and a
        // finishing screen gets none.
        if (isFinishing() || mLoadingDialog != null) {
            return;
        }
        mLoadingDialog = DialogFrame.loadingDialog();
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
            // Cleared so the next showLoading can create a new dialog.
            mLoadingDialog = null;
        }
    }

    public void shortToast(String text) {
        ToastUtils.get().shortToast(text);
    }

    public void shortToast(int resId) {
        ToastUtils.get().shortToast(resId);
    }

    /** Starts a screen whose result goes to the listener (see onActivityResult). */
    public void startActivityForResult(Intent intent, Bundle options, OnActivityResultListener listener) {
        // Codes run 1, 2, … 0xffff and then back to 1; a listener still waiting on a reused code
        // is replaced by put.
        int requestCode = mNextRequestCode;
        // Request codes must fit in 16 bits.
        mNextRequestCode = mNextRequestCode >= 0xffff ? 1 : mNextRequestCode + 1;
        // Without a listener the code is still used up, and the result is not dispatched here.
        if (listener != null) {
            mResultListeners.put(requestCode, listener);
        }
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResultListener listener = mResultListeners.get(requestCode);
        if (listener != null) {
            // Removed before the call, so each listener runs at most once per request.
            mResultListeners.remove(requestCode);
            listener.onReceiveResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        EventUtils.unregister(this);
        // Cancels every HTTP task filed under this screen's key.
        HttpUtils.cancelKey(getHttpTaskKey());
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}

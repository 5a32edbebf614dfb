/*
 * Adds a one-shot "first visible" callback tracked by mFirstVisibleDone. onResume and
 * setUserVisibleHint both route to dispatchFirstUserVisible, which fires only once a view exists
 * and then once per view, being reset in onDestroyView. The fragment receives bus events from
 * onCreate until onDestroy. Loading calls go through the host ActivityFrame and do nothing when
 * the host is another kind of activity or absent.
 */
package com.fast.frame;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fast.frame.event.EventCenter;
import com.fast.frame.event.EventUtils;
import com.fast.library.ui.ContentView;
import com.fast.library.ui.ToastUtils;

import java.util.concurrent.atomic.AtomicInteger;

import butterknife.ButterKnife;

/**
 * Base of every fragment screen: getBundleData(arguments) in onCreate; the view from @ContentView
 * or getRootViewResID, bound with ButterKnife, then onInitCreateView; onFirstUserVisible once the
 * view is first visible to the user (first resume, or the user-visible hint of a ViewPager page).
 */
public abstract class FragmentFrame extends Fragment implements EventUtils.OnHandleEvent {
    private static final AtomicInteger sKeyCounter = new AtomicInteger();

    /**
     * Its own counter, separate from ActivityFrame's, so keys differ between fragment instances,
     * even of one class.
     */
    private final String mHttpTaskKey = getClass().getName() + "#" + sKeyCounter.incrementAndGet();
    private boolean mFirstVisibleDone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.register(this);
        Bundle args = getArguments();
        // An empty Bundle stands in for missing arguments, so getBundleData never gets null.
        getBundleData(args != null ? args : new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        // The annotation wins over getRootViewResID.
        int layoutId = contentView != null ? contentView.value() : getRootViewResID();
        View rootView = inflater.inflate(layoutId, container, false);
        // Bound before onInitCreateView, so the bound fields are ready inside it.
        ButterKnife.bind(this, rootView);
        onInitCreateView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the plain case where the hint stays true; a hidden fragment waits.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchFirstUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers pager pages: whichever of resume and the visible hint comes second fires the
        // callback, e.g. hint true then resume fires in onResume, resume then hint fires here.
        if (isVisibleToUser && isResumed()) {
            dispatchFirstUserVisible();
        }
    }

    private void dispatchFirstUserVisible() {
        // The view check stops a hint that arrives before onCreateView from using up the single
        // call.
        if (!mFirstVisibleDone && getView() != null) {
            mFirstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view built again (e.g. a pager page that was dropped) is set up again.
        mFirstVisibleDone = false;
    }

    @Override
    public void onDestroy() {
        EventUtils.unregister(this);
        super.onDestroy();
    }

    protected int getRootViewResID() {
        return 0;
    }

    protected void getBundleData(Bundle bundle) {
    }

    protected void onInitCreateView(View rootView) {
    }

    protected void onFirstUserVisible() {
    }

    @Override
    public void onHandleEvent(String tag, EventCenter event) {
    }

    /** The host screen, or null when detached. */
    public ActivityFrame activity() {
        FragmentActivity activity = getActivity();
        // Also null when the host isn't an ActivityFrame, so the loading calls below do nothing
        // there.
        return activity instanceof ActivityFrame ? (ActivityFrame) activity : null;
    }

    public FragmentManager getSupportFragmentManager() {
        // Falls back to getFragmentManager when detached.
        return getActivity() != null ? getActivity().getSupportFragmentManager() : getFragmentManager();
    }

    public String getHttpTaskKey() {
        return mHttpTaskKey;
    }

    /** Loading is shown by the host screen. */
    public void showLoading() {
        if (activity() != null) {
            activity().showLoading();
        }
    }

    public void dismissLoading() {
        if (activity() != null) {
            activity().dismissLoading();
        }
    }

    public void shortToast(String text) {
        ToastUtils.get().shortToast(text);
    }

    public void shortToast(int resId) {
        ToastUtils.get().shortToast(resId);
    }
}

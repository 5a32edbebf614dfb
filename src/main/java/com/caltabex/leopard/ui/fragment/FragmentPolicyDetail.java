/*
 * Static privacy-policy page. On first visibility it fills tv_detail with the str_policy_detail
 * string resource. The overrides show a dark title bar with a back button and the title "隐私政策".
 */
package com.caltabex.leopard.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.caltabex.leopard.R;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;

/**
 * 政策详情
 */
@ContentView(R.layout.fragment_policy_detail)
public class FragmentPolicyDetail extends FragmentCommon {
    @BindView(R.id.tv_detail)
    TextView detailView;

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The text is set once, on first visibility, rather than each time the page is shown
        // again.
        ViewTools.setText(detailView, R.string.str_policy_detail);
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }

    @Override
    public boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public String bindTitleBarText() {
        return "隐私政策";
    }
}

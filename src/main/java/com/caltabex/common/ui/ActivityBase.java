/*
 * Base activity that builds the shared title bar. The view from bindDefultTitleBar becomes a
 * Toolbar set as the support action bar, styled by isDarkTitleBar, given a back arrow when
 * isShowTitleBarBack holds, and titled from a bound resource or string; setTitleBarText later
 * rewrites the same title TextView.
 */
package com.caltabex.common.ui;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.caltabex.common.R;
import com.fast.frame.ActivityFrame;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

public abstract class ActivityBase extends ActivityFrame {

    public Toolbar mToolbar;
    private TextView tvTitle;

    @Override
    protected int bindDefultTitleBar() {
        return R.layout.title_common_res;
    }

    @Override
    protected void customDefaultTitleBar(View view) {
        mToolbar = view.findViewById(R.id.toolbar_custom);
        tvTitle  = view.findViewById(R.id.tv_custom_title);
        // Clearing the activity title before the toolbar becomes the action bar keeps the label
        // shown only in tvTitle.
        setTitle("");
        setSupportActionBar(mToolbar);
        if (isDarkTitleBar()){
            tvTitle.setTextColor(UIUtils.getColor(R.color.white));
            mToolbar.setBackgroundResource(R.drawable.title_background);
        }else {
            mToolbar.setBackgroundColor(Color.WHITE);
            tvTitle.setTextColor(Color.parseColor("#333333"));
        }
        if (isShowTitleBarBack()){
            // The back icon follows the same dark/light choice as the bar colours; tapping it runs
            // the normal back handling.
            mToolbar.setNavigationIcon(isDarkTitleBar()?R.drawable.abc_vector_test:R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // A positive resource id wins over the string; with neither (id 0 and an empty or null
        // string) the title stays blank.
        if (bindTitleBarTextRes() > 0){
            ViewTools.setText(tvTitle,bindTitleBarTextRes());
        }else if (StringUtils.isNotEmpty(bindTitleBarText())){
            ViewTools.setText(tvTitle,bindTitleBarText());
        }
    }

    /***
     * 修改标题栏文字
     * */
    @Override
    public void setTitleBarText(String text){
        // Relies on tvTitle, which is only assigned in customDefaultTitleBar.
        ViewTools.setText(tvTitle,text);
    }

    /***
     * 默认标题是否使用深色
     * */
    @Override
    public boolean isDarkTitleBar(){
        // Default is the dark drawable background with white text; subclasses return false for a
        // white bar with grey text.
        return true;
    }

}

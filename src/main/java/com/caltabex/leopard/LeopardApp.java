/*
 * Application class that configures app-wide libraries once at startup. It sets up screen
 * adaptation in the MM subunit, the LoadSir page states, the activity class the router hosts
 * fragments in, Glide's default placeholder color, sharing and the local database. It also
 * provides the API response processor, turns debug mode off and supplies the indicator color.
 */
package com.caltabex.leopard;

import android.support.v4.content.ContextCompat;

import com.caltabex.common.CommonApp;
import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.http.CommonResponse;
import com.caltabex.leopard.datebase.LitePalHelper;
import com.caltabex.leopard.mob.MobShare;
import com.caltabex.leopard.request.AppResponse;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.fragment.list.loadsir.EmptyCallback;
import com.caltabex.leopard.ui.fragment.list.loadsir.LoadingCallback;
import com.caltabex.leopard.ui.fragment.list.loadsir.NetErrorCallback;
import com.fast.library.glide.GlideLoader;
import com.kingja.loadsir.core.LoadSir;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class LeopardApp extends CommonApp {

    @Override
    protected void onInit() {
        initAutoSize();
        initLoadSir();
        // Fragments opened through CommonRouter are hosted in ActivityCommonBindFragment.
        CommonRouter.setClassName(ActivityCommonBindFragment.class);
        GlideLoader.setGlobleHolder(R.color.c_eeeeee, R.color.c_eeeeee);
        MobShare.init(this);
        LitePalHelper.init(this);
    }

    private void initAutoSize() {
        // dp and sp scaling are turned off, so only sizes written in the MM subunit are adapted to
        // the screen.
        AutoSizeConfig.getInstance().getUnitsManager().setSupportSP(false).setSupportDP(false)// 是否支持sp,DP
                .setSupportSubunits(Subunits.MM);
        AutoSizeConfig.getInstance().setDesignWidthInDp(750);
        AutoSizeConfig.getInstance().setDesignHeightInDp(1334);
    }

    private void initLoadSir() {
        // These three states become LoadSir defaults, so pages wrapped later can switch between
        // loading, network error and empty views.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new NetErrorCallback())
                .addCallback(new EmptyCallback())
                .commit();
    }

    @Override
    protected CommonResponse registerApiProcessor() {
        return new AppResponse();
    }

    @Override
    protected boolean setDebug() {
        return false;
    }

    @Override
    public int setIndicatorColor() {
        return ContextCompat.getColor(this, R.color.app);
    }


}

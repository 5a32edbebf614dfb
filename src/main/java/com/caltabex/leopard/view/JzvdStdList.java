/*
 * List-item video player. When it is bound to a data source containing the URL that the current
 * global player is playing, it saves that player's position for the URL and releases all players,
 * so the item starts from saved progress instead of mirroring live playback.
 */
package com.caltabex.leopard.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class JzvdStdList extends JzvdStd {
    public JzvdStdList(Context context) {
        super(context);
    }

    public JzvdStdList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        // With no active player there is nothing to hand over.
        if (CURRENT_JZVD == null) return;
        if (jzDataSource.containsTheUrl(CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
            long seek = 0;
            try {
                // The media interface can throw IllegalStateException when the player is in no
                // queryable state; seek then stays 0.
                seek = CURRENT_JZVD.mediaInterface.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // A zero position is not saved.
            if (seek != 0)
                JZUtils.saveProgress(getContext(), CURRENT_JZVD.jzDataSource.getCurrentUrl(), seek);
            releaseAllVideos();
        }
    }
}

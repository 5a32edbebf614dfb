/*
 * Plays one video. The URL passed in the VIDEO_URL argument is resolved through Api.getVideoUrl
 * the first time the fragment becomes visible, and on success the returned path is set on the
 * VideoView and playback starts.
 */
package com.caltabex.leopard.ui.fragment;

import android.os.Bundle;
import android.widget.VideoView;

import butterknife.BindView;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.request.Api;
import com.fast.library.ui.ContentView;

@ContentView(R.layout.fragment_video_detail)
public class FragmentVideoDetail extends FragmentCommon {


    /**
     * FragmentVideo uses this same key to pass the URL when it opens this screen.
     */
    public static final String VIDEO_URL = "videoUrl";

    @BindView(R.id.videoView)
    VideoView videoView;

    private String videoUrl;

    @Override
    protected void getBundleData(Bundle args) {
        super.getBundleData(args);
        // Without the key, videoUrl stays null and is still passed to getVideoUrl.
        if (args.containsKey(VIDEO_URL)) {
            videoUrl = args.getString(VIDEO_URL);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        Api.getVideoUrl(getHttpTaskKey(), videoUrl, new OnLoadListener<String>() {
            @Override
            public void onSuccess(String key, String path) {
                videoView.setVideoPath(path);
                videoView.start();
            }
        });
    }

    @Override
    public boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }
}

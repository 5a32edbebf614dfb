/*
 * Binds comment rows and lets the user like or unlike a comment. A tap on the like area picks the
 * action from the comment's current thumb flag. If no user is logged in, the tap first routes
 * through login. The request then goes through Api with the host's loading indicator. Only after
 * the server reports success is the local CommentBean changed and that row rebound, which
 * refreshes its count and icon tint.
 */
package com.caltabex.leopard.ui.providers;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.pojo.CommentBean;
import com.caltabex.leopard.request.Api;
import com.fast.frame.ActivityFrame;
import com.fast.frame.activity.OnActivityResultListener;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.glide.GlideLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class PingLunProvider extends ItemViewProvider<CommentBean> {
    /**
     * The host screen supplies the login route, the HTTP task key for requests and the loading
     * indicator.
     */
    ActivityFrame mActivityFrame;

    public PingLunProvider(ActivityFrame activityFrame) {
        this.mActivityFrame = activityFrame;
    }

    @Override
    protected void convert(@NonNull MultiItemViewHolder holder, @NonNull final CommentBean item, final int position) {
        // The handler is set on each bind, so it always acts on the comment and position of the
        // current binding. An unliked comment leads to clickZan and a liked one to cancelZan.
        holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isThumbFlag()) {
                    if (!UserHelper.isLogin()) {
                        Router.login(mActivityFrame, new OnActivityResultListener() {
                            @Override
                            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                                // Router.login calls back only after a successful login. It uses
                                // the position captured when this row was bound.
                                PingLunProvider.this.clickZan(item, position);
                            }
                        });
                    } else {
                        PingLunProvider.this.clickZan(item, position);
                    }
                } else {
                    // Unliking uses the same login gate as liking, and its callback runs cancelZan
                    // with the captured item and position.
                    if (!UserHelper.isLogin()) {
                        Router.login(mActivityFrame, new OnActivityResultListener() {
                            @Override
                            public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                                PingLunProvider.this.cancelZan(item, position);
                            }
                        });
                    } else {
                        PingLunProvider.this.cancelZan(item, position);
                    }
                }
            }
        });
        holder.setText(R.id.tv_name, item.getUserName());
        holder.setText(R.id.tv_zan, item.getThumbNum());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_time, item.getTime());
        CircleImageView civ_header = holder.getView(R.id.civ_header);
        // icon_def_head is passed for both drawable arguments, so the same default head is used
        // for every fallback case.
        GlideLoader.into(civ_header, item.getUserIcon(), R.drawable.icon_def_head, R.drawable.icon_def_head);
        ImageView iv_zan = holder.getImageView(R.id.iv_zan);
        // The tint is reset on every bind, in either branch, so a recycled row does not carry over
        // another comment's like colour.
        if (item.isThumbFlag()) {
            iv_zan.setColorFilter(Color.parseColor("#5a96f0"));
        } else {
            iv_zan.setColorFilter(Color.parseColor("#2b2b2b"));
        }
    }

    private void clickZan(final CommentBean item, final int position) {
        // The request is tagged with the host's HTTP task key. onStart shows the loading indicator
        // and onFinish dismisses it, so the indicator closes whether the call succeeds or fails.
        Api.favComment(mActivityFrame.getHttpTaskKey(), item.getCommentId(), new OnLoadListener<String>() {

            @Override
            public void onStart() {
                mActivityFrame.showLoading();
            }

            @Override
            public void onFinish() {
                mActivityFrame.dismissLoading();
            }

            @Override
            public void onSuccess(String tag, String data) {
                // The local like state changes only on success. A failed request leaves the item
                // and its row as they were.
                item.clickZan();
                // changed(position, item) rebinds just this row, which reruns convert and updates
                // the count text and icon tint.
                getAdapter().changed(position, item);
            }
        });
    }

    private void cancelZan(final CommentBean item, final int position) {
        // Mirror of clickZan: same task key and loading handling, and the local state is reverted
        // only after the server accepts the cancel.
        Api.cancelFavComment(mActivityFrame.getHttpTaskKey(), item.getCommentId(), new OnLoadListener<String>() {

            @Override
            public void onStart() {
                mActivityFrame.showLoading();
            }

            @Override
            public void onFinish() {
                mActivityFrame.dismissLoading();
            }

            @Override
            public void onSuccess(String tag, String data) {
                item.cancelZan();
                getAdapter().changed(position, item);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_pinglun;
    }
}

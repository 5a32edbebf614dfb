/*
 * Runs a multi-picture upload field inside one row of an outer list, drawn as a four-column inner
 * grid. Picked photos are added to the bound UpLoadPicItem. Files upload one at a time: each
 * success, delete or delayed retry after an error asks getNextPath for the next pending file, and
 * a null pair ends the chain. currentPath names the file in flight. It links the upload callbacks
 * to the delete handler, which cancels that request, and to the cell binder, which shows its
 * progress label. getPicList gathers the URLs of finished uploads for the caller. All the mutable
 * fields refer to the most recent bind, so the callbacks and getPicList act on that row.
 */
package com.caltabex.leopard.ui.providers;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.UploadFileBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.takephoto.TakePhotoHelper;
import com.caltabex.leopard.ui.fragment.FragmentPicture;
import com.caltabex.leopard.ui.items.UpLoadPicItem;
import com.fast.frame.ActivityFrame;
import com.fast.library.Adapter.divider.GridSpacingItemDecoration;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.HttpUtils;
import com.fast.library.glide.GlideLoader;
import com.fast.library.tools.TaskEngine;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.ToolUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TimerTask;

public class UploadPicProvider extends ItemViewProvider<UpLoadPicItem> {

    /**
     * The row item from the latest convert; the upload, refresh and getPicList paths all read it.
     */
    private UpLoadPicItem mPicItem;
    /**
     * Created on the first bind and reused afterwards, so each rebind can remove the old instance
     * before adding it again.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private MultiTypeAdapter mSelfAdapter;
    /**
     * Path of the file whose upload request has started. It is set in onStart and cleared on a
     * non-empty success.
     */
    private String currentPath = null;
    private RecyclerView rvItems;
    /**
     * Held weakly; every use first checks ToolUtils.isNotFinish on the referent before touching
     * the activity.
     */
    private WeakReference<ActivityFrame> mActivityFrame;

    public UploadPicProvider(ActivityFrame activityFrame) {
        this.mActivityFrame = new WeakReference<>(activityFrame);
    }

    @Override
    protected void convert(@NonNull MultiItemViewHolder holder, @NonNull final UpLoadPicItem item, int position) {
        rvItems = holder.getView(R.id.rv_items);
        mPicItem = item;
        // A new inner adapter is built on every bind, over the list of the item being bound.
        mSelfAdapter = new MultiTypeAdapter(mPicItem.getList());
        rvItems.setLayoutManager(new GridLayoutManager(rvItems.getContext(), 4));
        // Removing before adding keeps one spacing decoration on the RecyclerView; without it each
        // rebind would add another and widen the gaps.
        if (mItemDecoration != null) {
            rvItems.removeItemDecoration(mItemDecoration);
        } else {
            mItemDecoration = GridSpacingItemDecoration.create(5).isIncludeEdge(false).setColor(Color.WHITE);
        }
        rvItems.addItemDecoration(mItemDecoration);
        PicProvider provider = new PicProvider(new OnDelPicListener() {
            @Override
            public void onDelPic(int position) {
                // The path is read before remove, because removal shifts the later entries and
                // position would then point at a different picture.
                String filePath = mPicItem.getList().get(position).getFilePath();
                mPicItem.remove(position);
                if (StringUtils.isEquals(filePath, currentPath)) {
                    // Deleting the picture that is uploading cancels the UPLOAD_PIC request. The
                    // next call then starts whatever file is pending.
                    HttpUtils.cancel(Api.Method.UPLOAD_PIC);
                }
                uploadPic(mPicItem.getNextPath());
                refresh();
            }
        });
        // Captured so that preview taps build their URL list from this row's own item, not from
        // whatever mPicItem holds later.
        final UpLoadPicItem rowItem = item;
        provider.setOnItemClickListener(new OnItemClickListener<Item>() {
            @Override
            public void onItemClick(int position, Item item) {
                // Taps are ignored once the host activity has been collected or is finishing.
                if (mActivityFrame == null || !ToolUtils.isNotFinish(mActivityFrame.get())) {
                    return;
                }
                if (item instanceof UpLoadPicItem.SinglePicItem) {
                    UpLoadPicItem.SinglePicItem singlePicItem = (UpLoadPicItem.SinglePicItem) item;
                    // isShowAddAndDel selects edit mode, which opens the picker, over preview
                    // mode, which opens the gallery.
                    if (singlePicItem.isShowAddAndDel()) {
                        // A tap on an existing picture cell picks a single file. A tap on the add
                        // cell uses getSelectSize as the limit.
                        if (!singlePicItem.isAdd()) {
                            TakePhotoHelper.create(mActivityFrame.get()).setLimit(1).isCrop(false).select(new TakePhotoHelper.OnTakePhotoCallBack() {
                                @Override
                                public void takePhotoResult(ArrayList<File> paths) {
                                    // The picked files go into the item first, so getNextPath can
                                    // return one of them for the upload chain.
                                    mPicItem.selectFiles(paths);
                                    uploadPic(mPicItem.getNextPath());
                                    refresh();
                                }
                            });
                        } else {
                            TakePhotoHelper.create(mActivityFrame.get()).setLimit(mPicItem.getSelectSize()).isCrop(false).select(new TakePhotoHelper.OnTakePhotoCallBack() {
                                @Override
                                public void takePhotoResult(ArrayList<File> paths) {
                                    mPicItem.selectFiles(paths);
                                    uploadPic(mPicItem.getNextPath());
                                    refresh();
                                }
                            });
                        }
                    } else {
                        // Preview mode: one URL per entry of the tapped row's own list, so the
                        // gallery index matches the tapped grid position.
                        ArrayList<String> urls = new ArrayList<>();
                        for (UpLoadPicItem.SinglePicItem pic : rowItem.getList()) {
                            urls.add(pic.getUrl());
                        }
                        FragmentPicture.show(mActivityFrame.get(), position, urls);
                    }
                }
            }
        });
        // Every cell type in the inner grid is SinglePicItem, so this one provider draws both
        // picture cells and the add cell.
        mSelfAdapter.register(UpLoadPicItem.SinglePicItem.class, provider);
        rvItems.setAdapter(mSelfAdapter);
    }

    private void refresh() {
        // RecyclerView throws if its adapter is notified while it computes layout, so a refresh
        // arriving mid-layout is dropped.
        if (rvItems == null || rvItems.isComputingLayout()) {
            return;
        }
        if (mSelfAdapter != null && mPicItem != null) {
            mSelfAdapter.refresh(mPicItem.getList());
        }
    }

    /**
     * A null pair means nothing is pending, and the chain stops there. pair.second is the local
     * file path; pair.first is not read here.
     */
    private synchronized void uploadPic(final Pair<Integer, String> pair) {
        if (pair != null) {
            Api.uploadPic(null, new File(pair.second), new OnLoadListener<ArrayList<UploadFileBean>>() {
                @Override
                public void onStart() {
                    // currentPath is set when the request starts rather than when it is queued, so
                    // cells show the progress label only once the upload is under way.
                    currentPath = pair.second;
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // After an error the next upload starts 2000 ms later on TaskEngine's timer.
                    // It is posted back to the UI thread only if the activity is still alive, and
                    // it uploads whatever getNextPath returns then.
                    TaskEngine.getInstance().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (mActivityFrame == null || !ToolUtils.isNotFinish(mActivityFrame.get())) {
                                return;
                            }
                            mActivityFrame.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mPicItem != null)
                                        uploadPic(mPicItem.getNextPath());
                                }
                            });
                        }
                    }, 2000);
                }

                @Override
                public void onSuccess(String tag, ArrayList<UploadFileBean> data) {
                    // An empty result changes nothing: currentPath stays set and no further upload
                    // is started.
                    if (mPicItem != null && pair != null && !data.isEmpty()) {
                        currentPath = null;
                        // The entry is found by its path, since deletes may have shifted the list
                        // since the upload started.
                        for (UpLoadPicItem.SinglePicItem singlePicItem : mPicItem.mPicList) {
                            if (StringUtils.isEquals(singlePicItem.getFilePath(), pair.second)) {
                                // The first returned file path becomes the entry's URL, and each
                                // entry with the same local path receives it.
                                singlePicItem.setUrl(data.get(0).getFilePath());
                            }
                        }
                        // Chaining here keeps one upload in flight at a time; the refresh then
                        // redraws the finished cell from its remote URL.
                        uploadPic(mPicItem.getNextPath());
                        refresh();
                    }
                }
            });
        }
    }

    /**
     * Returns only entries that finished uploading and have a non-empty URL, in list order. The
     * list is empty when no row has been bound.
     */
    public ArrayList<String> getPicList() {
        ArrayList<String> strings = new ArrayList<>();
        if (mPicItem != null) {
            for (UpLoadPicItem.SinglePicItem singlePicItem : mPicItem.mPicList) {
                if (singlePicItem.isUploadFinish() && StringUtils.isNotEmpty(singlePicItem.getUrl())) {
                    strings.add(singlePicItem.getUrl());
                }
            }
        }
        return strings;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_upload_mul_pic;
    }


    /**
     * Binds one grid cell in one of three looks: add button, finished upload, or local file still
     * waiting or uploading.
     */
    private class PicProvider extends ItemViewProvider<UpLoadPicItem.SinglePicItem> {
        private OnDelPicListener mOnDelPicListener;

        public PicProvider(OnDelPicListener onDelPicListener) {
            this.mOnDelPicListener = onDelPicListener;
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull UpLoadPicItem.SinglePicItem item, final int position) {
            TextView tvProgress = holder.getView(R.id.tv_progress);
            RelativeLayout rlImg = holder.getView(R.id.rl_img);
            TextView tvDel = holder.getView(R.id.tv_del);
            ImageView ivImg = holder.getView(R.id.iv_img);
            ImageView ivAdd = holder.getView(R.id.iv_add);
            // The delete listener receives the position of this binding, which the outer handler
            // uses to index mPicItem's list.
            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDelPicListener != null)
                        mOnDelPicListener.onDelPic(position);
                }
            });
            if (item.isAdd()) {
                ViewTools.GONE(rlImg);
                ViewTools.VISIBLE(ivAdd);
            } else {
                ViewTools.VISIBLE(rlImg);
                ViewTools.GONE(ivAdd);
                if (item.isUploadFinish()) {//上传完成
                    ViewTools.GONE(tvProgress);
                    ViewTools.VISIBLE(tvDel);
                    // Finished cells load the remote URL; waiting and uploading cells load the
                    // local file.
                    GlideLoader.into(ivImg, item.getUrl());
                } else if (item.isNotUpload()) {//等待上传
                    ViewTools.VISIBLE(tvProgress);
                    ViewTools.setText(tvProgress, R.string.str_upload_image_loading);
                    ViewTools.VISIBLE(tvDel);
                    Glide.with(mActivityFrame.get()).load(new File(item.getFilePath())).into(ivImg);
                } else {
                    // The uploading look applies only to the cell whose path matches currentPath,
                    // the single file in flight.
                    if (StringUtils.isEquals(currentPath, item.getFilePath())) {//正在上传
                        ViewTools.VISIBLE(tvDel);
                        ViewTools.VISIBLE(tvProgress);
                        ViewTools.setText(tvProgress, R.string.str_upload_image_progress);
                        Glide.with(mActivityFrame.get()).load(new File(item.getFilePath())).into(ivImg);
                    }
                }
            }
            // Runs after the state branches and overrides their delete visibility: outside edit
            // mode the delete button is always hidden.
            if (item.isShowAddAndDel()) {
                ViewTools.VISIBLE(tvDel);
            } else {
                ViewTools.GONE(tvDel);
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_upload_single_pic;
        }


    }


    /**
     * Lets a cell report a delete tap to the outer provider, which owns the item list and the
     * upload chain.
     */
    private interface OnDelPicListener {
        void onDelPic(int position);
    }
}

/*
 * Shows one picture with its comments in a single list and lets the user post a rated comment.
 * getBundleData takes the PicBean passed under PIC. onLoadData then fetches that picture's
 * comments by row id into picCommentBean, and getItems flattens the picture, a count title and the
 * comments into the rows the three providers draw. showEvaluatePop collects a star score and text
 * and evaluate posts them. On success the new comment is put first in picCommentBean and the list
 * is rebuilt from getItems, so the shown rows always follow picCommentBean.
 */
package com.caltabex.leopard.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.PicBean;
import com.caltabex.leopard.pojo.PicCommentBean;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.items.TitleItem;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.glide.GlideLoader;
import com.fast.library.ui.ToastUtils;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FragmentPicDetail extends FragmentCommonList {

    public static final String PIC = "pic";
    /**
     * Filled only from the PIC bundle entry in getBundleData; onLoadData and evaluate read its row
     * id and getItems uses it as the header row.
     */
    private PicBean picBean;
    // Starts empty, so a review posted after a failed list request still has a list to go into.
    private PicCommentBean.Item picCommentBean = new PicCommentBean.Item();

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        if (bundle.containsKey(PIC)) {
            // FragmentPics passes the tapped grid cell's PicBean here with withSerializable under
            // this same key.
            picBean = (PicBean) bundle.getSerializable(PIC);
        }
    }

    @OnClick(R.id.tv_evaluate)
    public void showEvaluatePop() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity());
        // Inflated with a null parent and attached by setContentView, which is what gives rootView
        // the parent used for the background call below.
        final View rootView = LayoutInflater.from(activity()).inflate(R.layout.dialog_evaluate, null, false);
        bottomSheetDialog.setContentView(rootView);

        final TextView tv_score = rootView.findViewById(R.id.tv_score);
        final ScaleRatingBar ratingBar = rootView.findViewById(R.id.srb_score);

        // Five labels, one per star, lowest first.
        final String[] scoreArr = new String[]{"很差", "较差", "还行", "推荐", "力荐"};
        // Maps the star rating to a label. Ratings 1 to 5 pick indexes 0 to 4, so a rating of 3
        // shows the third label. A fractional rating is truncated first; below one star (cleared)
        // the label is empty.
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                tv_score.setText(rating < 1 ? "" : scoreArr[(int) rating - 1]);
            }
        });
        ((View) rootView.getParent()).setBackgroundResource(android.R.color.transparent);

        bottomSheetDialog.show();

        // Looked up through the dialog, so it finds the submit view inside the sheet, not the
        // fragment's own tv_evaluate that opened the sheet.
        bottomSheetDialog.findViewById(R.id.tv_evaluate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Truncated like the label: 3.5 stars posts 3, and 0 means no star was picked.
                int score = (int) ratingBar.getRating();
                EditText et_evaluate = rootView.findViewById(R.id.et_evaluate);
                // The concatenation turns the Editable into a plain String for the empty check and
                // the request.
                final String content = "" + et_evaluate.getText();
                if (score == 0 || TextUtils.isEmpty(content)) {
                    ToastUtils.get().shortToast("请填写完整内容");
                } else {
                    evaluate(content, score);
                    // The sheet closes right away; the request's progress shows only as the
                    // loading state and the success toast.
                    bottomSheetDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the comment for the current picture and, on success, adds it locally instead of
     * fetching the list again.
     */
    private void evaluate(final String content, final int score) {
        //评论
        Api.createPicComment(getHttpTaskKey(), picBean.getRowId(), content, score, new OnLoadListener<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String msg, String data) {
                PicCommentBean comment = PicCommentBean.create(content, score);
                // Index 0 puts the new comment at the top of the same list that onLoadData stored.
                picCommentBean.getItems().add(0, comment);
                // Rebuilding from getItems also updates the count title: with 3 comments it
                // changes from "3条" to "4条", and a first comment adds the title row.
                getAdapter().refresh(getItems());
                firstLoadSuccess(false);
                ToastUtils.get().shortToast("发表成功");
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        // Each row class maps to one provider, so the adapter picks the layout by the class of
        // each item that getItems returns.
        adapter.register(PicCommentBean.class, new CommentProvider());//注册评论
        adapter.register(PicBean.class, new HeaderProvider());//注册头部
        adapter.register(TitleItem.class, new CommentTitleProvider());//注册评论title
    }

    /**
     * Has no body; enableLoadMore returns false, so all comments come in the one request of
     * onLoadData.
     */
    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void onLoadData() {

        Api.getPicCommentList(getHttpTaskKey(), picBean.getRowId(), new OnLoadListener<PicCommentBean.Item>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                firstLoadError(errorMessage);
            }

            @Override
            public void onSuccess(String msg, PicCommentBean.Item response) {
                // Kept in the field so that evaluate can later add to the same list.
                picCommentBean = response;
            }

            @Override
            public void onFinish() {
                // This runs after both success and error, so the header row is always shown. On
                // error picCommentBean keeps its previous value, at first an empty list.
                getAdapter().refresh(getItems());
                firstLoadSuccess(false);
            }

            @Override
            public boolean showToastError() {
                return false;//错误不提示
            }
        });
    }

    /**
     * Builds the rows in a fixed order: picture header, then a count title when there are
     * comments, then the comments in list order. Example: 2 comments give header, "2条", comment,
     * comment; no comments give only the header.
     */
    private ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(picBean);//header
        // comments are absent when a reply carried no data
        if (picCommentBean != null) {
            if (!picCommentBean.getItems().isEmpty()) {
                items.add(TitleItem.create(picCommentBean.getItems().size() + "条"));
            }
            items.addAll(picCommentBean.getItems());
        }
        return items;
    }

    /**
     * Draws the picture header: title, creation time and the image loaded by Glide.
     */
    class HeaderProvider extends ItemViewProvider<PicBean> {
        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull PicBean item, int position) {
            holder.setText(R.id.tv_title, item.getPicTitle());
            holder.setText(R.id.tv_time, item.getCreateTime());
            ImageView imageView = holder.getView(R.id.iv_img);
            Glide.with(imageView.getContext()).load(item.getPicUrl()).into(imageView);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_pic_comment_header;
        }
    }

    /**
     * Draws one comment row with text, user name, star score, time and avatar.
     */
    class CommentProvider extends ItemViewProvider<PicCommentBean> {
        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull PicCommentBean item, int position) {
            holder.setText(R.id.tv_content, item.getContent());
            holder.setText(R.id.tv_user, item.getUserName());
            ScaleRatingBar ratingBar = holder.getView(R.id.srb_score);
            int score = item.getScore();
            // The bar gets as many stars as the score and all of them are filled, so a score of 4
            // shows four full stars, not four of five.
            ratingBar.setNumStars(score);
            ratingBar.setRating(score);
            holder.setText(R.id.tv_time, item.getTime());
            CircleImageView circleImageView = holder.getView(R.id.im_user);
            // The stored icon value is passed through SystemConfig.joiningImageUrl, and its result
            // is what gets loaded into the round avatar.
            GlideLoader.into(circleImageView, SystemConfig.joiningImageUrl(item.getUserIcon()));
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_pic_comment;
        }
    }

    /**
     * Draws the count title that getItems creates.
     */
    class CommentTitleProvider extends ItemViewProvider<TitleItem> {
        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull TitleItem item, int position) {
            holder.setText(R.id.tv_size, item.getTitle());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_pic_comment_title;
        }
    }

    @Override
    public String bindTitleBarText() {
        return "宅pp";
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
    protected int getRootViewResID() {
        return R.layout.fragment_pic_detail;
    }

    /**
     * Both are off: the screen loads once in onLoadData and changes only after a posted comment.
     */
    @Override
    protected boolean enablePullRefresh() {
        return false;
    }

    @Override
    protected boolean enableLoadMore() {
        return false;
    }
}

/*
 * Builds a two-row feedback form, a text box and a picture picker, and posts both as one
 * suggestion. Typing in the text box updates a shared SuggestRequest through a text watcher that
 * SuggestProvider attaches. The right-hand title text triggers submit, which first copies the
 * picker's current paths into that same request. initAdapter must run before submit, because
 * submit reads mUploadPicProvider.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.CommonRequest;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.items.UpLoadPicItem;
import com.caltabex.leopard.ui.providers.UploadPicProvider;
import com.caltabex.leopard.utils.XUtils;
import com.fast.frame.activity.IntentBuilder;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.http.RequestParams;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ToastUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.SelectorFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentAddSuggest extends FragmentCommonList {

  /**
   * A single request object is shared by the text watcher, the submit tap and submit. It lives as
   * long as the fragment, so text typed earlier is still there on a later submit.
   */
  private SuggestRequest mSuggestRequest = new SuggestRequest();
  /**
   * Kept as a field because submit asks it for the chosen picture paths. It is assigned only in
   * initAdapter.
   */
  private UploadPicProvider mUploadPicProvider;

  @Override protected void initAdapter(MultiTypeAdapter adapter) {
    mUploadPicProvider = new UploadPicProvider(activity());
    adapter.register(SuggestItem.class, new SuggestProvider());
    adapter.register(UpLoadPicItem.class, mUploadPicProvider);
  }

  @Override protected void setRightText(TextView rightText) {
    ViewTools.setText(rightText, "提交");
    rightText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // When content is empty or was never set, the tap does nothing. Pictures alone do not send
        // a request.
        if(!StringUtils.isEmpty(mSuggestRequest.content)) {
          submit();
        }
      }
    });
  }

  private void submit() {
    // Paths are read when the user taps, not as pictures are picked, so the request matches the
    // picker as it is at send time.
    mSuggestRequest.setImageList(mUploadPicProvider.getPicList());
    Api.createSuggest(getHttpTaskKey(), mSuggestRequest, new OnLoadListener<String>() {
      @Override public void onStart() {
        showLoading();
      }

      @Override public void onFinish() {
        dismissLoading();
      }

      @Override public void onSuccess(String msg, String data) {
        ToastUtils.get().shortToast("提交成功");
        // A result is set for the calling screen only on success.
        IntentBuilder.builder(activity()).setResult();
      }
    });
  }

  @Override public String bindTitleBarText() {
    return "新增意见反馈";
  }

  @Override public boolean isDarkTitleBar() {
    return true;
  }

  @Override public boolean isShowTitleBar() {
    return true;
  }

  @Override public boolean isShowTitleBarBack() {
    return true;
  }

  @Override public void onLoadData() {
    ArrayList<Item> items = new ArrayList<>(2);
    items.add(new SuggestItem());
    // The text box comes first and the picture picker second, with adding and deleting pictures
    // enabled.
    items.add(new UpLoadPicItem(6).setShowAddAndDel(true));

    getAdapter().refresh(items);
    // false reports that there are no further pages, which matches the empty onLoadMoreData.
    firstLoadSuccess(false);
  }

  @Override public int setBackgroudColor() {
    return R.color.white;
  }

  @Override protected boolean enablePullRefresh() {
    return false;
  }

  @Override protected boolean enableLoadMore() {
    return false;
  }

  @Override public void onLoadMoreData() {

  }

  private class SuggestProvider extends ItemViewProvider<SuggestItem> {

    @Override protected int getItemLayoutId() {
      return R.layout.item_add_suggest;
    }

    @Override
    protected void convert(@NonNull MultiItemViewHolder holder, @NonNull SuggestItem item, int position) {
      // The watcher writes into the fragment's shared mSuggestRequest, so the text typed in this
      // row is what submit later sends.
      final EditText et = holder.getView(R.id.et_text);
      final TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable s) {
          mSuggestRequest.setContent(s.toString());
        }
      };
      et.setBackground(SelectorFactory.newShapeSelector().setCornerRadius(8).setDefaultBgColor(UIUtils.getColor(R.color.c_f3f3f3)).create());
      // Only track text changes while the field has focus
      et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
          if(hasFocus) {
            et.addTextChangedListener(textWatcher);
          }else {
            et.removeTextChangedListener(textWatcher);
          }
        }
      });
    }
  }

  /**
   * A marker type with no data. It lets the adapter route the first row to SuggestProvider.
   */
  private class SuggestItem implements Item {

  }

  private class SuggestRequest extends CommonRequest {

    private String content;
    /**
     * Each path maps to itself, so duplicates are sent once. Each setImageList call starts the
     * map anew, so a picture deleted before a resubmit is not sent.
     */
    private HashMap<String, String> mHashMap = new HashMap<>();

    public void setContent(String content) {
      this.content = content;
    }

    public void setImageList(ArrayList<String> picList) {
      mHashMap.clear();
      if (picList != null && !picList.isEmpty()) {
        for (String s : picList) {
          mHashMap.put(s, s);
        }
      }
    }

    /**
     * addParams is called for content every time. imageList is added only when at least one path
     * was stored, joined with ';' by XUtils.joinDot. Example: paths a.jpg, b.jpg, a.jpg become the
     * values a.jpg and b.jpg. They are sent as one string whose order follows HashMap iteration,
     * not pick order.
     */
    @Override public void add(RequestParams params) {
      addParams("content", content);
      if (!mHashMap.isEmpty()) {
        addParams("imageList", XUtils.joinDot(";", mHashMap.values()));
      }
    }


  }
}

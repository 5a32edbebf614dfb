/*
 * Describes a styled title row for a multi-type list and renders it through its nested Provider.
 * Callers obtain an instance from create, then chain setters for colour, size, weight, gravity and
 * padding. They can also tag the item with an integer flag or key/value data. Provider.convert
 * copies every style field onto the row's TextView at bind time, so style changes made after a
 * bind appear only on the next bind.
 */
package com.caltabex.leopard.ui.items;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.caltabex.leopard.R;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.FastFrame;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.StringUtils;

import java.util.HashMap;

public class TitleItem implements Item {


    private String title;
    //文本颜色
    private int textColor = Color.parseColor("#2b2b2b");
    //文本大小
    private int textSize = 18;
    //文本背景颜色
    private int backgroundColor = Color.WHITE;
    //文本是否粗体
    private boolean isBold=true;
    //对齐方式
    private int gravity = Gravity.LEFT;
    //文本padding值
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Created lazily on the first accepted putData, which is why hasKey and getData check it for
     * null.
     */
    private HashMap<String,Object> mHashMap;
    /**
     * Defaults to 0, so isFlag(0) is true until setFlag is called with another value.
     */
    private int flag;

    /**
     * Private, so every instance comes from create, which sets the title.
     */
    private TitleItem() {

    }

    public static TitleItem create(String title) {
        TitleItem item = new TitleItem();
        item.title = title;
        return item;
    }

    public boolean hasKey(String key){
        return mHashMap!=null && mHashMap.containsKey(key);
    }

    /**
     * Null or empty keys and null values are silently ignored. A repeated key replaces its earlier
     * value. The method returns this for chaining.
     */
    public TitleItem putData(String k,Object o){
        if(StringUtils.isNotEmpty(k) && o!=null){
            if(mHashMap==null){
                mHashMap=new HashMap<>();
            }
            mHashMap.put(k,o);
        }
        return this;
    }

    /**
     * Null values are never stored, so a null result means the key is absent or no data was ever
     * put.
     */
    public Object getData(String k){
        if( hasKey(k)){
            return mHashMap.get(k);
        }
        return null;
    }


    public TitleItem setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public boolean isFlag(int flag) {
        return flag==this.flag;
    }


    public TitleItem setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Applies the same value to all four sides, using the unit conversion of the four-argument
     * form.
     */
    public TitleItem setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
        return this;
    }

    /**
     * Each value is doubled and read as millimetres, then converted to pixels with the
     * application's display metrics and truncated. For example, at an xdpi of 254, setPadding(1)
     * gives 2 mm, which is 20 px.
     */
    public TitleItem setPadding(int left, int top, int right, int bottom) {
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, left * 2, FastFrame.getApplication().getResources().getDisplayMetrics());
        paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, top * 2, FastFrame.getApplication().getResources().getDisplayMetrics());
        paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, right * 2, FastFrame.getApplication().getResources().getDisplayMetrics());
        paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, bottom * 2, FastFrame.getApplication().getResources().getDisplayMetrics());
        return this;
    }

    public TitleItem setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TitleItem setBold(boolean isBold) {
        this.isBold = isBold;
        return this;
    }

    /**
     * Provider passes this value to the TextView in millimetre units. Unlike padding, it is not
     * doubled.
     */
    public TitleItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TitleItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getTitle() {
        return title;
    }


    /**
     * Binds a TitleItem to the item_title_provider layout, whose tv_title TextView receives every
     * style field.
     */
    public static class Provider extends ItemViewProvider<TitleItem> {

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull TitleItem item, int position) {
            TextView textView = holder.getTextView(R.id.tv_title);
            textView.setPadding(item.paddingLeft,item.paddingTop,item.paddingRight,item.paddingBottom);
            textView.setTextColor(item.textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_MM,item.textSize);
            textView.setBackgroundColor(item.backgroundColor);
            textView.setGravity(item.gravity);
            ViewTools.setText(textView, item.getTitle());
            if(item.isBold){
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }else{
                textView.setTypeface(Typeface.DEFAULT);
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_title_provider;
        }

    }

}

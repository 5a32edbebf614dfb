/*
 * Wraps one SuggestBean as a list item for a multi-type adapter. The constructor stores the bean,
 * and getBean returns that same reference.
 */
package com.caltabex.leopard.ui.items;

import com.caltabex.leopard.pojo.SuggestBean;
import com.fast.library.Adapter.multi.Item;

public class SuggestAdminItem implements Item {

    private SuggestBean bean;
    public SuggestAdminItem(SuggestBean bean) {
        this.bean=bean;
    }

    public SuggestBean getBean() {
        return bean;
    }
}

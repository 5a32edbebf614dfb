/*
 * An Item with no state, so its only role in a multi-type list is its type.
 */
package com.caltabex.leopard.ui.items;

import com.fast.library.Adapter.multi.Item;

public class CommentItem implements Item {
}

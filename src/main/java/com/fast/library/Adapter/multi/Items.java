package com.fast.library.Adapter.multi;

import java.util.ArrayList;

/**
 * A plain list of items, handed to a MultiTypeAdapter.
 */
public class Items extends ArrayList<Item> {
}

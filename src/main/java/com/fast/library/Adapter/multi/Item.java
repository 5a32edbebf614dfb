package com.fast.library.Adapter.multi;

/**
 * Marker for anything shown by a MultiTypeAdapter; its class selects the provider.
 */
public interface Item {
}

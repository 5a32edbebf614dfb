/*
 * Registers a FileProvider subclass under its own class name.
 */
package com.caltabex.leopard.utils;

import android.support.v4.content.FileProvider;

public class MiUpdateProvider extends FileProvider {
}

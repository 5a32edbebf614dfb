/*
 * Empty abstract base that this package's activities extend, inheriting everything from
 * ActivityBase.
 */
package com.caltabex.leopard.ui.activity;

import com.caltabex.common.ui.ActivityBase;

public abstract class ActivityCommon extends ActivityBase {
}

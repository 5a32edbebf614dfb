package com.caltabex.leopard.ui.activity;

import com.caltabex.common.ui.activity.ActivityBindFragment;

/**
 * The app's host of fragment screens (registered with CommonRouter.setClassName in LeopardApp).
 */
public class ActivityCommonBindFragment extends ActivityBindFragment {
}

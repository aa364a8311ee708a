package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

/**
 * 收藏点击监听
 */
public interface FavoriteClickListener extends View.OnClickListener {

}

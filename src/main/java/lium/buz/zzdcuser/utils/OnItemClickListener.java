/*
 * Callback for a click on a list item, with the clicked view and its position.
 */
package lium.buz.zzdcuser.utils;

import android.view.View;

/**
 * description ：列表条目点击监听器
 */

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}

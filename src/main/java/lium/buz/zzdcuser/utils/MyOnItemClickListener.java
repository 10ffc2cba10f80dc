/*
 * Callback that receives the clicked view and its position.
 */
package lium.buz.zzdcuser.utils;

import android.view.View;

public interface MyOnItemClickListener {
    void onItemClick(View view, int position);
}

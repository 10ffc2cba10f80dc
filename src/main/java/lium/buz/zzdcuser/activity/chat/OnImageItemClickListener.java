/*
 * Callback for a click on an item of a BaseQuickAdapter, carrying the adapter, the clicked view
 * and the position.
 */
package lium.buz.zzdcuser.activity.chat;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnImageItemClickListener {

	void onItemClick(BaseQuickAdapter adapter, View view, int position);

}

/*
 * Callback for address list rows, reporting edit and delete taps with the row position.
 */
package lium.buz.zzdcuser.utils;

import android.view.View;

/**
 * 地址列表项的点击监听
 *
 */
public interface AddressOnItemClickListener {
    void onClickEdit(View v,int position);
    void onClickDel(View v, int position);
}

/*
 * The actions a list row reports, each with the clicked view and the row's position. Some also
 * carry extra values, such as like and state, the open flag, or the user, uid and hint.
 */
package lium.buz.zzdcuser.Interface;

import android.view.View;

public interface OnItemXianQClickListener {
    void onItemDelete(View view, int position);

    void onItemPinglun(View view, int position);

    void onItemDianZan(View view, int position, int like, int state);

    void onItemOpen(View view, int position, boolean isopen);

    void onItemComment(View view, int position, String user, String uid, String hint);
}

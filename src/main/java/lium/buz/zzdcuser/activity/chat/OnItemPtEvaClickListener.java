/*
 * Callback that receives a result string, an oid and an isAnony value, all passed as strings.
 */
package lium.buz.zzdcuser.activity.chat;

public interface OnItemPtEvaClickListener {
	void onItemClick(String result, String oid,String isAnony);
}

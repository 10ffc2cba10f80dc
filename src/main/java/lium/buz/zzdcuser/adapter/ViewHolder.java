/*
 * Holds a row view and caches its child views by id in a SparseArray, so each findViewById runs
 * once per id for that row.
 */
package lium.buz.zzdcuser.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder{

    private SparseArray<View> views;

    public ViewHolder(View itemView) {
        super(itemView);

        views = new SparseArray<>();
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails only where the result is
     * used.
     */
    public <T extends View>T getView(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}

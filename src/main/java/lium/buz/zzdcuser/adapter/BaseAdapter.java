/*
 * A generic RecyclerView adapter over a list it owns. Subclasses give one layout id for every row
 * and bind rows by position from mDataList. setDataList copies the given list, so later changes to
 * the caller's list don't show here. getDataList returns the live internal list. Every change
 * triggers a full refresh.
 */
package lium.buz.zzdcuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the row layout and bind each row.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is used for every view type.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(List<T> list) {
        // The list is copied, and a null list throws NullPointerException from the ArrayList
        // constructor.
        mDataList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // An out-of-range position throws IndexOutOfBoundsException. Every remaining row is
        // rebound, so click positions stay current.
        mDataList.remove(position);
        notifyDataSetChanged();
    }
}

// Stand-in for LRecyclerView (com.github.jdsjlzx): wraps an adapter with the refresh header row and the load-more footer row.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER_VIEW = 10001;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mRefreshHeader;
    private View mFooterView;
    private OnItemClickListener mOnItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    void setRefreshHeader(View refreshHeader) {
        mRefreshHeader = refreshHeader;
    }

    void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    int getHeaderCount() {
        // Counts only the refresh header, so it is 0 or 1 and each data row sits that many places
        // lower; LRecyclerViewAdapter also counts views added with addHeaderView, which this stub
        // cannot add.
        return mRefreshHeader != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount() + (mFooterView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_REFRESH_HEADER;
        }
        int adjPosition = position - getHeaderCount();
        if (adjPosition < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemViewType(adjPosition);
        }
        return TYPE_FOOTER_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new FixedViewHolder(mRefreshHeader);
        }
        if (viewType == TYPE_FOOTER_VIEW) {
            return new FixedViewHolder(mFooterView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        final int adjPosition = position - getHeaderCount();
        mInnerAdapter.onBindViewHolder(holder, adjPosition);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.itemView, adjPosition));
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}

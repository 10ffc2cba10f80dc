// Stand-in for LRecyclerView (com.github.jdsjlzx): called when a pull-to-refresh is released.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}

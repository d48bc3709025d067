// Stand-in for the pull-to-refresh list library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.aspsine.irecyclerview;

/**
 * Called by IRecyclerView when a refresh starts, by a pull or by setRefreshing(true).
 */
public interface OnRefreshListener {
    void onRefresh();
}

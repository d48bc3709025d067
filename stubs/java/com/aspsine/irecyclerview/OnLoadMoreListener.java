// Stand-in for the pull-to-refresh list library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.aspsine.irecyclerview;

/**
 * Called by IRecyclerView when the list has been scrolled to its load-more footer.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

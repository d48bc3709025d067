// Stand-in for the pull-to-refresh list library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.aspsine.irecyclerview;

/**
 * A refresh header view implements this to follow the pull. IRecyclerView calls it as the header
 * moves and refreshes.
 */
public interface RefreshTrigger {

    /**
     * A pull starts; automatic is true when it comes from setRefreshing(true). headerHeight is the
     * header's own height, finalHeight the height it stays at while refreshing.
     */
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    /**
     * The header is pulled; moved is its current height in pixels.
     */
    void onMove(boolean finished, boolean automatic, int moved);

    /** The pull went far enough and the refresh has started. */
    void onRefresh();

    /** The finger left the screen. */
    void onRelease();

    /** The refresh ended (setRefreshing(false)). */
    void onComplete();

    /** The header is hidden again. */
    void onReset();
}

/*
 * Single-method callback for a load-more action, where implementers supply the work.
 */
package com.ralderex.clarosports.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}

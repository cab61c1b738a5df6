/*
 * Single-method callback for a refresh action, where implementers supply the work.
 */
package com.ralderex.clarosports.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}

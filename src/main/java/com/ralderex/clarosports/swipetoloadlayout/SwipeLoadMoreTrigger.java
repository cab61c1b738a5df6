/*
 * Single-method hook, onLoadMore, taking no arguments and returning nothing.
 */
package com.ralderex.clarosports.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}

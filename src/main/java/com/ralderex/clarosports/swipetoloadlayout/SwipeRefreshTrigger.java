/*
 * Single-method hook, onRefresh, taking no arguments and returning nothing.
 */
package com.ralderex.clarosports.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}

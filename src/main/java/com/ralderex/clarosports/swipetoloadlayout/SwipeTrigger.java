/*
 * Callbacks for the stages of a swipe gesture: prepare, swipe with a moved amount and a completion
 * flag, release, complete and reset.
 */
package com.ralderex.clarosports.swipetoloadlayout;

public interface SwipeTrigger {

    /**
     * 当前View处于准备手势
     */
    void onPrepare();

    void onSwipe(int moved, boolean isComplete);

    /**
     * 释放手势时回调
     */
    void onRelease();

    /**
     * 刷新完毕时回调
     */
    void complete();

    void onReset();
}

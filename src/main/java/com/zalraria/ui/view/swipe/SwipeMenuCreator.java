package com.zalraria.ui.view.swipe;

/**
 * Fills the menu of each row of a SwipeListView.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

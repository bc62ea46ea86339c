package com.zalraria.ui.view.swipe;

/**
 * The name the screens use for a SwipeMenuCreator.
 */
public interface MenuCreator extends SwipeMenuCreator {
}

/*
 * Lets callers toggle pull-up permission and query both pull directions.
 */
package com.zalraria.ui.view.pullview;

public interface PullUpController {

     void setCanPullUp(boolean canPullUp);

     boolean isCanPullUp();
     boolean isCanPullDown();
}

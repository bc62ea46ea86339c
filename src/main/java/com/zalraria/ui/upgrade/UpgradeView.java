/*
 * Callbacks a download process uses to show progress, outcome and cancellation.
 */
package com.zalraria.ui.upgrade;

public interface UpgradeView {
    void showProgressDialog();
    void updateProgress(int progress);
    void onDownloadFinished(boolean success, String message);
    boolean isCancelled();
}

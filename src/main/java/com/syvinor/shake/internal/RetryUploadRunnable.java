/*
 * Runs on ReportUploader's static handler once the retry delay ends. It starts a RetryUploadTask
 * with the owner's path and delay, then quits the latest retry thread.
 */
package com.syvinor.shake.internal;

class RetryUploadRunnable implements Runnable {

    final RetryDelayRunnable owner;

    RetryUploadRunnable(RetryDelayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReportUploader.RetryUploadTask task = new ReportUploader.RetryUploadTask(owner.path, owner.delay);
        task.execute();

        ReportUploader.retryThread.quit();
    }

}

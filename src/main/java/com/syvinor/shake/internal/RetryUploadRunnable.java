package com.syvinor.shake.internal;

/**
 * Starts the upload attempt, then quits the thread currently held in retryThread.
 */
class RetryUploadRunnable implements Runnable {

    final RetryDelayRunnable owner;

    RetryUploadRunnable(RetryDelayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NotificationHelper.RetryUploadTask task = new NotificationHelper.RetryUploadTask(owner.path, owner.delay);
        task.execute();

        NotificationHelper.retryThread.quit();
    }

}

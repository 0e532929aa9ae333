/*
 * Receives per-image upload events for a publish task. Each success records the returned URL, and
 * both success and failure count the shared latch down once so the waiting task can resume.
 * Progress events become overall percentages that are passed to the task.
 */
package com.chat.tump.busa.uhomes;

import app.payment.OssUploader;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class FeedUploadCallback implements OssUploader.UploadCallback {
    public final int share;
    public final PublishTask task;
    public final List<String> uploadedUrls;
    public final CountDownLatch latch;

    public FeedUploadCallback(int share, PublishTask task, List<String> uploadedUrls, CountDownLatch latch) {
        this.share = share;
        this.task = task;
        this.uploadedUrls = uploadedUrls;
        this.latch = latch;
    }

    @Override
    public void onUploadFailure(String imageUrl) {
        latch.countDown();
    }

    @Override
    public void onUploadProgress(int index, long currentSize, long totalSize) {
        // Each image owns one share. For index 2 with share 33 at half its bytes, 33 + 16.5
        // truncates to 49.
        PublishTask.updateProgress(task, (int) ((index - 1) * this.share + this.share * (currentSize / (totalSize * 1.0d))));
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        this.uploadedUrls.add(imageUrl);
        this.latch.countDown();
    }
}

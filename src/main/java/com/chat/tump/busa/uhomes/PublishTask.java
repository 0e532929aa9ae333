/*
 * Runs the publish flow off the main thread. It starts the image uploads with a FeedUploadCallback
 * and waits on the latch until it reaches zero or 60 seconds pass. It then sends the joined URLs
 * with the text through the activity's FeedApi. Progress goes back through publishProgress to the
 * activity's loading dialog, and the returned list decides the outcome: empty means failure,
 * non-empty means success.
 */
package com.chat.tump.busa.uhomes;

import android.app.Dialog;
import android.os.AsyncTask;

import com.chat.base.busa.usbean.http.UsFeedParams;
import com.chat.tump.busa.R;

import app.busa.api.FeedApi;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.payment.AppUtils;
import app.payment.OssUploader;
import app.payment.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发布动态任务
 */
public final class PublishTask extends AsyncTask<Void, Integer, List<String>> {

    public final List<String> images;
    public final UsActPublishFeed feed;
    public final String accessToken;
    public final CountDownLatch latch;
    public final String content;

    public PublishTask( List<String> images,UsActPublishFeed feed,String accessToken,CountDownLatch latch,String content) {
        this.images = images;
        this.feed = feed;
        this.accessToken = accessToken;
        this.latch = latch;
        this.content = content;
    }

    /**
     * publishProgress is protected in AsyncTask, so this helper lets FeedUploadCallback post
     * progress through the task.
     */
    public static final void updateProgress(PublishTask task, Integer... values) {
        task.publishProgress(values);
    }

    /**
     * Each image gets 99 / images.size() percent, so three images give 33 each and uploads top out
     * at 99, leaving 100 for a completed publish. An empty image list would divide by zero.
     */
    @Override
    public List<String> doInBackground(Void... params) {
        //每张图片占的进度份额
        int share = 99 / images.size();
        List<String> uploadedUrls = new ArrayList<String>(images.size());
        OssUploader.getInstance().uploadImages(this.feed, this.images, "feed_image", this.accessToken, new FeedUploadCallback(share, this, uploadedUrls, this.latch));
        try {
            // The await result is ignored, so after a timeout publishing goes ahead with whichever
            // URLs arrived, and an interrupt does the same.
            this.latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With no uploaded URL nothing is published, and the empty list reaches onPostExecute as a
        // failure.
        if (!AppUtils.isListEmpty(uploadedUrls)) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // Every URL is followed by '#', including the last one, so two URLs become "a#b#".
            for (int size = uploadedUrls.size(); i < size; i = i + 1) {
                builder.append(uploadedUrls.get(i));
                builder.append("#");
            }
            UsFeedParams feedParams = new UsFeedParams();
            feedParams.setRole(UserSession.getInstance().getUserInfo().getRole());
            feedParams.setContent(this.content);
            feedParams.setType(0);
            feedParams.setResUrl(builder.toString());//多图url以#分隔
            try {
                FeedApi feedApi = feed.api;
                // A null api or call skips the request yet still reports 100 and returns the URLs,
                // which counts as success.
                if (feedApi != null) {
                    Call<ResponseBody> call = feedApi.publishFeed(feedParams);
                    if (call != null) {
                        //同步执行
                        Response<ResponseBody> response = call.execute();
                        // A rejected response, like any exception below, returns an empty list,
                        // which is the failure signal.
                        if (!response.isSuccessful()) {
                            return new ArrayList<String>();
                        }
                    }
                }
                this.publishProgress(100);
            } catch (Exception e2) {
                e2.printStackTrace();
                return new ArrayList<String>();
            }
        }

        return uploadedUrls;
    }

    @Override
    public void onPostExecute(List<String> uploadedUrls) {
        // Success here means at least one image uploaded and the publish call did not fail or
        // get rejected.
        if (AppUtils.isListEmpty(uploadedUrls)) {
            //发布动态失败
            final UsActPublishFeed activity = feed;
            MessageDialog.showMessageResWithCallback(activity, R.string.id, ()->{
                activity.finish();
                });
        } else {
            //发布动态成功
            Dialog dialog = this.feed.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            AppUtils.showToast(feed.getString(R.string.ku));
            feed.finish();
        }
    }

    @Override
    public void onProgressUpdate(Integer... progressArray) {
        // Only the first value is read, and each call in this task passes exactly one.
        Integer progress = progressArray[0];
        LoadingDialog dialog = feed.progressDialog;
        if (dialog != null) {
            String showText = String.format(feed.getString(R.string.kv), progress + "%");
            dialog.setMessage(showText);
        }
    }
}

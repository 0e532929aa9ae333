/*
 * Reads a gift resource as JSON from the start intent's "Service_Resource" extra, fetches its
 * resUrl on a new thread, then stops itself for that start id. download writes the body to a
 * sibling ".part" file and renames it onto the target only after the whole body is written and the
 * streams are closed. Any failure deletes the partial file and leaves the target as it was.
 */
package com.chat.base.busa.usutil;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.chat.base.busa.usbean.gift.UsGiftResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.payment.GsonHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a gift's animation to <cache>/download/<gift name>, where AnimDialog plays it from.
 */
public class UsDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra both leave resource null, which takes the early stop
        // below.
        String json = intent == null ? null : intent.getStringExtra("Service_Resource");
        UsGiftResource resource = json == null ? null : GsonHelper.getInstance().fromJson(json, UsGiftResource.class);
        if (resource == null || resource.getResUrl() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        File target = new File(new File(getCacheDir(), "download"), resource.getName());
        // onStartCommand runs on the main thread, so the blocking download gets its own thread.
        // stopSelf(startId) stops the service only if no later start has come in since.
        new Thread(() -> {
            download(resource.getResUrl(), target);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    public static void download(String url, File target) {
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(part)) {
            // A non-2xx status goes through the same catch as a network error, so the partial file
            // is deleted.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
            return;
        }
        part.renameTo(target);
    }
}

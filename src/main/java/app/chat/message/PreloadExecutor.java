/*
 * Warms a URL by downloading it in the background. A shared cached thread pool is created on first
 * use. preload submits a task that sends a GET, reads the body into a scratch buffer, throws it
 * away, and then calls the callback. The callback runs on success, on a non-200 status and on an
 * exception alike.
 */
package app.chat.message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreloadExecutor {
    public static ExecutorService executor;

    /**
     * 提交加载对象到线程池执行
     **/
    public static void execute(Runnable run) {
        if (executor == null) {
            // A cached pool reuses idle threads and starts new ones as needed, so many preloads
            // can run at the same time.
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(run);
    }

    /**
     * @param url      网络地址
     * @param callback 加载完成回调
     */
    public static void preload(final String url, final PreloadCallback callback) {
        execute(() -> {
            HttpURLConnection connection = null;
            BufferedInputStream input = null;
            URL mURL = null;
            try {
                //创建连接
                mURL = new URL(url);
                connection = (HttpURLConnection) mURL.openConnection();
                // Only connecting is limited, to 4000 ms.
                connection.setConnectTimeout(4 * 1000);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Charset", "utf-8");
                connection.connect();
                // Any status other than 200 skips the body and goes straight to the callback.
                if (connection.getResponseCode() == 200) {
                    input = new BufferedInputStream(connection.getInputStream());
                    byte[] na = new byte[8192];
                    while ((input.read(na)) != -1) ;
                    input.close();
                }
                if (callback != null) {
                    callback.onComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures still call back, so callers waiting for completion are not left
                // waiting.
                if (callback != null) {
                    callback.onComplete();
                }
            } finally {
                // Closes the stream and the connection whichever path was taken.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public interface PreloadCallback {
        void onComplete();
    }
}

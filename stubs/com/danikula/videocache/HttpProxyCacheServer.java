// Stand-in for AndroidVideoCache 2.7 com.danikula.videocache.HttpProxyCacheServer (the library is not served): no local proxy server; caches whole files.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * getProxyUrl hands back a url the player can open at once: the file url of the cached copy when
 * the whole video is cached, otherwise the original url, while the video is downloaded into the
 * cache in the background for the next time. Non-http urls are returned as they are.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File file = new File(cacheRoot, fileNameGenerator.generate(url));
        if (file.isFile() && file.length() > 0) {
            return Uri.fromFile(file).toString();
        }
        if (downloading.add(url)) {
            Thread thread = new Thread(() -> download(url, file), "video-cache");
            thread.setDaemon(true);
            thread.start();
        }
        return url;
    }

    private void download(String url, File file) {
        File temp = new File(file.getPath() + ".download");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                temp.renameTo(file);
            }
            connection.disconnect();
        } catch (Exception ignored) {
            temp.delete();
        } finally {
            downloading.remove(url);
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = ProxyCacheUtils::computeMD5;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}

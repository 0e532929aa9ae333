/*
 * Uploads images to Alibaba Cloud OSS through a singleton. uploadImages first compresses the
 * source images into an image_cache folder under the app cache dir, then builds a new OSS client
 * whose temporary credentials come from the server's token endpoint. Each compressed file gets an
 * object key made of the target directory, truncated name, timestamp and pixel size, and the files
 * are uploaded one at a time. Results, progress and failures go to the caller's UploadCallback,
 * and a cached file is deleted after its upload succeeds.
 */
package app.payment;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chat.base.busa.usapp.UsApplication;

import app.busa.api.ServerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 阿里云 OSS 图片上传封装类。
 * 负责图片压缩、OSS 客户端创建、批量上传、进度回调、成功回调、失败回调等。
 * 通过 getInstance() 获取单例，支持多图片批量上传，自动管理图片缓存与文件名。
 */
public final class OssUploader {
    /**
     * 内部类实现单例
     */
    private final static class OssUploaderHolder {
        final static OssUploader instance = new OssUploader();

        final static OssUploader getInstance() {
            return instance;
        }
    }

    private OssUploader() {
    }

    public final static OssUploader getInstance() {
        return OssUploader.OssUploaderHolder.getInstance();
    }

    /**
     * 构建 OSS 对象存储 key（目录/文件名_时间戳_宽_高.后缀）。
     */
    private String buildObjectKey(String imagePath, String imageDir, String imageName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header to fill outWidth and outHeight without
        // allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        final long currentTimeMillis = System.currentTimeMillis();
        // The suffix is everything after the last dot; with no dot, lastIndexOf gives -1, the
        // index becomes 0 and the whole path is used as the suffix.
        int suffixIndex = imagePath.lastIndexOf(".") + 1;
        String suffix = imagePath.substring(suffixIndex);
        int maxLen = Math.min(26, imageName.length());
        imageName = imageName.substring(0, maxLen);
        // Names are cut to 26 characters; for dir "chat", name "photo", a 1080x720 file "x.jpg"
        // and current time T in milliseconds, the key is "chat/photo_T_1080_720.jpg".
        return String.format(Locale.US, "%s/%s_%d_%d_%d.%s", imageDir, imageName, currentTimeMillis, width, height, suffix);
    }

    /**
     * 图片压缩。
     * 将原始图片压缩到本地缓存目录，返回压缩后的图片路径列表。
     */
    private List<String> compressImages(Context context, List<String> imagesList) {
        File outPutFile;
        File imagesDir = context.getCacheDir();
        // Null here or on the next check means no usable cache folder; uploadImages treats null as
        // failure.
        if (imagesDir == null) {
            return null;
        }
        imagesDir = new File(imagesDir, "image_cache");
        // mkdirs returns false when the folder already exists, so the exists and isDirectory
        // checks let an existing folder through and reject only a failed create or a plain file in
        // its place.
        if (!imagesDir.mkdirs() && (!imagesDir.exists() || !imagesDir.isDirectory())) {
            return null;
        }
        List<String> result = new ArrayList<>(imagesList.size());
        try {
            // 压缩到缓存目录
            top.zibin.luban.Luban.Builder builder = top.zibin.luban.Luban.with(context);
            builder.load(imagesList);
            builder.ignoreBy(100);
            builder.setTargetDir(imagesDir.getPath());
            // builder.get() compresses on the calling thread; any exception from it makes the
            // method return null, so no partial list is ever used.
            Iterator<File> iterator = builder.get().iterator();
            while (iterator.hasNext()) {
                outPutFile = iterator.next();
                String path = outPutFile.getAbsolutePath();
                result.add(path);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建 OSSClient，配置超时、重试、并发等参数。
     */
    private OSS createOssClient() {
        // 创建客户端
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.disableLog(); // 关闭 OSS 日志
        String baseUrl = ServerConfig.baseUrl();
        String stsServer = baseUrl + "/tump/busa/common/aliyun-oss/token";
        String endPoint = UserSession.getInstance().getBasicData().getOssEndpoint();
        // OSSAuthCredentialsProvider fetches temporary credentials from this server URL rather
        // than the client holding keys.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        OSS oss = new OSSClient(UsApplication.appContext, endPoint, credentialProvider, conf);
        return oss;
    }

    /**
     * 批量上传图片
     * 1. 压缩图片 -> path
     * 2. 遍历图片路径，上传到 OSS
     * 3. 支持进度回调、成功回调、失败回调
     */
    public void uploadImages(Context context,
                             List<String> imagesList,
                             String imageDir,
                             String imageName,
                             UploadCallback callback) {
        // A new client is built on each call, reading endpoint and bucket from the current
        // session's basic data.
        final OSS oss = createOssClient();
        final String bucketName = UserSession.getInstance().getBasicData().getOssBucketName();
        List<String> imageSrcList = compressImages(context, imagesList);
        // If compression fails, the failure callback is invoked and the method returns.
        if (imageSrcList == null) {
            callback.onUploadFailure(null);
            return;
        }
        // The counter sits in a one-element array so the progress lambda can read the value the
        // loop has advanced it to.
        final int[] uploadCount = {0};
        for (String imagePath : imageSrcList) {
            uploadCount[0]++;
            // 构建 OSS key
            String objKey = buildObjectKey(imagePath, imageDir, imageName);
            // 构建 OSS 上传请求
            PutObjectRequest request = new PutObjectRequest(bucketName, objKey, imagePath);
            // Index is 1-based: with three images, progress for the second reports 2, since
            // waitUntilFinished keeps the loop from bumping the counter mid-upload.
            request.setProgressCallback((request1, currentSize, totalSize) -> {
                // 上传进度回调
                callback.onUploadProgress(uploadCount[0], currentSize, totalSize);
            });

            // waitUntilFinished blocks until this upload completes, so files go up one after
            // another; a failure calls onUploadFailure(null) and the loop moves on, so one call
            // can report several failures.
            oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    callback.onUploadFailure(null);
                    if (e != null) {
                        e.printStackTrace();
                    }
                    if (e1 != null) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    String imageDomain = UserSession.getInstance().getBasicData().getImageDomain();
                    // Domain D and key "chat/photo_T_1080_720.jpg" give
                    // "D/chat/photo_T_1080_720.jpg".
                    String uploadResult = imageDomain + "/" + request.getObjectKey();
                    callback.onUploadSuccess(uploadResult);
                    // 删除缓存图片
                    String uploadPath = request.getUploadFilePath();
                    File cacheFile = new File(uploadPath);
                    if (cacheFile.isFile() && cacheFile.exists()) {
                        // Only paths containing image_cache are deleted, so a file outside the
                        // compression folder is left on disk.
                        if (uploadPath.contains("image_cache")) {
                            cacheFile.delete();
                        }
                    }
                }
            }).waitUntilFinished();
        }
    }

    /**
     * 上传回调接口。
     * 支持进度回调、成功回调、失败回调。
     */
    public interface UploadCallback {
        /**
         * Called once per uploaded image with its public URL; onUploadFailure receives null from
         * both call sites in this class.
         */
        void onUploadSuccess(String imageUrl); // OSS 上传成功回调

        void onUploadProgress(int currentIndex, long fileSize, long totalSize); // 上传进度回调

        void onUploadFailure(String message); // OSS 上传失败回调
    }
}

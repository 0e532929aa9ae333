/*
 * Names video cache files after the URL's MD5 hash, followed by either a readable tail of the URL
 * or its short extension.
 */
package app.payment;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class CacheKeyGenerator implements FileNameGenerator{

    @Override
    public String generate(String url) {
        String ext = getExtension(url);
        int last = url.lastIndexOf('.');
        // When the last dot lies past index 18, the name keeps the 18 characters before that dot
        // plus everything after it. Characters other than letters, digits, '.', '_' and '-' become
        // '_'.
        if (url.length() > 18 && last > 18) {
            return ProxyCacheUtils.computeMD5(url) + url.substring(last - 18).replaceAll("[^A-Za-z0-9._-]", "_");
        }
        String diskCacheKey = ProxyCacheUtils.computeMD5(url);
        return !TextUtils.isEmpty(ext) ? diskCacheKey + "." + ext : diskCacheKey;
    }

    public final String getExtension(String url) {
        String extension = "";

        // An extension counts only if it follows the last '/' and has at most four characters.
        int i = url.lastIndexOf('.');
        int p = url.lastIndexOf('/');

        // 扩展名须在最后一个 '/' 之后，且不超过 4 个字符
        if (i != -1 && i > p && i + 2 + 4 > url.length()) {
            extension = url.substring(i + 1);
        }

        return extension;
    }
}

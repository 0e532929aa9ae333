// Stand-in for AndroidVideoCache 2.7 com.danikula.videocache.file.FileNameGenerator (the library is not served).
package com.danikula.videocache.file;

/** Names the cache file of a url. */
public interface FileNameGenerator {
    String generate(String url);
}

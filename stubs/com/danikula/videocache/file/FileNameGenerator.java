// Stand-in for AndroidVideoCache's com.danikula.videocache.file.FileNameGenerator (the library is not served).
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}

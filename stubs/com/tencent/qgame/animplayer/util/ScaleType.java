// Stand-in for VAP (com.tencent.qgame.animplayer.util.ScaleType; the library is not served).
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP
}

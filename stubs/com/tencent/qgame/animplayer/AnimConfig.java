// Stand-in for VAP (com.tencent.qgame.animplayer.AnimConfig; the library is not served): the configuration handed to listeners.
package com.tencent.qgame.animplayer;

public class AnimConfig {
}

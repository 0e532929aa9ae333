// Stand-in for VAP's com.tencent.qgame.animplayer.AnimConfig (VAP is not served): the config handed to the listener, here only the file's size.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int width;
    public int height;
}

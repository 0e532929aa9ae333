package com.chat.base.busa.usview;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine the call and match videos play through. ExoPlayer is not on this build's
 * class path, so it plays through the platform MediaPlayer (JZMediaSystem).
 */
public class UsJZMediaExo extends JZMediaSystem {

    public UsJZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}

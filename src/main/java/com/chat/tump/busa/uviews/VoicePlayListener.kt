package com.chat.tump.busa.uviews

import android.net.Uri

/**
 * Told by VoicePlayer about one playback. Progress is reported while isActive stays true.
 */
interface VoicePlayListener {
    val isActive: Boolean

    fun onPlayStart(voice: Uri)

    fun onPlayComplete(voice: Uri)

    fun onPlayStop(voice: Uri)

    fun onError()

    fun onProgress(voice: Uri?, duration: Int, currentPosition: Int)
}

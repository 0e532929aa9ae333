/*
 * Helpers for chat message rows. bindVoiceClick gives each row a play flag, and onVoiceClick uses
 * that flag to start or stop the voice clip. VoicePlaybackCallback updates the flag, the icon and
 * a countdown label as the player reports progress. bindSentStatus switches a row between a
 * spinning progress view, a tappable retry view, or neither. The attach listener is kept in
 * itemView.tag so that recycled rows can drop it.
 */
package com.chat.tump.busa.uviews

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.busa.chat.ui.message2.VoicePlayer
import app.chat.message.showContextToast
import app.chat.message2.MessageCallback
import app.payment.AppUtils
import com.chat.base.busa.usutil.UsImageLoadUtil
import com.chat.tump.busa.R
import com.chat.tump.busa.uadapters.UsContentHolderBean
import io.rong.imlib.model.Message
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object UsMessageChatUtils {
    /**
     * A retry hands the failed message back to the callback's onMessage; view is not used.
     */
    fun onRetryClick(onClickUs: MessageCallback, message: Message, view: View?) {
        onClickUs.onMessage(message)
    }

    fun onVoiceClick(
        proxyUrl: String,
        context: Context,
        isPlay: Ref.BooleanRef,
        isFromMine: Boolean,
        voiceImage: ImageView,
        tvDuration: TextView,
        v: View?
    ) {
        // An empty URL shows a toast and returns without changing isPlay.
        if (proxyUrl.isEmpty()) {
            context.showContextToast(R.string.kk)
            return
        }

        // isPlay is shared by every click on one row, so a click while the clip is playing stops
        // it instead.
        if (isPlay.element) {
            VoicePlayer.getInstance().stop()
            if (!isFromMine) {
                // Only received messages swap the icon; the user's own messages keep theirs.
                UsImageLoadUtil.loadResImage(context, voiceImage, R.mipmap.dg)
            }
            isPlay.element = false
        } else {
            // isPlay is not set here; VoicePlaybackCallback.onPlayStart sets it once playback
            // actually begins.
            VoicePlayer.getInstance().play(
                context,
                Uri.parse(proxyUrl),
                VoicePlaybackCallback(isPlay, isFromMine, context, voiceImage, tvDuration)
            )
        }
    }

    fun runOnMainThread(run: () -> Unit): Job {
        // Each call starts a new coroutine on the Main dispatcher, so player callbacks can update
        // views from any thread. The returned Job can cancel an update that has not run yet.
        return CoroutineScope(Dispatchers.Main).launch {
            run()
        }
    }

    fun bindSentStatus(holder: UsContentHolderBean, message: Message, onClickUs: MessageCallback) {
        // Remove existing animation listeners
        if (holder.itemView.tag != null) {
            val listener = holder.itemView.tag as View.OnAttachStateChangeListener
            holder.itemView.removeOnAttachStateChangeListener(listener)
        }
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.frameHolder.sendingProgress.visibility = View.VISIBLE
                holder.frameHolder.statusView.visibility = View.GONE

                // Add animation listener
                val listener = SendingAnimationListener(holder)
                holder.itemView.addOnAttachStateChangeListener(listener)
                // If the row is already attached, the attach callback will not fire, so the spin
                // is started now.
                if (holder.itemView.isAttachedToWindow) {
                    listener.onViewAttachedToWindow(holder.itemView)
                }

                holder.itemView.tag = listener
            }
            Message.SentStatus.FAILED -> {
                holder.frameHolder.statusView.visibility = View.VISIBLE
                holder.frameHolder.sendingProgress.visibility = View.GONE
                // The old listener was already removed above; clearing the tag stops the next bind
                // from trying to remove it again.
                holder.itemView.tag = null
                holder.frameHolder.statusView.setOnClickListener {onRetryClick(onClickUs, message, it)}
            }
            else -> {
                holder.frameHolder.sendingProgress.visibility = View.GONE
                // Clears any spin left over from an earlier sending state.
                holder.frameHolder.sendingProgress.animation = null
                holder.frameHolder.statusView.visibility = View.GONE
                holder.itemView.tag = null
            }
        }
    }

    class SendingAnimationListener(private val holder: UsContentHolderBean) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            val context = holder.frameHolder.itemView.context
            val animation = AnimationUtils.loadAnimation(context, R.anim.b7)
            holder.frameHolder.sendingProgress.startAnimation(animation)
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    }


    class VoicePlaybackCallback(
        private val isPlay: Ref.BooleanRef,
        private val isFromMine: Boolean,
        private val context: Context,
        private val voiceImage: ImageView,
        private val tvDuration: TextView
    ) : VoicePlayListener {
        /**
         * Clip length in whole seconds, taken from the latest onProgress. The label shows it again
         * when playback stops or completes.
         */
        var totalTime = 0
            private set
        /**
         * Starts at 1 so that isActive is true before the first progress report arrives.
         */
        var remainingTime = 1
            private set

        override val isActive: Boolean
            get() = remainingTime > 0

        override fun onPlayStart(voice: Uri) {
            isPlay.element = true
            if (!isFromMine) {
                UsImageLoadUtil.loadResImage(context, voiceImage, R.mipmap.dk)
            }
        }

        override fun onPlayComplete(voice: Uri) {
            if (!isFromMine) {
                UsImageLoadUtil.loadResImage(context, voiceImage, R.mipmap.dg)
            }
            isPlay.element = false
            tvDuration.text = AppUtils.formatDuration(totalTime.toLong())
        }

        override fun onPlayStop(voice: Uri) {
            if (!isFromMine) {
                UsImageLoadUtil.loadResImage(context, voiceImage, R.mipmap.dg)
            }
            isPlay.element = false
            runOnMainThread {
                tvDuration.text = AppUtils.formatDuration(totalTime.toLong())
            }
        }

        override fun onError() {
            context.showContextToast(R.string.kk)
        }

        override fun onProgress(voice: Uri?, duration: Int, currentPosition: Int) {
            // Example: duration 15500 ms at position 4200 gives totalTime 15 and remainingTime 11
            // (11300 / 1000 with integer division).
            totalTime = duration / 1000
            remainingTime = (duration - currentPosition) / 1000
            runOnMainThread {
                tvDuration.text = AppUtils.formatDuration(remainingTime.toLong())
            }
        }
    }
    fun bindVoiceClick(layout: View, proxyUrl: String, context: Context, tvDuration: TextView, voiceImage: ImageView, isFromMine: Boolean) {
        // One flag per bound layout, captured by the listener, so repeated clicks on this row
        // share its play state.
        val isPlay = Ref.BooleanRef()
        layout.setOnClickListener {
            onVoiceClick(
                proxyUrl,
                context,
                isPlay,
                isFromMine,
                voiceImage,
                tvDuration,
                it
            )
        }
    }

}

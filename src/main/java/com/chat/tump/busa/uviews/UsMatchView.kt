/*
 * Cycles twenty mipmap images through the slot ImageViews inflated under the slot container, each
 * shown with a fade-and-scale pulse. start posts the shared burst runnable five times with random
 * delays. Each showNextImage call re-arms itself when its animation ends, so up to five chains run
 * side by side until running turns false. All chains share one cursor, which picks the slot and
 * the image with separate moduli. stop cancels every chain and shows five slots statically, and
 * the next start hides them again through activeViews.
 */
package com.chat.tump.busa.uviews

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.chat.base.busa.usutil.UsImageLoadUtil
import com.chat.tump.busa.R
import java.util.Random

class UsMatchView : RelativeLayout {
    constructor(context: Context, atts: AttributeSet?) : super(context, atts)
    constructor(context: Context, atts: AttributeSet?, def: Int) : super(context, atts, def)

    private val maxDurationSeconds = 7
    private val minDurationSeconds = 3
    private val minScale = 0.7f
    private val maxScale = 1.2f
    private var container: RelativeLayout? = null
    private var slotContainer: RelativeLayout? = null

    private val random = Random()

    /**
     * Holds the sets that are still playing, so stop can cancel each one; the end listener removes
     * a set when it finishes.
     */
    private val runningAnimators = arrayListOf<AnimatorSet>()

    private val imageResIds = listOf(
        R.mipmap.i,
        R.mipmap.j,
        R.mipmap.k,
        R.mipmap.l,
        R.mipmap.m,
        R.mipmap.n,
        R.mipmap.o,
        R.mipmap.p,
        R.mipmap.q,
        R.mipmap.r,
        R.mipmap.s,
        R.mipmap.t,
        R.mipmap.u,
        R.mipmap.v,
        R.mipmap.w,
        R.mipmap.x,
        R.mipmap.y,
        R.mipmap.z,
        R.mipmap.a0,
        R.mipmap.a1
    )
    private val imageCount = imageResIds.size

    private var cursor = 0

    private var slots = arrayOf<View>()
    private var slotCount = 0
    private var activeViews = arrayListOf<View>()

    private val burstCount = 5

    private val burstRunnable = Runnable { showNextImage() }

    private var running = true

    init {
        LayoutInflater.from(context).inflate(R.layout.ih, this)
        container = findViewById(R.id.to)
        slotContainer = findViewById(R.id.a7k)
        // The slot list is taken once at construction, so slots added to the slot container later
        // are never used.
        slots = slotContainer?.children?.toList()?.toTypedArray()!!
        slotCount = slots.size
    }

    fun showNextImage() {
        if (container == null) return
        if (!running) return
        if (imageCount == 0) return
        // Slot and image advance together but wrap separately. With 20 images, cursor 23 shows
        // image index 3 in slot 23 % slotCount.
        val animationView = slots[cursor % slotCount] as ImageView
        UsImageLoadUtil.loadResImage(context, animationView, imageResIds[cursor % imageCount])
        val fadeAnim =
            ObjectAnimator.ofFloat(animationView, "alpha", 0f, 1f, 0f)
        val scaleUpX =
            ObjectAnimator.ofFloat(animationView, "scaleX", minScale, maxScale, minScale)
        val scaleUpY =
            ObjectAnimator.ofFloat(animationView, "scaleY", minScale, maxScale, minScale)
        val set = AnimatorSet()
        set.playTogether(fadeAnim, scaleUpX, scaleUpY)
        // nextInt(4) returns 0 to 3, so each pulse lasts 3 to 6 seconds.
        val duration = minDurationSeconds + random.nextInt(maxDurationSeconds - minDurationSeconds)
        set.duration = duration.toLong() * 1000
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                animationView.visibility = VISIBLE
            }

            // The end callback also fires after cancel, so the running check in showNextImage is
            // what stops a chain from restarting during stop.
            override fun onAnimationEnd(p0: Animator) {
                runningAnimators.remove(set)
                animationView.visibility = INVISIBLE
                showNextImage()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        runningAnimators.add(set)
        set.start()
        // The cursor advances only after the set is started, so chains that run at the same moment
        // each take the next slot in turn.
        cursor++
    }


    fun start() {
        running = true
        if (activeViews.isNotEmpty()) {
            for (view in activeViews) {
                view.visibility = View.INVISIBLE
            }
        }
        activeViews.clear()
        // Each post uses its own random delay of 0 to 2000 ms, so the first images appear at
        // staggered times.
        repeat(burstCount) {
            container?.postDelayed(
                burstRunnable,
                (Math.random() * 2000).toLong()
            )
        }
        findViewById<ImageView>(R.id.og)?.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.b4
            )
        )
        UsImageLoadUtil.loadLottie(findViewById<LottieAnimationView>(R.id.oh), R.raw.f)
    }

    fun stop() {
        if (!running) return
        running = false
        // Removes every pending post of the shared runnable, including bursts from start that have
        // not fired yet.
        container?.removeCallbacks(burstRunnable)
        findViewById<ImageView>(R.id.og)?.clearAnimation()
        findViewById<LottieAnimationView>(R.id.oh)?.setImageResource(R.mipmap.f6)
        // The copy is needed because cancelling triggers the end listener, which removes sets from
        // runningAnimators while they are being iterated.
        val tempList = arrayListOf<AnimatorSet>()
        tempList.addAll(runningAnimators)
        for (animator in tempList) {
            animator.cancel()
        }
        tempList.clear()
        activeViews.clear()
        // This runs after the cancels, whose end callbacks have already hidden their views. It
        // then makes the next five slots fully visible at rest scale and records them for start to
        // hide.
        for (i in 0..4) {
            cursor++
            val animationView = slots[cursor % slotCount] as ImageView
            animationView.visibility = VISIBLE
            animationView.alpha = 1f
            animationView.scaleX = 1f
            animationView.scaleY = 1f
            UsImageLoadUtil.loadResImage(context, animationView, imageResIds[cursor % imageCount])
            activeViews.add(animationView)
        }
    }
}

/*
 * A wheel of ten equal sectors whose labels come from setItems and which spins to a sector picked
 * by a gift code. onSizeChanged sizes two rectangles around the origin and fixes the sector angle
 * at 36 degrees. onDraw moves the origin to the centre and rotates the canvas; drawSectors then
 * builds one arc path per item and drawLabels writes each label along its path, so the two must
 * run in that order. spin turns the whole view through its rotation property and, when the
 * animation ends, hands the chosen label and the given number to the callback.
 */
package com.chat.tump.busa.uviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.chat.message2.KeyValueCallback;

import java.util.ArrayList;

/**
 * Lucky wheel view that spins to the sector of a chosen item.
 */
public class UsGameItemView extends View {
    public String[] items = new String[0];
    /**
     * Accumulated rotation in degrees; each spin lowers it, so it grows more negative over time.
     */
    public float currentAngle = 0f;
    public Paint fillPaint;
    public Paint textPaint;
    public RectF outerRect;
    public RectF innerRect;
    public float sectorAngle;
    public float startOffset = 0f;
    /**
     * A gift code with no case keeps the previous target, so 2 applies only until a known code
     * arrives.
     */
    public int targetIndex = 2;
    public ArrayList<Path> sectorPaths;
    public ObjectAnimator spinAnimator;

    public KeyValueCallback callback;

    public UsGameItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsGameItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#601200"));
        textPaint.setStrokeWidth(3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        sectorPaths = new ArrayList<>();
    }

    public void spin(String gift, int num) {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        switch (gift) {
            case "1006":
                targetIndex = 2;
                break;
            case "1002":
                targetIndex = 6;
                break;
            case "1001":
                targetIndex = 4;
                break;
            case "1003":
                targetIndex = 0;
                break;
            case "1008":
                targetIndex = 9;
                break;
            case "1004":
                targetIndex = 8;
                break;
            case "1011":
                targetIndex = 1;
                break;
            case "1007":
                targetIndex = 5;
                break;
            case "1005":
                targetIndex = 3;
                break;
            case "1012":
                targetIndex = 7;
                break;
            default:
                break;
        }
        // The remainder term cancels the previous resting angle, so each spin ends at minus
        // targetIndex sectors modulo 360. For example, from 0 with code 1002: offset 216, end
        // -2016, which is -216 mod 360. Then code 1006: offset 72 + (-216) = -144, end -3672,
        // which is -72 mod 360, two sectors.
        float offset = targetIndex * sectorAngle + currentAngle % 360f;
        // Five full turns plus the offset, animated on the view's rotation, so the wheel turns as
        // a whole without being redrawn.
        spinAnimator = ObjectAnimator.ofFloat(this, "rotation", currentAngle, currentAngle - 360 * 5 - offset);
        spinAnimator.setDuration(3200);
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    // Reads items at the target index, which goes up to 9, so items needs ten
                    // entries for every gift code to resolve.
                    callback.onValueSelected(items[targetIndex], num);
                }
            }
        });

        spinAnimator.start();
        // Updated as soon as the animation starts, so a spin that cancels this one begins from
        // this target angle.
        currentAngle -= 360 * 5 + offset;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves of the size. Because the rectangles are centred on the origin, this
        // places the wheel in the middle of the view.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(-72 - startOffset);
        drawSectors(canvas);
        drawLabels(canvas);
    }

    /**
     * Draw all fan-shaped areas
     */
    public final void drawSectors(Canvas canvas) {
        float startAngle = 0f;
        sectorPaths.clear();
        // The sector angle stays 36 whatever the item count, so more than ten items wrap past 360
        // and fewer leave part of the circle without arcs. The transparent fill leaves the arcs
        // invisible; only the paths matter, as tracks for the labels.
        for (int i = 1; i <= items.length; i++) {
            fillPaint.setColor(Color.TRANSPARENT);
            Path path = new Path();
            // Each label path follows the inner arc, at five sevenths of the outer radius.
            path.addArc(innerRect, startAngle, sectorAngle);
            sectorPaths.add(path);
            canvas.drawArc(outerRect, startAngle, sectorAngle, true, fillPaint);
            startAngle += sectorAngle;
        }
    }

    /**
     * Draw all text labels
     */
    public final void drawLabels(Canvas canvas) {
        for (int i = 0; i < items.length; i++) {
            Path path = sectorPaths.get(i);
            canvas.drawTextOnPath(items[i], path, 0, 0, textPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 500 by 600 view: 500 / 2 = 250 in integers, and times 0.9 gives an outer radius of
        // 225. That yields an inner radius of about 160.7 and a text size of 25.
        float outerRadius = Math.min(w, h) / 2 * 0.9f;
        outerRect = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        innerRect = new RectF(-outerRadius / 7 * 5, -outerRadius / 7 * 5, outerRadius / 7 * 5, outerRadius / 7 * 5);
        sectorAngle = 360f / 10;
        textPaint.setTextSize(outerRadius / 9);
        currentAngle = 0f;
        // One sector of extra turn in onDraw; with the fixed -72, it rotates the canvas by -108.
        startOffset = sectorAngle;
    }

    public void setItems(String[] items) {
        this.items = items;
        currentAngle = 0;
        // Items must not be empty, since 360 is divided by the length as ints. Ten items give 36,
        // which matches the fixed sector angle.
        startOffset = 360 / items.length;
        invalidate();
    }

    public void setLuckPanAnimEndCallBack(KeyValueCallback callback) {
        this.callback = callback;
    }
}

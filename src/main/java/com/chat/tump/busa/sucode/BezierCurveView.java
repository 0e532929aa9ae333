/*
 * Draws a quadratic Bézier curve between two fixed points at mid-height, each an eighth of the
 * width in from its side, bent toward a control point the user drags. onTouchEvent stores the
 * touch position as the control point and invalidates the view. onDraw then strokes the solid
 * curve, then dashed lines from the start through the control point to the end, and finally a red
 * dot on the control point. Lifting the finger puts the control point back at the view's center.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chat.base.busa.sscode.BaseView;

/**
 * 贝塞尔曲线
 */
public class BezierCurveView extends BaseView {

    /**
     * 绘制路径
     */
    public Path path;

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 控制点
     */
    public float controlX = -1, controlY = -1;

    /**
     * 虚线
     */
    public PathEffect dashEffect;

    public BezierCurveView(Context context) {
        super(context);
    }

    public BezierCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Allocates the paint, path and dash effect once so every onDraw reuses them. The dash pattern
     * alternates 2-pixel dashes with 4-pixel gaps.
     */
    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        dashEffect = new DashPathEffect(new float[] {2,4,2,4}, 0);
    }

    /**
     * The start and end x values use integer division before the float conversion, so a width of
     * 100 gives startX 12 and endX 88.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 1. 确定起点，控制点，终点坐标
        float startX = getWidth() / 8, startY = getHeight() / 2;
        float endX = getWidth() - getWidth() / 8, endY = getHeight()/2;

        // 重置path
        path.reset();

        // 2. 起点
        path.moveTo(startX, startY);

        // 控制点初始化
        if (0 > controlX || 0 > controlY) {
            // A negative coordinate means no control point has been set yet, so the first draw
            // before any touch puts it at the view's center.
            controlX = getWidth() / 2;
            controlY = getHeight() / 2;
        }

        // 画二阶贝塞尔曲线
        path.quadTo(controlX, controlY, endX, endY);

        // 设置画笔参数
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);

        // 移除虚线效果，绘制实线
        paint.setPathEffect(null);
        // The path effect has to be cleared because the shared paint still holds the dash effect
        // from the previous frame's second stroke.
        canvas.drawPath(path, paint);

        // 绘制完成，重置绘制参数
        path.reset();

        // 起点
        path.moveTo(startX, startY);
        // This dashed polyline shows the helper lines from the start through the control point to
        // the end.
        path.lineTo(controlX, controlY);
        path.lineTo(endX, endY);

        // 设置画笔
        paint.setStrokeWidth(4);
        paint.setPathEffect(dashEffect);

        canvas.drawPath(path, paint);

        // 4. 绘制红色控制点
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        // The dot's radius is a twentieth of the width, for example 10 px in a 200 px wide view.
        canvas.drawCircle(controlX, controlY, getWidth() / 20, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 赋值控制点
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                controlX = event.getX();
                controlY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                controlX = getWidth() / 2;
                controlY = getHeight() / 2;
                break;
            // Other actions, such as cancel, are consumed without a redraw, so the control point
            // stays where the last move put it. Returning true for every action, DOWN included,
            // keeps the following events coming to this view.
            default:
                return true;
        }

        // 刷新view
        invalidate();
        return true;
    }
}

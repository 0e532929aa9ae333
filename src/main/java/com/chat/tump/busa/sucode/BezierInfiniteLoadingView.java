/*
 * Animates two red circles whose radii trade size, joined by a filled waist made of two quadratic
 * curves that pinch at the view's center. phase steps from 20 down to 0 and back up by one each
 * frame. The left radius is phase/20 of half the height and the right radius gets the remainder,
 * so at phase 20 the left circle spans the full height and the right one has zero radius. Each
 * onDraw advances phase and schedules the next redraw 50 ms later, so the animation keeps running
 * while the view is drawn.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.chat.base.busa.sscode.BaseView;

/**
 * 血滴加载动画
 */
public class BezierInfiniteLoadingView extends BaseView {

    public Paint paint;
    public Path path;
    public int phase, direction;

    public BezierInfiniteLoadingView(Context context) {
        super(context);
    }

    public BezierInfiniteLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        // 周期 20
        phase = 20;

        // 增长方向
        direction = 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 1. 绘制血滴两个部分
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // 圆心坐标(视图中点坐标)
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;

        // 圆形的半径
        float leftRadius = phase * centerY / 20.0f;
        // 圆心X坐标
        float leftCircleCenterX = getWidth() / 3.5f;
        // 圆形的半径
        float rightRadius = (20 - phase) * centerY / 20.0f;
        // 圆心X坐标
        float rightCircleCenterX = getWidth() - getWidth() / 3.5f;

        // 绘制小圆型
        canvas.drawCircle(leftCircleCenterX, centerY, leftRadius, paint);
        canvas.drawCircle(rightCircleCenterX, centerY, rightRadius, paint);

        // 2. 计算控制点范围
        // 勾股定理（直角三角形的两条直角边的平方之和等于斜边的平方）
        float p1X = leftRadius * leftRadius / (centerX - leftCircleCenterX) + leftCircleCenterX;
        float p1Y = (float) (centerY - Math.sqrt(leftRadius * leftRadius - (p1X - leftCircleCenterX) * (p1X - leftCircleCenterX)));
        // The same tangent construction, mirrored, for the right circle.
        float p2X = rightCircleCenterX - (rightRadius * rightRadius) / (rightCircleCenterX - centerX);
        float p2Y = (float) (centerY - Math.sqrt(rightRadius * rightRadius - (rightCircleCenterX - p2X) * (rightCircleCenterX - p2X)));
        // 底部坐标
        float bottom = centerY + centerY;

        path.reset();
        path.moveTo(p1X, p1Y);
        // Using the view center as the control point bows both curves inward toward the middle,
        // which makes the pinched waist.
        path.quadTo(centerX, centerY, p2X, p2Y);
        // bottom - y reflects a point across the horizontal midline, so the path runs down the
        // right side and back along a mirrored lower curve before closing.
        path.lineTo(p2X, bottom - p2Y);
        path.quadTo(centerX, centerY, p1X, bottom - p1Y);
        path.close();

        paint.setColor(Color.RED);
        canvas.drawPath(path, paint);

        // 3. 控制 周期循环 方向
        phase -= direction;

        // Reversing direction at both ends keeps phase within 0 to 20, so neither radius goes
        // negative.
        if (0 == phase || 20 == phase) {
            direction = -direction;
        }

        // 4. 刷新绘制
        postInvalidateDelayed(50);
    }

    /**
     * Width is the offered width and height is exactly half of it. At that 2:1 ratio, circle
     * centers at width/3.5 with a radius of at most half the height stay inside the view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size / 2, MeasureSpec.EXACTLY));
    }



}

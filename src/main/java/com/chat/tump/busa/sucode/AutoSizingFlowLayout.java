/*
 * Arranges child views in left-to-right rows, starting a new row whenever the next child plus its
 * horizontal margins would overflow the width inside the left and right padding. onMeasure
 * measures every child and adds up row heights to size the group. onLayout, which the framework
 * calls after measuring, splits the measured children into rows again. It stores those rows and
 * their heights in the two public lists, then places each child at its row's running offset plus
 * its margins. Both passes cast child params to MarginLayoutParams, which the two params factories
 * supply.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自适应流布局
 */
public class AutoSizingFlowLayout extends BaseViewGroup {

    // 管理行
    public List<List<TagView>> rows = new ArrayList<>();

    // 行高
    public List<Integer> rowHeights = new ArrayList<>();

    public AutoSizingFlowLayout(Context context) {
        super(context);
    }

    public AutoSizingFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizingFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base class calls this hook from its constructor, and this layout has nothing to set up
     * there, so it is empty.
     */
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    /**
     * Gives children inflated from XML margin-aware params, so the MarginLayoutParams casts in
     * onMeasure and onLayout succeed for them.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * On API 17 and later this returns the start padding when it is nonzero and otherwise the left
     * padding. For example, paddingStart 8 with paddingLeft 4 gives 8, and paddingStart 0 gives 4.
     * Both row-splitting passes read padding through this override.
     */
    @Override
    public int getPaddingLeft() {
        if (Build.VERSION.SDK_INT >= 17) {
            return super.getPaddingStart() == 0 ? super.getPaddingLeft() : super.getPaddingStart();
        } else {
            return super.getPaddingLeft();
        }
    }

    /**
     * Mirrors getPaddingLeft for the end side: a nonzero end padding wins over the right padding
     * on API 17 and later.
     */
    @Override
    public int getPaddingRight() {
        if (Build.VERSION.SDK_INT >= 17) {
            return super.getPaddingEnd() == 0 ? super.getPaddingRight() : super.getPaddingEnd();
        } else {
            return super.getPaddingRight();
        }
    }

    /**
     * This relies on the sizes from onMeasure. Both lists are rebuilt on every call, because
     * onLayout can run many times and rows left from an earlier pass would otherwise be placed
     * again.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清除操作
        rows.clear();
        rowHeights.clear();

        int width = getWidth();
        int childCount = getChildCount();

        // 已占用宽度，行高
        int lineWidth = 0;
        int lineHeight = 0;

        // 行View
        List<TagView> lineViews = new ArrayList<>();

        // 按可用宽度把子View分行
        for (int i = 0; i < childCount; i++) {
            TagView child = (TagView) getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // GONE children take no row width or height here and are not placed below.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // 目标宽度
            int goWidth = cWidth + lp.leftMargin + lp.rightMargin + lineWidth;

            // Wraps when this child would overflow the inner width. With inner width 300,
            // lineWidth 250 and a 60-wide child with no margins, goWidth is 310, which is over
            // 300, so the current row is stored and the child starts a new one. If the first child
            // of a row is already wider than the inner width, an empty row with height 0 is stored
            // before it.
            if (goWidth > width - getPaddingLeft() -getPaddingRight()) {
                // 需要换行
                // 记录改行行高以及view
                rowHeights.add(lineHeight);
                rows.add(lineViews);

                // 重置属性
                lineViews = new ArrayList<>();
                lineHeight = 0;
                lineWidth = 0;
            }

            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            // A row is as tall as its tallest child, counting that child's top and bottom margins.
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }

        // 记录最后一行的数据
        rowHeights.add(lineHeight);
        // The last row is always added here, so rows holds at least one entry, an empty list when
        // no child is visible.
        rows.add(lineViews);

        // 调整View位置，为每个View指定位置
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineClunt = rows.size();
        for (int i = 0; i < lineClunt; i++) {
            // 每一行的View以及行高
            List<TagView> list = rows.get(i);
            int lineHeightt = rowHeights.get(i);

            for (int j = 0; j < list.size(); j++) {
                View child = list.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child sits its own left and top margins away from the running left edge and
                // the row top. With left padding 10, a 50-wide child and margins of 5 on each
                // side, the child spans 15 to 65 and the next child's box starts at 70.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                // 布局
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row restarts at the left padding and moves down by the stored row height, so
            // children are top-aligned within their row.
            left = getPaddingLeft();
            top += lineHeightt;
        }
    }

    /**
     * super.onMeasure sets a provisional size, which the setMeasuredDimension call at the end
     * replaces.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 1. 父View给的值
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Width is always the parent's offered size, whatever its mode. Height is the parent's
        // size only when EXACTLY, otherwise the sum of row heights plus vertical padding.
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 2. 记录
        // 自己的宽高
        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        // 3. 子View
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);

            // 测量
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            // 子View占用的宽度
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 目标宽度
            int goWidth = lineWidth + childWidth;

            // On a wrap, the finished row's height is added to the total and the new row starts
            // out holding only this child's width and height.
            if (goWidth > sizeWidth -getPaddingLeft() - getPaddingRight()) {
                width = Math.max(lineWidth, childWidth);
                height += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = goWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last child's row is added here because no later child triggers a wrap for it.
            // With no children the loop never runs, so the height stays 0 and only the vertical
            // padding remains unless the spec is EXACTLY.
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        // 4. 确定自身的值
        setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }
}

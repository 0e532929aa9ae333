/*
 * Implements a 3×3 pattern-entry grid: the finger selects cells, each cell remembers the step at
 * which it was picked, and onDraw joins the picked cells in that order. The dots list holds nine
 * Cell objects that normally sit in index order, so dots.get(i) is the cell with index i. reset,
 * onDraw's dot loops and onTouchEvent all rely on this. onDraw re-sorts the list by pick order to
 * build the path and then sorts it back. The geometry assumes a square view split into thirds,
 * which onMeasure enforces.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chat.base.busa.sscode.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatternView extends BaseView {

    /**
     * Comparison key for Cell: 0 sorts by index and 1 sorts by pick order; it is set through
     * setMode.
     */
    public int mode = 0;
    public List<Cell> dots;
    public Paint paint;
    public Path path;

    public PatternView(Context context) {
        super(context);
    }

    public PatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Declared as an inner, non-static class so that compareTo can read the enclosing view's mode.
     * Equality and hash use only index.
     */
    public class Cell implements Comparable<Cell> {
        public boolean selected = false;
        public int index;
        /**
         * Pick step, 0 for the first cell picked. The value 9 marks an unpicked cell, so unpicked
         * cells sort after every picked one.
         */
        public int order = 9;

        public Cell(int index) {
            this.index = index;
        }

        public boolean equals(Object object) {
            boolean ok = null != object && object instanceof Cell && index == ((Cell) object).index;
            return ok;
        }

        @Override
        public int compareTo(Cell object) {
            if (1 == mode) {
                return order - object.order;
            }
            return index - object.index;
        }

        @Override
        public int hashCode() {
            return index;
        }
    }

    private int getSelectedCount() {
        int selected = 0;
        for (Cell cell : dots) {
            if (cell.selected) selected++;
        }
        return selected;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        dots = new ArrayList<>(9);
        dots.add(new Cell(0));
        dots.add(new Cell(1));
        dots.add(new Cell(2));
        dots.add(new Cell(3));
        dots.add(new Cell(4));
        dots.add(new Cell(5));
        dots.add(new Cell(6));
        dots.add(new Cell(7));
        dots.add(new Cell(8));
    }

    /**
     * Euclidean distance between (a, b) and (x, y).
     */
    public final double distance(float a, float b, float x, float y) {
        double straight = Math.sqrt(Math.pow(Math.abs(a - x), 2) + Math.pow(Math.abs(b - y), 2));
        return straight;
    }

    public void reset() {
        // Counts i down from 8 to 0, using list position as the cell index.
        for (int i = 9; 0 <= --i; ) {
            dots.get(i).selected = false;
            dots.get(i).order = 9;
        }
        invalidate();
    }

    /**
     * Column centres sit at 1/6, 3/6 and 5/6 of the width; for example, width 300 gives 50, 150
     * and 250. Indices outside 0..8 return -1.
     */
    public final float getCellX(int i) {
        int block = getWidth() / 6;
        switch (i) {
            default:
                return -1;
            case 0:
            case 3:
            case 6:
                return block;
            case 1:
            case 4:
            case 7:
                return block * 3;
            case 2:
            case 5:
            case 8:
                return block * 5;
        }
    }

    public final float getCellY(int i) {
        // Row centres reuse the width, since the view is measured square.
        int block = getWidth() / 6;
        switch (i) {
            default:
                return -1;
            case 0:
            case 1:
            case 2:
                return block;
            case 3:
            case 4:
            case 5:
                return block * 3;
            case 6:
            case 7:
            case 8:
                return block * 5;
        }
    }

    /**
     * Maps a point to the third it falls in along each axis and combines the two row by row. For
     * example, width 300 and the point (160, 60) give column 1 and row 0, so index 1.
     */
    public final int getCellIndex(float x, float y) {
        float block = getWidth() / 3f;
        int horizontal = (int) (x / block);
        int vertical = (int) (y / block);
        int i = (int) (vertical * 3 + horizontal);
        return i;
    }

    // Returns the cell under the point only if the point is close enough to its center, otherwise -1
    public final int getNearestCell(float x, float y) {
        // The acceptance radius is a twelfth of the width, 25 px at width 300. An index outside
        // 0..8 keeps closest equal to the threshold, which fails the strict less-than test and
        // gives -1.
        double threshold = getWidth() / 12;
        int index = getCellIndex(x, y);
        double closest;
        switch (index) {
            default:
                closest = threshold;
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                closest = distance(x, y, getCellX(index), getCellY(index));
        }
        return (closest < threshold) ? index : -1;
    }

    public final void setMode(int s) {
        mode = s;
        // Collections.sort is stable, so cells with equal keys keep their relative order; in order
        // mode this applies to all unpicked cells.
        Collections.sort(dots);
    }

    public final void sortByIndex() {
        setMode(0);
    }

    public final void sortByOrder() {
        setMode(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int radius = getWidth() / 80;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0xFF, 0, 0, 0));

        for (int i = 9; 0 <= --i; ) {
            canvas.drawCircle(getCellX(i), getCellY(i), radius, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        for (int i = 9; 0 <= --i; ) {
            if (dots.get(i).selected) {
                canvas.drawCircle(getCellX(i), getCellY(i), radius * 6, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        // Sorts by pick order so the path can be walked from the first picked cell to the last.
        sortByOrder();
        Cell first = dots.get(0);
        // When nothing is picked, every order is 9, so the stable sort left the list in index
        // order and no re-sort is needed before returning.
        if (9 == first.order) return;
        int index = -1;
        path.reset();
        path.moveTo(getCellX(first.index), getCellY(first.index));
        for (Cell cell : dots) {
            ++index;
            // Skips the first cell, already used by moveTo, and leaves out unpicked cells, which
            // all sort to the end.
            if (0 == index) continue;
            if (9 == cell.order) continue;
            path.lineTo(getCellX(cell.index), getCellY(cell.index));
        }
        canvas.drawPath(path, paint);
        // Restores the index order that the rest of the class depends on.
        sortByIndex();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        width = height > width ? width : height;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = -1;
        boolean done = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the previous pattern. The first cell is whichever third the
                // finger lands in, without the distance test used while moving.
                reset();
                index = getCellIndex(event.getX(), event.getY());
                if (0 > index || 8 < index) done = true;
                else {
                    dots.get(index).selected = true;
                    dots.get(index).order = 0;
                    done = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While moving, a point counts only if it lies within the threshold of a cell
                // centre.
                index = getNearestCell(event.getX(), event.getY());
                // A point off every cell returns true and redraws; a cell that is already picked
                // returns false without a redraw.
                if (0 > index || 8 < index) done = true;
                else if (dots.get(index).selected) done = false;
                else {
                    // The order equals the count of picked cells minus one after this cell is
                    // marked, so the second cell gets 1 and the third gets 2.
                    dots.get(index).selected = true;
                    dots.get(index).order = getSelectedCount() - 1;
                    done = true;
                }
                break;
        }
        if (done) invalidate();
        // Only down and move are handled. Other actions, such as lifting the finger, return false
        // and leave the pattern on screen.
        return done;
    }

}

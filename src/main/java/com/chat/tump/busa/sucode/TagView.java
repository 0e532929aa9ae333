/*
 * Abstract base for tag items, ordered by laid-out width including their left and right margins;
 * subclasses supply the text and its length.
 */
package com.chat.tump.busa.sucode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.chat.base.busa.sscode.BaseView;

import java.io.Serializable;

public abstract class TagView extends BaseView implements Serializable, Comparable {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按 item 含 margin 的宽度比较大小
     */
    public final int compareTo(TagView another) {
        // Example: 100 px wide with 8 px margins on each side gives 116; compared against 90 the
        // result is 26, so wider items sort later.
        return this.getWidthWithMargin() - another.getWidthWithMargin();
    }

    @Override
    public int compareTo(Object o) {
        return compareTo((TagView) o);
    }

    /**
     * 获取 item 内容字符串
     */
    abstract public String getContent();

    /**
     * 获取 item 内容字符串 长度
     */
    abstract public int getLength();

    /**
     * 获取 item 的宽度, 包括当前 margin 边距
     */
    public final int getWidthWithMargin() {
        // Needs MarginLayoutParams; any other layout params type fails this cast.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int margin = params.leftMargin + params.rightMargin;
        return getWidth() + margin;
    }
}

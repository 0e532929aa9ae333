package com.chat.tump.busa.sucode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * ViewGroup基类
 */
public abstract class BaseViewGroup extends ViewGroup {

    /**
     * view构造方法
     * @param context 上下文
     */
    public BaseViewGroup(Context context) {
        this(context, null);
    }

    /**
     * view构造方法
     * @param context 上下文
     * @param attrs 属性集
     */
    public BaseViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * view构造方法
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyleAttr 默认样式属性
     */
    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView runs inside the superclass constructor, before subclass field initializers. Any
        // field it assigns that also has an initializer is overwritten afterwards. defStyleRes is
        // always 0 here.
        initView(context, attrs, defStyleAttr, 0);
    }

    /**
     * 初始化方法
     * @param context 上下文
     * @param attrs 属性值
     * @param defStyleAttr 资源属性
     * @param defStyleRes 默认属性
     */
    public abstract void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes);
}

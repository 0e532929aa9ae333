package com.chat.base.busa.sscode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View基类, the View twin of BaseViewGroup.
 */
public abstract class BaseView extends View {

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the superclass constructor, before subclass field initializers.
        init(context, attrs, defStyleAttr, 0);
    }

    public abstract void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes);
}

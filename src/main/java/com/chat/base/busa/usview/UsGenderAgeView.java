/*
 * A small badge with white text, whose sign and background come from a gender value and whose text
 * ends with the age.
 */
package com.chat.base.busa.usview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.chat.base.busa.usbean.enums.UsGenderEnum;
import com.chat.tump.busa.R;

import app.chat.message.DensityUtil;

/**
 * A user's gender (UsGenderEnum value) and age: the gender sign and the age on the gender's colour.
 */
public class UsGenderAgeView extends AppCompatTextView {

    public UsGenderAgeView(Context context) {
        this(context, null);
    }

    public UsGenderAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = DensityUtil.dp2px(context, 4);
        // The horizontal padding is twice the 4 dp unit and the vertical padding is half of it,
        // e.g. 24 px by 6 px where 4 dp is 12 px.
        setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(0xFFFFFFFF);
    }

    public void setGenderAge(int gender, int age) {
        // Any value that does not map to MALE gets the female sign and background.
        boolean male = UsGenderEnum.valueOf(gender) == UsGenderEnum.MALE;
        setText((male ? "\u2642 " : "\u2640 ") + age);
        setBackgroundResource(male ? R.drawable.maleAgeBg : R.drawable.femaleAgeBg);
    }
}

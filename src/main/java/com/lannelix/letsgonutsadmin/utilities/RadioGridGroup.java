package com.lannelix.letsgonutsadmin.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RadioButton;

/**
 * A grid of radio buttons. Unlike RadioGroup it does not uncheck the other buttons itself.
 */
public class RadioGridGroup extends GridLayout {

    public RadioGridGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Id of the first checked radio button in the grid, or -1 when none is checked.
     */
    public int getCheckedRadioButtonId() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
                return child.getId();
            }
        }
        return -1;
    }
}

/*
 * Autocomplete text field whose filtering is never held back by the length threshold.
 */
package com.lannelix.letsgonutsadmin.utilities.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * Shows its dropdown whatever the length of the text.
 */
public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * AutoCompleteTextView checks this after each text change before filtering, so returning true
     * starts a filter pass for every change, even with empty text.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}

/*
 * A text view that reveals a string one character at a time by posting a Runnable through a
 * Handler bound to the thread that created the view. animateText resets the index, cancels any
 * pending step and schedules the first one. Each step shows the first mIndex characters and
 * schedules the next until the whole text is shown, then calls the end listener if one is set.
 */
package com.lannelix.letsgonutsadmin.utilities;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Typewriter extends AppCompatTextView {

    private CharSequence mText;
    private int mIndex;
    private long mDelay = 500; //Default of 500ms
    private TextAnimationEndListner textAnimationEndListner;

    public Typewriter(Context context) {
        super(context);
    }

    public Typewriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler mHandler = new Handler();
    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(mText.subSequence(0, mIndex++));
            // With "Hi" and 500 ms, the view shows "" at 500, "H" at 1000 and "Hi" at 1500, and
            // then the listener fires. mDelay is read on every step, so setCharacterDelay also
            // changes an animation that is already running.
            if (mIndex <= mText.length()) {
                mHandler.postDelayed(characterAdder, mDelay);
            } else {
                if (textAnimationEndListner != null) {
                    textAnimationEndListner.onanimationEnd();
                }
            }
        }
    };

    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;
        setText("");
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long millis) {
        mDelay = millis;
    }

    public void setTextAnimationEndListner(TextAnimationEndListner ani) {
        textAnimationEndListner = ani;
    }

    public interface TextAnimationEndListner {
        void onanimationEnd();
    }
}

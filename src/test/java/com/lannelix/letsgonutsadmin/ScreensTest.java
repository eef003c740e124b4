/*
 * Opens two activities under Robolectric and checks their first state. It steps the Typewriter
 * animation with the main looper's clock, and it reads the scale animation that
 * CommonUtils.onButtonZoom puts on a button at each touch.
 */
package com.lannelix.letsgonutsadmin;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;

import com.lannelix.letsgonutsadmin.utilities.CommonUtils;
import com.lannelix.letsgonutsadmin.utilities.Typewriter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void calendarTestScreenSelectsToday() {
        // setup() runs the activity through create, start and resume, so the calendar has its
        // selection by the time it is read.
        TestCalenderActivity activity = Robolectric.buildActivity(TestCalenderActivity.class).setup().get();
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
        assertEquals(CalendarDay.today(), calendar.getSelectedDate());
    }

    @Test
    public void fridayLunchBookingScreenOpens() {
        FridayLunchBookingActivity activity = Robolectric.buildActivity(FridayLunchBookingActivity.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void typewriterShowsItsTextLetterByLetter() {
        Typewriter typewriter = new Typewriter(RuntimeEnvironment.getApplication());
        boolean[] ended = {false};
        typewriter.setTextAnimationEndListner(() -> ended[0] = true);
        typewriter.setCharacterDelay(100);
        typewriter.animateText("Hi");
        // With 100 ms per character, only the first letter is expected after 200 ms; the second
        // letter and the end callback are expected 100 ms later.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("H", typewriter.getText().toString());
        assertFalse(ended[0]);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Hi", typewriter.getText().toString());
        assertTrue(ended[0]);
    }

    /** The scale that the button's current animation ends on. */
    private static float endScale(Button button) {
        // The animation is read from the button after each touch, because the press and the
        // release are expected to leave different end scales.
        Animation animation = button.getAnimation();
        // An animation needs sizes before it can compute a transformation. It is then evaluated
        // 1000 ms after a start time of 0, which is its end state as long as it lasts no longer
        // than that.
        animation.initialize(10, 10, 10, 10);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(1000, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // MSCALE_X is the horizontal scale factor of the matrix.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void buttonZoomsOnPressAndBackOnRelease() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        CommonUtils.onButtonZoom(RuntimeEnvironment.getApplication(), button);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A press is expected to grow the button to 1.1 times its size, and a release to bring it
        // back to 1.0, within 0.001.
        assertEquals(1.1f, endScale(button), 0.001f);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1.0f, endScale(button), 0.001f);
    }
}

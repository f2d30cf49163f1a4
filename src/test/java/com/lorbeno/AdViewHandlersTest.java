/*
 * Checks the ad view handlers x, y and z against an AdController whose e() counts calls instead of
 * logging. The touch test records the action that finally reaches the view's own onTouchEvent. The
 * click test clicks once through each click listener.
 */
package com.lorbeno;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad view handlers x, y and z. */
@RunWith(RobolectricTestRunner.class)
public class AdViewHandlersTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so clicks starts at 0 every time.
     */
    private int clicks;
    private final AdController controller = new AdController(context, "282100203")
    {
        @Override
        public void e()
        {
            clicks++;
        }
    };

    @Test
    public void xTurnsATouchIntoACancelAndLetsTheViewHaveIt()
    {
        // A one-element array lets the anonymous view write its result; -1 means no event arrived.
        final int[] seen = {-1};
        View view = new View(context)
        {
            @Override
            public boolean onTouchEvent(MotionEvent event)
            {
                seen[0] = event.getAction();
                return true;
            }
        };
        view.setOnTouchListener(new x(controller));
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent calls the touch listener first and calls onTouchEvent only if the
        // listener returns false, so seeing ACTION_CANCEL there means x passed the event on with
        // its action changed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(MotionEvent.ACTION_CANCEL, seen[0]);
    }

    @Test
    public void yAndZHandAClickToTheController()
    {
        View view = new View(context);
        view.setOnClickListener(new y(controller));
        view.performClick();
        view.setOnClickListener(new z(controller));
        view.performClick();
        // One call to e() from y and one from z.
        assertEquals(2, clicks);
    }
}

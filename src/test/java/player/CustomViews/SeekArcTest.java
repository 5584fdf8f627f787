/*
 * Checks under Robolectric that SeekArc turns touches into progress measured clockwise from the
 * top, and that it reports changes to its listener. Each test records the listener's calls as
 * strings and compares the whole sequence in order. A disabled arc must refuse touches and leave
 * its progress as it was.
 */
package player.CustomViews;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SeekArcTest {
    private final List<String> events = new ArrayList<>();
    private SeekArc arc;

    @Before
    public void setUp() {
        arc = new SeekArc(RuntimeEnvironment.getApplication());
        // A 200x200 box puts the centre at (100,100), so each touch point below maps to a known
        // angle.
        arc.layout(0, 0, 200, 200);
        arc.setMax(400);
        arc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                events.add(progress + (fromUser ? " user" : " code"));
            }

            public void onStartTrackingTouch(SeekArc seekArc) {
                events.add("start");
            }

            public void onStopTrackingTouch(SeekArc seekArc) {
                events.add("stop");
            }
        });
    }

    private boolean touch(int action, float x, float y) {
        // The result is what the view returns for the event; false means the arc did not take the
        // touch.
        return arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void a_touch_sets_progress_clockwise_from_the_top() {
        // The top (100,0) is angle 0, so progress 0. The right edge is a quarter turn, so 100 of
        // 400, and the bottom is 200.
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        // One pixel left of the top is almost a full turn, so the progress is 399 and does not
        // wrap to 0.
        touch(MotionEvent.ACTION_MOVE, 99, 0);
        touch(MotionEvent.ACTION_UP, 99, 0);
        assertEquals(Arrays.asList("start", "0 user", "100 user", "200 user", "399 user", "stop"), events);
        assertEquals(399, arc.getProgress());
        // A change made by code reports fromUser as false, so it is logged as "50 code".
        arc.setProgress(50);
        assertEquals("50 code", events.get(events.size() - 1));
    }

    @Test
    public void a_disabled_arc_ignores_touches() {
        // This change is made before disabling, so "20 code" is the only event expected.
        arc.setProgress(20);
        arc.setEnabled(false);
        // False shows that the disabled arc turned down the press, so no start, progress or stop
        // events follow.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 100));
        touch(MotionEvent.ACTION_UP, 200, 100);
        assertEquals(Arrays.asList("20 code"), events);
        assertEquals(20, arc.getProgress());
    }
}

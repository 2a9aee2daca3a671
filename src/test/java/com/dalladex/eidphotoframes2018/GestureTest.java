/*
 * Tests the editor's touch handling and the three gesture detectors. touch builds MotionEvents at
 * given pointer positions with a rising event time, twoFingers and pinchOut script whole
 * two-finger gestures, and value and scale read the photo's image matrix. The tests cover a
 * one-finger drag, a two-finger turn, pinch scaling with its upper limit, and detector deltas when
 * pointers come and go.
 */
package com.dalladex.eidphotoframes2018;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /**
     * Each event adds 20 ms, so the events of one test come in time order.
     */
    long time;

    /** An event at the given pointer positions (x0, y0, x1, y1, ...). */
    MotionEvent touch(int action, float... xy) {
        // Positions come in x, y pairs; an odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so the index shifted into POINTER_DOWN and
            // POINTER_UP is also the id.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        time += 20;
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Two fingers go down at the first positions, move through the others and lift. */
    void twoFingers(Consumer<MotionEvent> target, float[]... frames) {
        float[] first = frames[0], last = frames[frames.length - 1];
        target.accept(touch(MotionEvent.ACTION_DOWN, first[0], first[1]));
        // The index 1 is encoded into the action bits, as for a real second finger; the detectors
        // take their two-finger reference here.
        target.accept(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, first));
        for (int i = 1; i < frames.length; i++) {
            target.accept(touch(MotionEvent.ACTION_MOVE, frames[i]));
        }
        // The second finger lifts first, then the first finger with ACTION_UP, as on a real
        // screen.
        target.accept(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, last));
        target.accept(touch(MotionEvent.ACTION_UP, last[0], last[1]));
    }

    /** A vertical pinch that doubles the span once it is under way. */
    void pinchOut(Consumer<MotionEvent> target) {
        // The span goes 200, 240, 480: the first move only sets the reference, and from 240 to 480
        // the scale doubles, which is the 2 checked after one pinch.
        twoFingers(target, new float[]{160, 120, 160, 320}, new float[]{160, 100, 160, 340}, new float[]{160, -20, 160, 460});
    }

    static float value(ImageView view, int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    static float scale(ImageView view) {
        // The length of the matrix's first column gives the scale whatever the rotation, since the
        // entries are s cos θ and s sin θ.
        return (float) Math.hypot(value(view, Matrix.MSCALE_X), value(view, Matrix.MSKEW_Y));
    }

    @Test
    public void dragMovesThePhoto() throws Exception {
        ImageView photo = Editors.open("frames").get().findViewById(R.id.bottom);
        assertEquals(0, value(photo, Matrix.MTRANS_X), 0.01);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 150));
        // A move of (30, 50), from (100, 100) to (130, 150), must become exactly that translation.
        assertEquals(30, value(photo, Matrix.MTRANS_X), 0.01);
        assertEquals(50, value(photo, Matrix.MTRANS_Y), 0.01);
    }

    @Test
    public void twoFingerTurnRotatesThePhotoWithTheFingers() throws Exception {
        // The detector's angles are 0, 45 and 90 degrees (atan2(70.72, 70.72) = 45), while the
        // span stays about 100 and the midpoint stays at (150, 200), so neither scale nor position
        // change.
        ImageView photo = Editors.open("create_frames").get().findViewById(R.id.top1);
        // The line through the fingers turns 90 degrees counter-clockwise on screen, in two steps.
        twoFingers(photo::dispatchTouchEvent, new float[]{100, 200, 200, 200},
                new float[]{114.64f, 235.36f, 185.36f, 164.64f}, new float[]{150, 250, 150, 150});
        // The matrix angle is measured with y pointing down, so a counter-clockwise turn on screen
        // reads as -90.
        double degrees = Math.toDegrees(Math.atan2(value(photo, Matrix.MSKEW_Y), value(photo, Matrix.MSCALE_X)));
        assertEquals(-90, degrees, 0.1);
        assertEquals(1, scale(photo), 0.001);
    }

    @Test
    public void pinchScalesThePhotoUpToTenAndTheEditorToAtMostAHalf() throws Exception {
        ImageEditor editor = Editors.open("frames").get();
        ImageView photo = editor.findViewById(R.id.bottom);
        pinchOut(photo::dispatchTouchEvent);
        assertEquals(2, scale(photo), 0.01);
        for (int i = 0; i < 3; i++) {
            pinchOut(photo::dispatchTouchEvent);
        }
        // Three more doublings would give 16, but the scale stops at 10.
        assertEquals(10, scale(photo), 0.01);
        // The same pinch sent to the editor itself, not to the photo, leaves the photo at scale
        // 0.5, down from 10.
        pinchOut(editor::onTouchEvent);
        assertEquals(0.5, scale(photo), 0.01);
    }

    @Test
    public void detectorsMakeNoJumpWhenPointersComeAndGo() {
        List<Object> calls = new ArrayList<>();
        // The detectors ignore their Context, so null is enough here.
        MoveGestureDetector move = new MoveGestureDetector(null, new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                calls.add(new float[]{detector.getFocusDelta().x, detector.getFocusDelta().y});
                return true;
            }
        });
        RotateGestureDetector rotate = new RotateGestureDetector(null, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                calls.add(detector.getRotationDegreesDelta());
                return true;
            }
        });
        ShoveGestureDetector shove = new ShoveGestureDetector(null, new ShoveGestureDetector.SimpleOnShoveGestureListener() {
            @Override
            public boolean onShove(ShoveGestureDetector detector) {
                calls.add("shove " + detector.getShovePixelsDelta());
                return true;
            }
        });
        // Each event reaches move, rotate and shove in that order, so an event that fires all
        // three adds entries at indices 0, 1 and 2.
        Consumer<MotionEvent> all = event -> {
            move.onTouchEvent(event);
            rotate.onTouchEvent(event);
            shove.onTouchEvent(event);
        };
        // One finger: a move, but no rotation and no shove.
        all.accept(touch(MotionEvent.ACTION_DOWN, 0, 0));
        all.accept(touch(MotionEvent.ACTION_MOVE, 5, 8));
        assertEquals(1, calls.size());
        assertEquals("[5.0, 8.0]", java.util.Arrays.toString((float[]) calls.remove(0)));
        // A second finger going down moves no focus; both moving down shove by their mean.
        all.accept(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5, 8, -95, 10));
        assertEquals(0, calls.size());
        // The focus goes from (-45, 9) to (-45, 24), a delta of (0, 15); the fingers move down 10
        // and 20, a mean of 15; the angle goes from about -178.85 to -173.16 degrees, so three
        // calls are made.
        all.accept(touch(MotionEvent.ACTION_MOVE, 5, 18, -95, 30));
        assertEquals("[0.0, 15.0]", java.util.Arrays.toString((float[]) calls.get(0)));
        assertEquals("shove 15.0", calls.get(2));
        // Crossing the negative x axis is a turn of about a degree, not of 359; moving apart is no shove.
        calls.clear();
        // Angle -173.16 becomes 178.85, a raw difference of 352.01; (352.01 + 540) % 360 - 180
        // gives -7.99. The y moves 0 and -14 multiply to 0, so no shove is reported.
        all.accept(touch(MotionEvent.ACTION_MOVE, 5, 18, -95, 16));
        assertEquals(-7.99f, (float) calls.get(1), 0.01);
        assertEquals(2, calls.size());
        // The second finger lifting leaves the focus on the first: no jump.
        calls.clear();
        // POINTER_UP drops index 1 from the focus, leaving (5, 18), and resets the rotate and
        // shove references; the one-finger move then reports only (1, 0).
        all.accept(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5, 18, -95, 16));
        all.accept(touch(MotionEvent.ACTION_MOVE, 6, 18));
        assertEquals("[1.0, 0.0]", java.util.Arrays.toString((float[]) calls.get(0)));
        assertEquals(1, calls.size());
    }
}

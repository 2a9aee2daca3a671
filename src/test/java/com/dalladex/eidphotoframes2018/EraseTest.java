/*
 * Runs the eraser round trip from a create_frames editor. openEraser presses the eraser, advances
 * the looper past its delay and builds EraseImage from the started intent; the test then feeds the
 * eraser's result code and intent back to the editor with receiveResult. It checks that back
 * leaves the photo as it was and that a stroke makes pixels transparent only along its path.
 */
package com.dalladex.eidphotoframes2018;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EraseTest {
    /** Presses the eraser, lets its delay run and opens the eraser screen it starts. */
    static EraseImage openEraser(ImageEditor editor, ShadowActivity.IntentForResult[] request) {
        // The single-element request array serves as an out parameter, so the caller can answer
        // the editor with the same request intent.
        editor.findViewById(R.id.eraser).performClick();
        // Advances the main looper clock by one second so a delayed start runs before the request
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        request[0] = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EraseImage.class.getName(), request[0].intent.getComponent().getClassName());
        // The extra must be the same private directory that MainActivity wrote temp_img.png into,
        // which EraseImage reads.
        assertEquals(editor.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE).getAbsolutePath(),
                request[0].intent.getStringExtra("image_Uri"));
        return Robolectric.buildActivity(EraseImage.class, request[0].intent).setup().get();
    }

    @Test
    public void erasedStrokeComesBackToTheEditorAndBackKeepsThePhoto() throws Exception {
        ImageEditor editor = Editors.open("create_frames").get();
        ImageView photo = editor.findViewById(R.id.top1);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

        EraseImage eraser = openEraser(editor, request);
        eraser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        // The cancelled result is passed back just as a real one would be; the grey band at (60,
        // 120) must remain.
        shadowOf(editor).receiveResult(request[0].intent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        assertEquals(Editors.BANDS[0], Editors.shown(photo).getPixel(60, 120));

        eraser = openEraser(editor, request);
        // A stroke across the middle of the grey band; the picture is centred in its view at scale 1.
        View picture = eraser.findViewById(R.id.erase_view);
        float y = picture.getHeight() / 2f;
        // The stroke runs from view x 20 to x 100 at the view's vertical middle.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y, 0));
        eraser.findViewById(R.id.erase_done).performClick();
        assertEquals(3, shadowOf(eraser).getResultCode());
        shadowOf(editor).receiveResult(request[0].intent, 3, shadowOf(eraser).getResultIntent());
        Bitmap shown = Editors.shown(photo);
        // Only the stroke's path turns transparent: (60, 60) in the same band but off the line
        // stays grey, and (200, 120) in the white band past the stroke's end stays white.
        assertEquals(0, Color.alpha(shown.getPixel(60, 120)));
        assertEquals(Editors.BANDS[0], shown.getPixel(60, 60));
        assertEquals(Editors.BANDS[2], shown.getPixel(200, 120));
    }
}

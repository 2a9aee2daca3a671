/*
 * Checks that Save in the frames editor and Done in the create_frames editor capture the screen as
 * a PNG behind a content URI and pass it on. The helpers press the button, run its delayed task
 * and decode the capture; each test then samples pixels and checks that the next screen shows the
 * same bitmap.
 */
package com.dalladex.eidphotoframes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /** Presses Save or Done, lets its delay run and gives the screen started with the saved picture. */
    static Intent save(ImageEditor editor, Class<?> expected) {
        editor.findViewById(R.id.shareimagebutton).performClick();
        // The capture runs from a delayed task on the main looper; without idling for one second,
        // no activity would have been started yet and the lookup below would return null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The saved picture, which stops above the toolbar that is still on screen. */
    static Bitmap picture(ImageEditor editor, Intent started) throws Exception {
        // The URI travels as a string extra; its content scheme means the bitmap has to be read
        // through the content resolver.
        Uri saved = Uri.parse(started.getStringExtra("imageToShare-uri"));
        assertEquals("content", saved.getScheme());
        Bitmap picture = BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(saved));
        View toolbar = editor.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());
        // A height equal to the toolbar's top shows that the capture covers rows from 0 up to, but
        // not including, the toolbar.
        assertEquals(toolbar.getTop(), picture.getHeight());
        return picture;
    }

    @Test
    public void saveCapturesThePhotoInItsFrameAndShareImageSharesIt() throws Exception {
        ImageEditor editor = Editors.open("frames").get();
        Intent started = save(editor, ShareImage.class);
        Bitmap picture = picture(editor, started);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.image_34);
        // A pixel of the frame drawable turning up in the capture shows that the frame is drawn
        // over the photo.
        assertEquals(frame.getPixel(2, 36), picture.getPixel(10, 200));
        assertEquals(Editors.BANDS[0], picture.getPixel(60, 120));
        // x=60 and x=260 map back to source x=30 and x=130 on the doubled photo, which fall in
        // bands 0 and 3.
        assertEquals(Editors.BANDS[3], picture.getPixel(260, 120));

        ShareImage share = Robolectric.buildActivity(ShareImage.class, started).setup().get();
        assertTrue(Editors.shown(share.findViewById(R.id.shared_image)).sameAs(picture));
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which must carry the same URI string in EXTRA_STREAM,
        // so the image shared is the one saved.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(started.getStringExtra("imageToShare-uri"), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void doneCapturesThePhotoOverItsBackgroundForTheStickerScreen() throws Exception {
        ImageEditor editor = Editors.open("create_frames").get();
        Intent started = save(editor, StickerAndTextActivity.class);
        Bitmap picture = picture(editor, started);
        Bitmap background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.background_11);
        assertEquals(Editors.BANDS[0], picture.getPixel(60, 120));
        // Row 300 lies below the 240-row photo, so this pixel has to come from the background
        // drawable.
        assertEquals(background.getPixel(8, 8), picture.getPixel(100, 300));

        StickerAndTextActivity sticker = Robolectric.buildActivity(StickerAndTextActivity.class, started).setup().get();
        assertTrue(Editors.shown(sticker.findViewById(R.id.sticker_image)).sameAs(picture));
    }
}

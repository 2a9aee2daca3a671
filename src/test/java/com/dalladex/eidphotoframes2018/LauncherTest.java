/*
 * Checks under Robolectric that picking a photo from the launcher hands it to ImageEditor in each
 * category, and that the editor builds its screen per category. The first test runs the pick
 * helper for both buttons, reads back the PNG written into the app's private directory and checks
 * its four colour bands, then delivers a cancelled result. The second opens the editor in each
 * category and checks which pictures, panels and button text it shows.
 */
package com.dalladex.eidphotoframes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void pickInEachCategoryStartsTheEditorWithThePhoto() throws Exception {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // Each row pairs the expected category extra with its button id, which is stored as a
        // string and parsed back with Integer.parseInt in the loop.
        String[][] buttons = {{"frames", "" + R.id.frames_button}, {"create_frames", "" + R.id.create_frames_button}};
        for (String[] button : buttons) {
            Intent intent = Editors.pick(launcher, Integer.parseInt(button[1]));
            assertEquals(ImageEditor.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[0], intent.getStringExtra("category"));
            String directory = launcher.getDir("EidPhotoFrames2020", Context.MODE_PRIVATE).getAbsolutePath();
            // The image_Uri extra carries the directory's path, not a file URI; the picture itself
            // is temp_img.png inside that directory.
            assertEquals(directory, intent.getStringExtra("image_Uri"));
            Bitmap written = BitmapFactory.decodeFile(new File(directory, "temp_img.png").getPath());
            assertEquals(160, written.getWidth());
            for (int band = 0; band < 4; band++) {
                // Samples the middle of each 40-pixel band across the 160-wide picture: band 0 at
                // x=20 up to band 3 at x=140, all on row 60.
                assertEquals(Editors.BANDS[band], written.getPixel(band * 40 + 20, 60));
            }
        }
        // A cancelled pick starts nothing.
        launcher.findViewById(R.id.frames_button).performClick();
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Emptying the queue first means the null checked below can only come from something the
        // cancelled result started.
        shadowOf(launcher).clearNextStartedActivities();
        shadowOf(launcher).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void editorOpensInBothCategories() throws Exception {
        ImageEditor frames = Editors.open("frames").get();
        assertEquals(R.drawable.image_34, Editors.topPicture(frames));
        assertEquals(View.VISIBLE, frames.findViewById(R.id.scrollViewImages).getVisibility());
        assertEquals(View.GONE, frames.findViewById(R.id.rel_erase).getVisibility());
        assertEquals("Save", ((TextView) frames.findViewById(R.id.done_text)).getText().toString());
        // The 160x120 photo is fitted to the 320-pixel-wide screen.
        Bitmap photo = Editors.shown(frames.findViewById(R.id.bottom));
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        // The 120 rows double to 240 as well; x=300 maps back to source x=150, which lies inside
        // band 3 (x 120-159).
        assertEquals(Editors.BANDS[3], photo.getPixel(300, 120));

        ImageEditor create = Editors.open("create_frames").get();
        assertEquals(R.drawable.background_11, Editors.topPicture(create));
        assertEquals(View.VISIBLE, create.findViewById(R.id.scrollViewImages_create).getVisibility());
        assertEquals(View.INVISIBLE, create.findViewById(R.id.scrollViewImages).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.rel_erase).getVisibility());
        assertEquals("Done", ((TextView) create.findViewById(R.id.done_text)).getText().toString());
        // In create_frames the photo is shown in top1 and bottom gets no drawable; x=20 maps back
        // to source x=10, inside band 0.
        assertEquals(Editors.BANDS[0], Editors.shown(create.findViewById(R.id.top1)).getPixel(20, 120));
        assertNull(((ImageView) create.findViewById(R.id.bottom)).getDrawable());
    }
}

/*
 * Robolectric tests that drive ImageEditor through its own views, opened by Editors from the
 * launcher with the banded test photo. They check that frame and background buttons set the top
 * picture and move the highlight, and that the toolbar toggles its strips and text colours. They
 * also check that flip mirrors the photo, that back goes through an exit panel, that destroying
 * the editor empties its cache directory, and that pausing ends the timer threads a resume starts.
 */
package com.dalladex.eidphotoframes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The selected button must carry the transparent_bg drawable, and the cleared one a
     * ColorDrawable of colour 0, fully transparent; any other background on the cleared view fails
     * the cast.
     */
    static void assertHighlighted(ImageEditor editor, int selected, int cleared) {
        assertEquals(R.drawable.transparent_bg, shadowOf(editor.findViewById(selected).getBackground()).getCreatedFromResId());
        assertEquals(0, ((ColorDrawable) editor.findViewById(cleared).getBackground()).getColor());
    }

    @Test
    public void framePickAndBackgroundPickChangeTheTopPictureAndHighlight() throws Exception {
        ImageEditor frames = Editors.open("frames").get();
        frames.findViewById(R.id.imgButton5).performClick();
        assertEquals(R.drawable.image_5, Editors.topPicture(frames));
        // After the first click imgButton34 must also have a cleared background; the second click
        // then moves the highlight from imgButton5 to imgButton48.
        assertHighlighted(frames, R.id.imgButton5, R.id.imgButton34);
        frames.findViewById(R.id.imgButton48).performClick();
        assertEquals(R.drawable.image_48, Editors.topPicture(frames));
        assertHighlighted(frames, R.id.imgButton48, R.id.imgButton5);

        ImageEditor create = Editors.open("create_frames").get();
        create.findViewById(R.id.but0).performClick();
        assertEquals(R.drawable.background_1, Editors.topPicture(create));
        assertHighlighted(create, R.id.but0, R.id.but10);
    }

    @Test
    public void toolbarTogglesTheStripsAndBlackensTheActiveTool() throws Exception {
        ImageEditor editor = Editors.open("frames").get();
        View framesStrip = editor.findViewById(R.id.scrollViewImages);
        View effectsStrip = editor.findViewById(R.id.effectsScroll);
        TextView framesText = editor.findViewById(R.id.frames_text);
        TextView effectsText = editor.findViewById(R.id.effects_text);

        // Photo and selectsuitbutton each toggle their own strip: a second click on the same
        // button hides it again.
        editor.findViewById(R.id.Photo).performClick();
        assertEquals(View.VISIBLE, effectsStrip.getVisibility());
        assertEquals(View.INVISIBLE, framesStrip.getVisibility());
        assertEquals(Color.BLACK, effectsText.getCurrentTextColor());
        assertEquals(Color.WHITE, framesText.getCurrentTextColor());
        editor.findViewById(R.id.Photo).performClick();
        assertEquals(View.INVISIBLE, effectsStrip.getVisibility());

        editor.findViewById(R.id.selectsuitbutton).performClick();
        assertEquals(View.VISIBLE, framesStrip.getVisibility());
        assertEquals(Color.BLACK, framesText.getCurrentTextColor());
        assertEquals(Color.WHITE, effectsText.getCurrentTextColor());
        editor.findViewById(R.id.selectsuitbutton).performClick();
        assertEquals(View.INVISIBLE, framesStrip.getVisibility());
        // Closing the frames strip also leaves the create_frames strip hidden.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.scrollViewImages_create).getVisibility());
    }

    @Test
    public void flipMirrorsThePhotoAndBack() throws Exception {
        ImageEditor editor = Editors.open("frames").get();
        ImageView photo = editor.findViewById(R.id.bottom);
        editor.findViewById(R.id.flipview).performClick();
        // The shown bitmap has bands 80 px wide (FilterTest reads band centres at band*80+40), so
        // x 20 lies in the leftmost band and x 300 in the rightmost; after one flip the left shows
        // orange and the right grey.
        assertEquals(Editors.BANDS[3], Editors.shown(photo).getPixel(20, 120));
        assertEquals(Editors.BANDS[0], Editors.shown(photo).getPixel(300, 120));
        editor.findViewById(R.id.flipview).performClick();
        assertEquals(Editors.BANDS[0], Editors.shown(photo).getPixel(20, 120));
        assertEquals(Editors.BANDS[3], Editors.shown(photo).getPixel(300, 120));
    }

    @Test
    public void backShowsTheExitPanelNoHidesItYesCloses() throws Exception {
        ImageEditor editor = Editors.open("frames").get();
        View exitPanel = editor.findViewById(R.id.exit_layout);
        assertEquals(View.INVISIBLE, exitPanel.getVisibility());
        // Back does not finish the editor; it only shows the exit panel.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, exitPanel.getVisibility());
        editor.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, exitPanel.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        editor.findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void leavingTheEditorEmptiesTheCache() throws Exception {
        ActivityController<ImageEditor> controller = Editors.open("frames");
        File cached = new File(controller.get().getCacheDir(), "left/over.png");
        // Both calls must succeed, so the subdirectory and file are new; destroy must then remove
        // the file and its directory.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        controller.pause().stop().destroy();
        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());
    }

    @Test
    public void pausingTheEditorStopsTheOrientationTimerThatResumeStarts() throws Exception {
        // The thread snapshot limits the check to timers started by the editor; java.util.Timer
        // names its threads "Timer-" plus a number.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<ImageEditor> controller = Editors.open("frames");
        // Two resume and pause cycles check that every resume's timer is stopped by the next
        // pause, not only the first one.
        controller.pause().resume().pause().resume().pause();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                // Each new timer thread gets up to two seconds to end before it counts as still
                // running.
                thread.join(2000);
                assertFalse(thread.getName() + " still runs", thread.isAlive());
            }
        }
    }
}

package com.dalladex.eidphotoframes2018;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /** Clicks a filter button and gives the colour shown in the middle of each of the four bands. */
    static int[] afterFilter(ImageEditor editor, int filterButton) {
        editor.findViewById(filterButton).performClick();
        return bands(Editors.shown(editor.findViewById(R.id.bottom)));
    }

    static int[] bands(Bitmap shown) {
        int[] bands = new int[4];
        for (int band = 0; band < 4; band++) {
            bands[band] = shown.getPixel(band * 80 + 40, 120);
        }
        return bands;
    }

    @Test
    public void filterButtonsChangeThePhotoTheirWayWithoutStacking() throws Exception {
        ImageEditor editor = Editors.open("frames").get();
        // Brightness: +30 on each channel, white held at 255.
        assertArrayEquals(new int[]{Color.rgb(130, 130, 130), Color.rgb(30, 30, 30), Color.WHITE, Color.rgb(230, 110, 70)},
                afterFilter(editor, R.id.Filter5));
        // The tone curve lifts 100 to 159 and keeps 0 and 255; it starts again from the photo.
        assertArrayEquals(new int[]{Color.rgb(159, 159, 159), Color.BLACK, Color.WHITE, Color.rgb(221, 127, 64)},
                afterFilter(editor, R.id.Filter16));
        // Saturation drives orange to pure red and leaves greys alone.
        int[] saturated = afterFilter(editor, R.id.Filter20);
        assertEquals(Editors.BANDS[0], saturated[0]);
        assertEquals(Color.RED, saturated[3]);
        // Contrast pushes grey 100 away from the middle.
        assertEquals(Color.rgb(94, 94, 94), afterFilter(editor, R.id.Filter4)[0]);
        // The purple overlay tints grey towards red and blue.
        int tinted = afterFilter(editor, R.id.Filter2)[0];
        assertTrue(Color.red(tinted) > 100 && Color.green(tinted) < 100 && Color.blue(tinted) > Color.red(tinted));
        // The vignette darkens the corner more than a point nearer the centre.
        editor.findViewById(R.id.Filter15).performClick();
        Bitmap vignette = Editors.shown(editor.findViewById(R.id.bottom));
        assertTrue(Color.red(vignette.getPixel(0, 0)) < 40 && Color.red(vignette.getPixel(60, 120)) > 70);

        assertArrayEquals(Editors.BANDS, afterFilter(editor, R.id.Filter1));
        EditorTest.assertHighlighted(editor, R.id.Filter1, R.id.Filter15);
    }

    @Test
    public void flipKeepsTheActiveFilter() throws Exception {
        ImageEditor editor = Editors.open("frames").get();
        afterFilter(editor, R.id.Filter5);
        editor.findViewById(R.id.flipview).performClick();
        assertEquals(Color.rgb(230, 110, 70), bands(Editors.shown(editor.findViewById(R.id.bottom)))[0]);
        editor.findViewById(R.id.flipview).performClick();
        assertEquals(Color.rgb(130, 130, 130), bands(Editors.shown(editor.findViewById(R.id.bottom)))[0]);
    }
}

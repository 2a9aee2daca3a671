package com.dalladex.eidphotoframes2018;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void smoke() throws Exception {
        ImageEditor editor = Editors.open("frames");
        Bitmap shown = Editors.shown((ImageView) editor.findViewById(R.id.bottom));
        System.out.println("SHOWN " + shown.getWidth() + "x" + shown.getHeight() + " " + Integer.toHexString(shown.getPixel(10, 10)));
    }
}

package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

import static com.zomato.photofilters.imageprocessors.Filter.clamp;

/**
 * Stand-in for the com.zomato.photofilters library, which no registry here serves: written from
 * ImageEditor's calls, doing the work per pixel in Java.
 * Stretches each channel away from middle grey (128) by the contrast factor.
 */
public class ContrastSubfilter implements SubFilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp((Color.red(p) - 128) * contrast + 128),
                    clamp((Color.green(p) - 128) * contrast + 128), clamp((Color.blue(p) - 128) * contrast + 128));
        }
    }
}

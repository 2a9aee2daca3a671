package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

import static com.zomato.photofilters.imageprocessors.Filter.clamp;

/**
 * Stand-in for the com.zomato.photofilters library, which no registry here serves: written from
 * ImageEditor's calls, doing the work per pixel in Java.
 * Adds the brightness to each channel.
 */
public class BrightnessSubfilter implements SubFilter {
    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + brightness),
                    clamp(Color.green(p) + brightness), clamp(Color.blue(p) + brightness));
        }
    }
}

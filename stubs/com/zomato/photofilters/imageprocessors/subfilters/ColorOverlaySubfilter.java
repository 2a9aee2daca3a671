package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

import static com.zomato.photofilters.imageprocessors.Filter.clamp;

/**
 * Stand-in for the com.zomato.photofilters library, which no registry here serves: written from
 * ImageEditor's calls, doing the work per pixel in Java.
 * Tints towards the colour (red, green, blue, each 0-1) by depth out of 255.
 */
public class ColorOverlaySubfilter implements SubFilter {
    private final float strength;
    private final float[] colour;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        strength = depth / 255f;
        colour = new float[]{red * 255, green * 255, blue * 255};
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p),
                    clamp(Color.red(p) + (colour[0] - Color.red(p)) * strength),
                    clamp(Color.green(p) + (colour[1] - Color.green(p)) * strength),
                    clamp(Color.blue(p) + (colour[2] - Color.blue(p)) * strength));
        }
    }
}

package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

import static com.zomato.photofilters.imageprocessors.Filter.clamp;

/**
 * Stand-in for the com.zomato.photofilters library, which no registry here serves: written from
 * ImageEditor's calls, doing the work per pixel in Java.
 * Darkens towards the corners: by the square of the distance from the centre, reaching alpha out
 * of 255 at the corners.
 */
public class VignetteSubfilter implements SubFilter {
    private final float strength;

    public VignetteSubfilter(Context context, int alpha) {
        strength = alpha / 255f;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float cx = (width - 1) / 2f, cy = (height - 1) / 2f;
        float farthest = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int p = pixels[i];
                float keep = farthest == 0 ? 1 : 1 - strength * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / farthest;
                pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) * keep),
                        clamp(Color.green(p) * keep), clamp(Color.blue(p) * keep));
            }
        }
    }
}

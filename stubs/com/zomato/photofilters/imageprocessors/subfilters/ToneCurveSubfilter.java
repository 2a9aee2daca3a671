package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

import static com.zomato.photofilters.imageprocessors.Filter.clamp;

/**
 * Stand-in for the com.zomato.photofilters library, which no registry here serves: written from
 * ImageEditor's calls, doing the work per pixel in Java.
 * Maps levels 0-255 through curves drawn straight between their control points, first the rgb
 * curve on every channel, then each channel's own. A null curve leaves its channel alone.
 */
public class ToneCurveSubfilter implements SubFilter {
    private final int[] rgb, red, green, blue;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgb = curve(rgbKnots);
        red = curve(redKnots);
        green = curve(greenKnots);
        blue = curve(blueKnots);
    }

    /**
     * A table of 256 output levels, or null for no curve. The control points come in order of x;
     * below the first and above the last the curve stays level.
     */
    private static int[] curve(Point[] knots) {
        if (knots == null) {
            return null;
        }
        int[] table = new int[256];
        int k = 0;
        for (int level = 0; level < 256; level++) {
            while (k < knots.length - 2 && level > knots[k + 1].x) {
                k++;
            }
            Point from = knots[k];
            Point to = knots[Math.min(k + 1, knots.length - 1)];
            float t = to.x == from.x ? 0 : Math.max(0, Math.min(1, (level - from.x) / (to.x - from.x)));
            table[level] = clamp(from.y + (to.y - from.y) * t);
        }
        return table;
    }

    private static int map(int[] table, int level) {
        return table == null ? level : table[level];
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), map(red, map(rgb, Color.red(p))),
                    map(green, map(rgb, Color.green(p))), map(blue, map(rgb, Color.blue(p))));
        }
    }
}

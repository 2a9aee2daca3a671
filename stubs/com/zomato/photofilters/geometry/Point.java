package com.zomato.photofilters.geometry;

/**
 * Stand-in for the com.zomato.photofilters library, which no registry here serves: written from
 * ImageEditor's calls, doing the work per pixel in Java.
 * A control point of a tone curve: input level x maps to output level y.
 */
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

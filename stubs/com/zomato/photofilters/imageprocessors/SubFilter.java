package com.zomato.photofilters.imageprocessors;

/**
 * Stand-in for the com.zomato.photofilters library, which no registry here serves: written from
 * ImageEditor's calls, doing the work per pixel in Java.
 * One step of a Filter. It changes ARGB pixels in place; alpha is kept.
 */
public interface SubFilter {
    void process(int[] pixels, int width, int height);
}

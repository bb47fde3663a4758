/*
 * Supplies highlight colors for words: a fixed set of twenty partly transparent colors, with one
 * picked at random on each call, so consecutive picks can repeat.
 */
package com.talvolio.WordSearch;

import android.graphics.Color;

import java.util.Random;

public class HighlightPalette {
    private static final Random random = new Random();
    /**
     * An alpha of 150 out of 255 makes each highlight about 59% opaque, so the letters beneath
     * stay visible.
     */
    private static final int opacity = 150;
    private static final int[] colors = new int[]{
            Color.argb(opacity, 255, 173, 70),
            Color.argb(opacity, 250, 209, 101),
            Color.argb(opacity, 185, 154, 255),
            Color.argb(opacity, 164, 122, 226),
            Color.argb(opacity, 205, 116, 230),
            Color.argb(opacity, 154, 156, 255),
            Color.argb(opacity, 251, 233, 131),
            Color.argb(opacity, 255, 117, 55),
            Color.argb(opacity, 246, 145, 178),
            Color.argb(opacity, 73, 134, 231),
            Color.argb(opacity, 179, 220, 108),
            Color.argb(opacity, 250, 87, 60),
            Color.argb(opacity, 123, 209, 72),
            Color.argb(opacity, 159, 198, 231),
            Color.argb(opacity, 204, 166, 172),
            Color.argb(opacity, 202, 189, 191),
            Color.argb(opacity, 159, 225, 231),
            Color.argb(opacity, 66, 214, 146),
            Color.argb(opacity, 146, 225, 192),
            Color.argb(opacity, 194, 194, 194)
    };

    /**
     * Each call is an independent uniform pick from the shared Random, with no record of colors
     * already in use.
     */
    public static int nextColor() {
        return colors[random.nextInt(colors.length)];
    }
}

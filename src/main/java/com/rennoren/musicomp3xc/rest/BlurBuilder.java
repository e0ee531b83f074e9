package com.rennoren.musicomp3xc.rest;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: a box blur over a copy scaled down to a fraction of its size.
 */
public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 4;

    /**
     * Returns a new bitmap; the input is left as it is, so the caller may recycle it.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap output = Bitmap.createScaledBitmap(image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        boxBlur(pixels, rows, width, height, 1, width);
        boxBlur(rows, pixels, height, width, width, 1);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Averages each pixel with its BLUR_RADIUS neighbours on each side along one direction: length
     * pixels a line, step apart, lines lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int pixel = in[line * lineStep + k * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xFF;
                    g += (pixel >> 8) & 0xFF;
                    b += pixel & 0xFF;
                    count++;
                }
                out[line * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}

package com.renbelio.sfh;

import android.graphics.Color;

/**
 * Small helpers for colours and the time texts of the status items.
 */
public class Util {

    // The colour with its alpha scaled by factor, e.g. 0.5 makes an opaque colour half transparent.
    public static int adjustAlpha(int color, float factor) {
        // Rounded, so 255 * 0.5 = 127.5 gives alpha 128.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    // "h:m:s" or "h:m" as {h, m, s}; null for anything else.
    public static int[] parseTimeFromString(String time) {
        if (time == null) {
            return null;
        }
        // split drops trailing empty strings, so "8:30:" still counts as two parts.
        String[] parts = time.trim().split(":");
        if (parts.length < 2 || parts.length > 3) {
            return null;
        }
        // Unused slots stay 0, so "8:30" gives {8, 30, 0}; values are not range-checked.
        int[] hms = new int[3];
        try {
            for (int i = 0; i < parts.length; i++) {
                hms[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return hms;
    }
}

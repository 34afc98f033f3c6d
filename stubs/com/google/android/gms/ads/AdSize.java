// Stand-in for the Google Mobile Ads SDK's AdSize: not the real SDK, only what the banner adapter and the host call.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;

    /** Width and height in dp; only the width is read here. */
    public AdSize(int width, int height) {
        // The height is dropped in this stub, unlike the Google SDK's AdSize, which keeps it for
        // getHeight.
        this.width = width;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}

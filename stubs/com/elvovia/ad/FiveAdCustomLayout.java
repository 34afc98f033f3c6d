// Stand-in for the Five ad SDK's FiveAdCustomLayout: not the real SDK, an empty view that stands where a banner ad plays.
package com.elvovia.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {

    private final FiveAdLoader loader = new FiveAdLoader(this);

    /** Lays the ad out widthPx pixels wide. */
    public FiveAdCustomLayout(Context context, String slotId, int widthPx) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLoadListener(FiveAdLoadListener loadListener) {
        loader.setLoadListener(loadListener);
    }

    public void setViewEventListener(FiveAdViewEventListener viewEventListener) {
        loader.setViewEventListener(viewEventListener);
    }

    public void loadAdAsync() {
        loader.loadAdAsync();
    }
}

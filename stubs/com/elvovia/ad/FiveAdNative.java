// Stand-in for the Five ad SDK's FiveAdNative: not the real SDK, a native ad with placeholder texts and an empty main view.
package com.elvovia.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FiveAdNative extends FiveAdLoader {

    private final String slotId;
    private final View adMainView;

    /** The main view is laid out videoViewWidth pixels wide. */
    public FiveAdNative(Context context, String slotId, int videoViewWidth) {
        this.slotId = slotId;
        adMainView = new FrameLayout(context);
        adMainView.setLayoutParams(new ViewGroup.LayoutParams(videoViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getAdTitle() {
        return "Ad title of slot " + slotId;
    }

    public String getDescriptionText() {
        return "Ad description of slot " + slotId;
    }

    public String getButtonText() {
        return "Learn more";
    }

    public String getAdvertiserName() {
        return "Advertiser of slot " + slotId;
    }

    public View getAdMainView() {
        return adMainView;
    }
}

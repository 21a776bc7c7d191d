// Stand-in for AppLovin's ad view (com.applovin.adview), which no registry serves: an empty view
// that shows no ad and takes no room when wrapped.
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppLovinAdView extends FrameLayout {

    public AppLovinAdView(Context context) {
        super(context);
    }

    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.dravilix.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's banner loader, which is not rebuilt: no banner is loaded and the
 * layout stays empty.
 */
public class AdBannerLoader {

    public static void loadBanner(Activity activity, LinearLayout layout) {
    }
}

package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

import com.dexati.adclient.promo.PromoAd;

/**
 * Stand-in for the ad service's manager, which is not rebuilt: no ad is ever loaded, available or
 * allowed, and nothing is shown.
 */
public class AdManager {

    public static void initialize(Application application) {
    }

    public static boolean isInterstitialLoaded(Application application) {
        return false;
    }

    public static void showInterstitial() {
    }

    public static boolean canShowAd(Application application) {
        return false;
    }

    public static void showAd() {
    }

    public static boolean isExitAdAvailable(Application application) {
        return false;
    }

    public static void showExitAd(Activity activity) {
    }

    public static void showPromoAd(Activity activity, Application application, PromoAd ad, boolean force) {
    }
}

package com.dexati.adclient.promo;

/**
 * Stand-in for the ad service's promotion, which is not rebuilt: AdManager's stand-in never shows
 * it, so it keeps nothing.
 */
public class PromoAd {

    public void setImageResource(int imageResource) {
    }

    public void setMarketUrl(String marketUrl) {
    }

    public void setPackageName(String packageName) {
    }

    public void setName(String name) {
    }
}

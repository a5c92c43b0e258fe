package cn.qz.on.avatar.interfaces;

/**
 * What to do once the interstitial is over (or was not shown).
 */
public interface myAdsInterface {
    void onMyAdsCallback();
}

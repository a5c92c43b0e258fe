// Stand-in for the AdMob mediation adapter: only the key class of the ad request's extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

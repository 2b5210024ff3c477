package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter class: the app only uses it as the key of its
 * network extras.
 */
public class AdMobAdapter {
}

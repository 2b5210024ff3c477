package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Mobile Ads SDK's ad request: no ad server is asked, so it only carries the
 * network extras it was built with.
 */
public class AdRequest {
    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The extras added for the adapter class, or null if none were. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.getBundle(adapterClass.getName());
    }

    public static class Builder {
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}

package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Mobile Ads SDK's ad request: no ad server is asked, so it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here: an empty request, since the
 * stand-in ads never load.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /**
         * Drops the id the real builder would record.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

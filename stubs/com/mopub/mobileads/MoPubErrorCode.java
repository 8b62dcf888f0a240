/*
 * Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): why an ad did not load.
 */
package com.mopub.mobileads;

/**
 * Only NETWORK_NO_FILL exists here, while the MoPub SDK's MoPubErrorCode has many more codes.
 */
public enum MoPubErrorCode {
    NETWORK_NO_FILL
}

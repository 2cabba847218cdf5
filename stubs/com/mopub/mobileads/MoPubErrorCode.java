/* Stand-in for the MoPub SDK's MoPubErrorCode: only the codes the project reports. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ADAPTER_CONFIGURATION_ERROR,
    INTERNAL_ERROR
}

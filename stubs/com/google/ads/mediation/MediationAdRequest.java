/* Stand-in for AdMob's old mediation API MediationAdRequest: the request that mediation hands a
   custom event. The project's adapters never read it. */
package com.google.ads.mediation;

/**
 * Empty, unlike the SDK's class, which carries targeting such as gender and location.
 */
public class MediationAdRequest {
}

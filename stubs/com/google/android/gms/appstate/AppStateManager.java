/* Stand-in for Google Play services' AppStateManager: only its Api. */
package com.google.android.gms.appstate;

import com.google.android.gms.common.api.Api;

public final class AppStateManager {
    /**
     * Only the Api, where the real class also loads and updates saved state.
     */
    public static final Api API = new Api("AppStateManager.API");
}

/*
 * Lazily creates one shared LpParse. Its private constructor registers it with AndroidNDKHelper,
 * so native messages that name its public methods reach it.
 */
package com.valsalor.lib;

import com.valsalor.ndkwrapper.AndroidNDKHelper;

/**
 * Single shared instance. Its constructor registers it with AndroidNDKHelper.
 */
public class LpParse {
    private static LpParse instance = null;

    private LpParse() {
        AndroidNDKHelper.SetNDKReceiver(this);
    }

    public static LpParse getInstance() {
        if (instance == null) {
            instance = new LpParse();
        }

        return instance;
    }
}

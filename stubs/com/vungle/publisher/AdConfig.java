/* Stand-in for the Vungle SDK's AdConfig: keeps the two play options the project sets. */
package com.vungle.publisher;

public class AdConfig {
    boolean incentivized;
    boolean soundEnabled = true;

    public void setIncentivized(boolean on) {
        incentivized = on;
    }

    public void setSoundEnabled(boolean on) {
        soundEnabled = on;
    }
}

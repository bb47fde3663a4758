// Stand-in for the Google AdMob SDK, which is not served: a request that holds nothing.
package com.google.ads;

import java.util.Map;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode {
        NO_FILL
    }

    public void addTestDevice(String device) {
    }

    public void setExtras(Map<String, Object> extras) {
    }
}

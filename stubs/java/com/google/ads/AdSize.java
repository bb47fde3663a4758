// Stand-in for the Google AdMob SDK, which is not served: only what AdMobAdapter uses.
package com.google.ads;

public enum AdSize {
    BANNER, IAB_BANNER
}

// Stand-in for the Google AdMob SDK, which is not served: only what AdMobAdapter uses.
package com.google.ads;

public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);

    void onPresentScreen(Ad ad);
}

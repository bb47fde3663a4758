// Stand-in for the MobFox SDK, which is not served: only what MobFoxAdapter uses.
package com.mobfox.sdk;

public interface BannerListener {
    void bannerLoadFailed(RequestException exception);

    void bannerLoadSucceeded();

    void noAdFound();

    void adClicked();
}

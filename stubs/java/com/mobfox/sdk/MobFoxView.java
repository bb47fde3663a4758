// Stand-in for the MobFox SDK, which is not served: a blank view that finds no ad, unless a
// test sets fill, when it reports a loaded banner.
package com.mobfox.sdk;

import android.content.Context;
import android.view.View;

public class MobFoxView extends View {
    public static boolean fill = false;

    private BannerListener listener;

    public MobFoxView(Context context, String publisherId, Mode mode, boolean includeLocation, boolean animation) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back at once, without the network fetch the MobFox SDK makes.
     */
    public void loadNextAd() {
        if (fill) {
            listener.bannerLoadSucceeded();
        } else {
            listener.noAdFound();
        }
    }
}

// Stand-in for the Google AdMob SDK, which is not served: a blank view that fails with NO_FILL,
// unless a test sets fill, when it reports a received ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
    public static boolean fill = false;

    private AdListener listener;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers inside the call; the AdMob SDK reports only after fetching an ad over the network.
     */
    public void loadAd(AdRequest request) {
        if (fill) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }

    public void stopLoading() {
    }
}

// Stand-in for the Madvertise SDK, which is not served: a blank view that loads no banner,
// unless a test sets fill, when it reports a loaded banner.
package de.madvertise.android.sdk;

import android.content.Context;
import android.view.View;

import java.util.Map;

public class MadvertiseView extends View {
    public static boolean fill = false;

    private MadvertiseViewCallbackListener listener;

    public interface MadvertiseViewCallbackListener {
        void onLoaded(boolean succeed, MadvertiseView madView);

        void onError(Exception exception);

        void onIllegalHttpStatusCode(int statusCode, String message);
    }

    public MadvertiseView(Context context, Map<String, Object> parameters) {
        super(context);
    }

    public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Reports at once through onLoaded and never through onError, unlike the Madvertise SDK, which
     * fetches first.
     */
    public void loadNextAd() {
        listener.onLoaded(fill, this);
    }
}

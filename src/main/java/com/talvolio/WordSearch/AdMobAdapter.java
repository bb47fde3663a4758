/*
 * Wraps an AdMob AdView as one network in AdLayout's rotation. The banner size follows the
 * layout's target. One request, carrying the emulator test-device flag and the color extras, is
 * built once and reused by every load. Success posts a ViewAdRunnable for this adapter's child
 * index, and failure calls rollover so that the next network is tried.
 */
package com.talvolio.WordSearch;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdMobAdapter implements AdAdapter {
	private static final String PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";

	private WeakReference<AdLayout> adLayoutReference;
	private AdRequest adMobRequest;
	private AdView adMobView;
	private int index;

	public AdMobAdapter(Context context, AdLayout adLayout) {
		adLayoutReference = new WeakReference<AdLayout>(adLayout);

		// The context must be an Activity for this cast; any target other than PHONE gets the IAB
		// banner size.
		adMobView = new AdView((Activity) context,
				adLayout.getTarget() == AdLayout.PHONE ? AdSize.BANNER : AdSize.IAB_BANNER, PUBLISHER_ID);
		adMobView.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				// Loading is stopped once a result arrives, on success as on failure, before
				// control goes back to the layout.
				adMobView.stopLoading();

				AdLayout adLayout = adLayoutReference.get();
				if (adLayout != null) {
					adLayout.handler.post(new AdLayout.ViewAdRunnable(adLayout, index));
				}
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
				adMobView.stopLoading();

				AdLayout adLayout = adLayoutReference.get();
				if (adLayout != null) {
					adLayout.rollover();
				}
			}

			@Override
			public void onDismissScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}
		});

		adMobRequest = new AdRequest();
		adMobRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("color_bg", "FFFFFF");
		extras.put("color_bg_top", "FFFFFF");
		extras.put("color_border", "FFFFFF");
		extras.put("color_link", "333333");
		extras.put("color_text", "333333");
		extras.put("color_url", "333333");
		adMobRequest.setExtras(extras);
	}

	@Override
	public void loadAd() {
		adMobView.loadAd(adMobRequest);
	}

	@Override
	public View getView(int index) {
		// Kept so the callbacks can tell the layout which flipper child to show; AdLayout passes
		// its child count at the time the view is added.
		this.index = index;
		return adMobView;
	}
}

/*
 * Wraps a MadvertiseView as one network in AdLayout's rotation, set up through a parameter map
 * whose banner types depend on the layout's target. Its single load callback reports both
 * outcomes. A loaded banner posts a ViewAdRunnable for this adapter's child index, and a failed
 * one calls rollover.
 */
package com.talvolio.WordSearch;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import de.madvertise.android.sdk.MadvertiseView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MadvertiseAdapter implements AdAdapter {
	private WeakReference<AdLayout> adLayoutReference;
	private MadvertiseView madvertiseView;
	private int index;

	public MadvertiseAdapter(Context context, AdLayout adLayout) {
		adLayoutReference = new WeakReference<AdLayout>(adLayout);

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("isTestMode", false);
		parameters.put("backgroundColor", Color.parseColor("#FFFFFF"));
		parameters.put("textColor", Color.parseColor("#333333"));
		// Any target other than PHONE, including an unknown value, also allows the portrait type.
		if (adLayout.getTarget() == AdLayout.PHONE) {
			parameters.put("bannerType", "mma");
		} else {
			parameters.put("bannerType", "portrait,mma");
		}
		parameters.put("deliverOnlyText", false);

		madvertiseView = new MadvertiseView(context, parameters);
		madvertiseView.setMadvertiseViewCallbackListener(new MadvertiseView.MadvertiseViewCallbackListener() {
			@Override
			public void onLoaded(boolean didBannerLoad, MadvertiseView banner) {
				AdLayout adLayout = adLayoutReference.get();
				if (adLayout != null) {
					if (didBannerLoad) {
						adLayout.handler.post(new AdLayout.ViewAdRunnable(adLayout, index));
					} else {
						adLayout.rollover();
					}
				}
			}

			// Only onLoaded reports back to the layout; these two callbacks leave the rotation as
			// it is.
			@Override
			public void onError(Exception exception) {
			}

			@Override
			public void onIllegalHttpStatusCode(int statusCode, String message) {
			}

		});
	}

	@Override
	public void loadAd() {
		madvertiseView.loadNextAd();
	}

	@Override
	public View getView(int index) {
		// Kept so onLoaded can tell the layout which flipper child to show.
		this.index = index;
		return madvertiseView;
	}
}

/*
 * Wraps a MobFoxView in live mode as one network in AdLayout's rotation. A loaded banner posts a
 * ViewAdRunnable for this adapter's child index. A load failure and an empty response both go
 * through onFailure, which calls rollover so that the layout tries the next network.
 */
package com.talvolio.WordSearch;

import android.content.Context;
import android.view.View;

import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;
import com.mobfox.sdk.RequestException;

import java.lang.ref.WeakReference;

public class MobFoxAdapter implements AdAdapter {
	private static final String PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";

	private WeakReference<AdLayout> adLayoutReference;
	private MobFoxView mobFoxView;
	private int index;

	public MobFoxAdapter(Context context, AdLayout adLayout) {
		adLayoutReference = new WeakReference<AdLayout>(adLayout);

		mobFoxView = new MobFoxView(context, PUBLISHER_ID, Mode.LIVE, false, false);
		mobFoxView.setBannerListener(new BannerListener() {
			@Override
			public void bannerLoadFailed(RequestException arg0) {
				onFailure();
			}

			@Override
			public void bannerLoadSucceeded() {
				AdLayout adLayout = adLayoutReference.get();
				if (adLayout != null) {
					adLayout.handler.post(new AdLayout.ViewAdRunnable(adLayout, index));
				}
			}

			@Override
			public void noAdFound() {
				onFailure();
			}

			@Override
			public void adClicked() {
			}

			// Shared by both failure callbacks; it does nothing once the layout is no longer
			// reachable.
			private void onFailure() {
				AdLayout adLayout = adLayoutReference.get();
				if (adLayout != null) {
					adLayout.rollover();
				}
			}
		});
	}

	@Override
	public void loadAd() {
		mobFoxView.loadNextAd();
	}

	@Override
	public View getView(int index) {
		// Kept so bannerLoadSucceeded can tell the layout which flipper child to show.
		this.index = index;
		return mobFoxView;
	}
}

/*
 * Rotates banner ads from several networks inside a view flipper, with one child view per network.
 * Rotations are timed on a single-thread scheduler and then handed to the UI thread through the
 * handler. Each rotation tries the networks in list order. Each adapter reports back either with
 * ViewAdRunnable, which shows its child and schedules the next refresh, or with rollover, which
 * moves on to the next network. Ads are loaded only while the window is both visible and focused.
 * The runnables hold the layout through weak references, so queued work does not keep it
 * reachable.
 */
package com.talvolio.WordSearch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdLayout extends ViewFlipper {
	/**
	 * Seconds between rotations, because it is passed with TimeUnit.SECONDS; a forced rotation
	 * uses no delay.
	 */
	public static final int REFRESH_TIMEOUT = 50;

	/**
	 * Values of the "target" XML attribute; 0, and so PHONE, is also what is used when the
	 * attribute is absent.
	 */
	public static final int PHONE = 0;
	public static final int TABLET = 1;

	public final Handler handler;
	public final ScheduledExecutorService scheduler;
	public WeakReference<Activity> activityReference;
	private ArrayList<AdAdapter> adAdapters;
	private int currentAdAdapter;
	private boolean hasFocus;
	private boolean hasWindow;
	/**
	 * Written on the scheduler thread by rotateAd and read on the UI thread, hence volatile.
	 */
	private volatile boolean isScheduled;
	private int target;

	public AdLayout(Context context) {
		this(context, null);
	}

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new Handler();
		scheduler = Executors.newScheduledThreadPool(1);
		currentAdAdapter = 0;

		if (attrs != null) {
			String namespace = "http://schemas.android.com/apk/res/"
					+ getContext().getApplicationContext().getPackageName();
			target = attrs.getAttributeIntValue(namespace, "target", 0);
		}

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// The context must be an Activity, or this cast throws ClassCastException.
		activityReference = new WeakReference<Activity>((Activity) context);

		// List order is the fallback order tried on every rotation, and target must already be
		// read because the adapters query it while being built.
		adAdapters = new ArrayList<AdAdapter>();
		adAdapters.add(new MobFoxAdapter(context, this));
		adAdapters.add(new MadvertiseAdapter(context, this));
		adAdapters.add(new AdMobAdapter(context, this));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		// Each adapter records the index it is given, so its later ViewAdRunnable shows its own
		// view; this matches list position because children are added in the same order.
		for (AdAdapter adAdapter : adAdapters) {
			addView(adAdapter.getView(getChildCount()), params);
		}

		// Runs at once, but loads nothing unless the window is already visible and focused.
		rotateThreaded(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
		// The layout is gone with its activity, so its scheduler thread is released.
		scheduler.shutdownNow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Regaining focus forces an immediate rotation; losing it lets any pending rotation run
		// and find nothing to do.
		if (hasWindowFocus) {
			hasFocus = true;
			rotateThreaded(true);
		} else {
			hasFocus = false;
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == VISIBLE) {
			hasWindow = true;
			rotateThreaded(true);
		} else {
			hasWindow = false;
		}
	}

	/**
	 * Runs on the scheduler thread; it clears the pending flag first so that the next request can
	 * be scheduled, then restarts from the first network on the UI thread.
	 */
	private void rotateAd() {
		isScheduled = false;

		if (hasWindow && hasFocus) {
			currentAdAdapter = 0;
			handler.post(new HandleAdRunnable(this));
		}
	}

	private void rotateThreaded(boolean force) {
		// At most one rotation stays pending; a forced request made while one waits is dropped,
		// not run sooner. Nothing is scheduled once the layout is detached.
		if (!isScheduled && !scheduler.isShutdown()) {
			isScheduled = true;
			scheduler.schedule(new RotateAdRunnable(this), force ? 0 : REFRESH_TIMEOUT, TimeUnit.SECONDS);
		}
	}

	private static class RotateAdRunnable implements Runnable {
		private WeakReference<AdLayout> adLayoutReference;

		public RotateAdRunnable(AdLayout adLayout) {
			adLayoutReference = new WeakReference<AdLayout>(adLayout);
		}

		@Override
		public void run() {
			AdLayout adLayout = adLayoutReference.get();
			if (adLayout != null) {
				adLayout.rotateAd();
			}
		}
	}

	/**
	 * A network whose load call throws is treated like one that reported failure.
	 */
	private void handleAd() {
		try {
			adAdapters.get(currentAdAdapter).loadAd();
		} catch (Throwable e) {
			rollover();
		}
	}

	private static class HandleAdRunnable implements Runnable {
		private WeakReference<AdLayout> adLayoutReference;

		public HandleAdRunnable(AdLayout adLayout) {
			adLayoutReference = new WeakReference<AdLayout>(adLayout);
		}

		@Override
		public void run() {
			AdLayout adLayout = adLayoutReference.get();
			if (adLayout != null) {
				adLayout.handleAd();
			}
		}
	}

	// Tries the next ad network; once all have failed, waits for the next refresh.
	public void rollover() {
		// Example: with three adapters, a failure at index 2 raises it to 3, so no further network
		// is tried and the next rotation waits REFRESH_TIMEOUT seconds.
		if (++currentAdAdapter < adAdapters.size()) {
			handler.post(new HandleAdRunnable(this));
		} else {
			rotateThreaded(false);
		}
	}

	/**
	 * Posted by an adapter after a successful load; it shows that adapter's child and schedules
	 * the next regular refresh.
	 */
	public static class ViewAdRunnable implements Runnable {
		private WeakReference<AdLayout> adLayoutReference;
		private int index;

		public ViewAdRunnable(AdLayout adLayout, int index) {
			adLayoutReference = new WeakReference<AdLayout>(adLayout);
			this.index = index;
		}

		@Override
		public void run() {
			AdLayout adLayout = adLayoutReference.get();
			if (adLayout != null) {
				adLayout.setDisplayedChild(index);
				adLayout.rotateThreaded(false);
			}
		}
	}

	/**
	 * The value read from XML, compared with PHONE by the adapters to choose a banner format.
	 */
	public int getTarget() {
		return target;
	}
}

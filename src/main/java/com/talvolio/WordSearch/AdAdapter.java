/*
 * Contract each ad network wrapper fulfils for AdLayout's rotation.
 */
package com.talvolio.WordSearch;

import android.view.View;

public interface AdAdapter {
	View getView(int index);

	void loadAd();
}

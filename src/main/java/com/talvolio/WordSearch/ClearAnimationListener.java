package com.talvolio.WordSearch;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the clear animation ends, hides the activity's grid and calls finishGame; start and repeat
 * events do nothing.
 */
class ClearAnimationListener implements Animation.AnimationListener {
    final WordSearchActivity activity;

    ClearAnimationListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The grid is hidden but keeps its layout space.
        this.activity.grid.setVisibility(View.INVISIBLE);
        // Called only after the grid has been hidden.
        this.activity.finishGame();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

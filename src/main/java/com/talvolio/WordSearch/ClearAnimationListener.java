package com.talvolio.WordSearch;

import android.view.animation.Animation;

/**
 * When the clear animation ends, hides the grid and hands control back to the activity.
 */
class ClearAnimationListener implements Animation.AnimationListener {
    final WordSearchActivity activity;

    ClearAnimationListener(WordSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // 4 is View.INVISIBLE: the grid is hidden but keeps its layout space.
        this.activity.grid.setVisibility(4);
        this.activity.finishGame();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}

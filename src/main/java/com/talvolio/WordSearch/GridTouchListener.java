/*
 * Turns drags on the grid view into word selections. A press records the start cell. Each move
 * measures the angle and distance from that cell's center, snaps the angle to one of eight
 * directions and builds a word of matching length. That word, and optionally its reverse, is
 * checked against the unfound placed words. A match is recorded on the board with the current
 * highlight color and reported to the listener, and the selection resets; release or cancel clears
 * the selection.
 */
package com.talvolio.WordSearch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {

    final GridView gridView;
    private Cell startCell;
    private Word selectedWord;

    GridTouchListener(GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored until a generated board exists; returning false leaves such events
        // unconsumed.
        if (gridView.grid == null || !gridView.grid.isGenerated()) {
            return false;
        } 

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startCell = gridView.cellAt(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && startCell != null) {

            PointF startPoint = gridView.cellCenter(startCell);
            final double distance = Math.sqrt(Math.pow(event.getX() - startPoint.x, 2) + Math.pow(event.getY() - startPoint.y, 2));

            // Screen y grows downward, so it is subtracted the other way round to get a
            // counter-clockwise angle; e.g. a drag straight up gives pi/2, which divides to 2,
            // direction index 2 (90 degrees).
            double rad = Math.atan2(startPoint.y - event.getY(), event.getX() - startPoint.x);
            if (rad < 0) {
                rad += (Math.PI * 2);
            }
            rad /= (Math.PI / 4);

            // Rounding snaps to the nearest 45 degrees; mod 8 folds an angle that rounds to 8,
            // near a full turn, back to 0 (east).
            final int direction = (int) Math.round(rad) % 8;

            Board grid = gridView.grid;

            double intervalLength;
            // The spacing between cells along the chosen axis turns pixel distance into a cell
            // count; diagonals use the diagonal step.
            switch (Board.DIRECTIONS[direction]) {
                case 0:
                case 180:
                    intervalLength = gridView.stepWidthPx;
                    break;
                case 90:
                case 270:
                    intervalLength = gridView.stepHeightPx;
                    break;
                default:
                    intervalLength = gridView.stepDiagonalPx;
                    break;
            }

            // maxLength is the rounded number of steps dragged, e.g. 2.6 steps gives 3.
            selectedWord = grid.buildWord(startCell, direction, (int) (Math.round(distance / intervalLength)));

            if (selectedWord != null) {
                Word matchingWord = grid.findMatchingWord(selectedWord);
                // The reverse is tried only when the view allows backward words, and the selection
                // itself is flipped, so the found word reads forwards.
                if (matchingWord == null && gridView.reverseAllowed) {
                    selectedWord.reverse();
                    matchingWord = grid.findMatchingWord(selectedWord);
                }
                if (matchingWord != null) {
                    grid.replaceWord(matchingWord, selectedWord, gridView.selectedColor);
                    gridView.wordFoundListener.onWordFound(selectedWord, gridView.selectedColor);
                    // The found word keeps the current color; a fresh color is then drawn for the
                    // next selection.
                    gridView.selectedColor = HighlightPalette.nextColor();
                    // Clearing startCell means further moves in this drag select nothing until the
                    // next press.
                    startCell = null;
                    selectedWord = null;
                }
            }
            // An unmatched selection stays on screen as a preview; after a match this passes null.
            gridView.setSelectedWord(selectedWord);
        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            startCell = null;
            selectedWord = null;
            gridView.setSelectedWord(null);
        }
        // Once a board is ready, every event is consumed.
        return true;
    }
}

/*
 * A Word under construction during generation. It counts how many of its cells are still empty, so
 * placement can tell whether a run adds any new cell, and it writes a chosen word's letters into
 * its cells.
 */
package com.talvolio.WordSearch;

import java.util.ArrayList;

public class WordPlacement extends Word {
    private int markedCount = 0;

    @Override
    public void addCell(Cell cell) {
        super.addCell(cell);
        if (cell.isEmpty()) {
            markedCount++;
        }
    }

    /**
     * word must be at least as long as the cell list; letter i goes into cell i and replaces that
     * cell's text in letters, and every cell leaves freeCells.
     */
    public void placeLetters(String word, ArrayList<Cell> freeCells) {
        int i = 0;
        for (Cell cell : cells) {
            final char c = word.charAt(i);
            cell.setLetter(c);
            letters.setCharAt(i, c);
            freeCells.remove(cell);
            i++;
        }
    }

    public void placeWord(String word, ArrayList<Cell> freeCells, ArrayList<Cell> usedCells) {
        placeLetters(word, freeCells);
        for (Cell cell : cells) {
            usedCells.add(cell);
        }
    }

    public int getMarkedCount() {
        return markedCount;
    }

    public boolean hasMinLength() {
        return cells.size() >= 3;
    }

    /**
     * Rechecks whether the removed cell is empty so that markedCount stays in step with addCell;
     * does nothing when there are no cells.
     */
    public void removeLastCell() {
        if (this.cells.size() == 0)
            return;
        Cell cell = this.cells.remove(this.cells.size() - 1);
        letters.deleteCharAt(letters.length() - 1);
        if (cell.isEmpty())
            markedCount--;
    }
}

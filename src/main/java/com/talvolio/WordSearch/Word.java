/*
 * A run of grid cells with their letters kept alongside, plus a found flag and a highlight color.
 * addCell appends each cell's text to letters, and reverse flips cells and letters together, so
 * position i of each always refers to the same cell.
 */
package com.talvolio.WordSearch;

import java.util.ArrayList;
import java.util.Collections;

public class Word implements Comparable<Word> {
    public boolean found = false;
    protected StringBuilder letters = new StringBuilder();
    protected ArrayList<Cell> cells = new ArrayList<>();
    public int color;

    @Override
    public int compareTo(Word word) {
        return letters.toString().compareTo(word.toString());
    }

    public void markFound(int color) {
        found = true;
        this.color = color;
    }

    public void addCell(Cell cell) {
        cells.add(cell);
        letters.append(cell.toString());
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public Cell getFirstCell() {
        if (cells.size() == 0)
            return null;
        return cells.get(0);
    }

    public Cell getLastCell() {
        if (this.cells.size() == 0)
            return null;

        return this.cells.get(this.cells.size() - 1);
    }

    public void reverse() {
        Collections.reverse(cells);
        letters.reverse();
    }

    public int getLength() {
        return cells.size();
    }

    /**
     * Builds a new string on each call and leaves letters unchanged.
     */
    public String getReversedLetters() {
        return new StringBuilder(letters).reverse().toString();
    }

    @Override
    public String toString() {
        return letters.toString();
    }
}

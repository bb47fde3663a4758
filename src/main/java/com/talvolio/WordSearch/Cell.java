/*
 * Pairs fixed board coordinates with a letter that can change after construction. The two-argument
 * constructor starts the cell empty, and toString renders the cell as a one-character pattern
 * piece.
 */
package com.talvolio.WordSearch;

/**
 * One square of a board. Its letter is '\0' while the cell is empty.
 */
public class Cell {
    private final int x;
    private final int y;
    private char letter;

    public Cell(int x, int y) {
        this(x, y, '\0');
    }

    public Cell(int x, int y, char letter) {
        this.x = x;
        this.y = y;
        this.letter = letter;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public char getLetter() {
        return letter;
    }

    /**
     * Passing '\0' makes the cell empty again.
     */
    public void setLetter(char letter) {
        this.letter = letter;
    }

    public boolean isEmpty() {
        return letter == '\0';
    }

    /**
     * An empty cell reads as ".", which Lexicon.findWords matches against any letter.
     */
    @Override
    public String toString() {
        return isEmpty() ? "." : String.valueOf(letter);
    }
}

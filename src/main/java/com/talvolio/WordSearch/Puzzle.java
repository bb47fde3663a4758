/*
 * Builds a word search from a space-separated word list. Each upper-cased word is placed in list
 * order from a random free cell in a random one of eight directions, retrying until a placement
 * fits, and leftover free cells get random letters. Words may cross only where their letters
 * agree. Cells of placed words are recorded in usedCells and the words in placedWords, each with a
 * highlight color assigned at placement.
 */
package com.talvolio.WordSearch;

import java.util.ArrayList;
import java.util.Random;

public class Puzzle {
    /**
     * Same index-to-angle table as Board, with y growing downward.
     */
    public static final int[] DIRECTION_DEGREES = new int[]{0, 45, 90, 135, 180, 225, 270, 315};
    private int width;
    private int height;
    private Cell[] cells;
    private ArrayList<Cell> freeCells;
    private ArrayList<Cell> usedCells;
    private ArrayList<Word> placedWords;

    public Puzzle(int width, int height, String wordlist)
    {
        this.width = width;
        this.height = height;
        cells = new Cell[width * height];
        freeCells = new ArrayList<>();
        usedCells = new ArrayList<>();
        placedWords = new ArrayList<>();

        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
            {
                // Row-major index, as cellAt expects.
                int index = y * width + x;
                cells[index] = new Cell(x,y);
                freeCells.add(cells[index]);
            }

        String[] words = wordlist.toUpperCase().split(" ");
        Random r = new Random();
        int direction;
        Cell cell;

        for (String word : words)
        {
            // Keeps drawing start cells and directions until tryPlaceWord accepts; start cells are
            // drawn only from cells that are still free.
            do
            {
                cell = freeCells.get(r.nextInt(freeCells.size()));
                direction = r.nextInt(8);
            } while (!tryPlaceWord(cell, direction, word));
        }
        // After placement, freeCells holds only cells not used by any word.
        for (Cell c : freeCells)
            c.setLetter((char)(r.nextInt(26) + 'A'));
        freeCells.clear();
    }

    public int getHeight() {
        return height;
    }

    public Cell cellAt(int x, int y)
    {
        if (x >= width || x < 0 || y >= height || y < 0)
            return null;
        return cells[y * width + x];
    }

    public Cell getNeighbor(Cell cell, int direction)
    {
        int x, y;
        switch (DIRECTION_DEGREES[direction])
        {
            case 0:
                x = cell.getX() + 1;
                y = cell.getY();
                break;
            case 45:
                x = cell.getX() + 1;
                y = cell.getY() - 1;
                break;
            case 90:
                x = cell.getX();
                y = cell.getY() - 1;
                break;
            case 135:
                x = cell.getX() - 1;
                y = cell.getY() - 1;
                break;
            case 180:
                x = cell.getX() - 1;
                y = cell.getY();
                break;
            case 225:
                x = cell.getX() - 1;
                y = cell.getY() + 1;
                break;
            case 270:
                x = cell.getX();
                y = cell.getY() + 1;
                break;
            case 315:
                x = cell.getX() + 1;
                y = cell.getY() + 1;
                break;
            default:
                return null;
        }

        return cellAt(x, y);
    }

    /**
     * Walks the letters of word from start, rejecting the start if a cell already holds a
     * different letter ('\0' counts as empty), so crossing words must share a letter. On success
     * it writes the letters, moves the cells from freeCells to usedCells and records the
     * placement.
     */
    public boolean tryPlaceWord(Cell start, int direction, String word)
    {
        WordPlacement wp = new WordPlacement();

        Cell cell = start;
        for (int i = 0; i < word.length(); i++)
        {
            if (cell.getLetter() != word.charAt(i) && cell.getLetter() != '\0')
                return false;
            wp.addCell(cell);
            cell = getNeighbor(cell, direction);
            // Running off the board before the last letter rejects the start, unless the word is
            // longer than both sides and can fit nowhere; then it is placed cut short.
            if (cell == null && i < word.length() - 1)
            {
                // E.g. a 13-letter word on a 10x12 board fits neither side, so it is cut short at
                // the edge instead of being rejected.
                if (word.length() <= width || word.length() <= height)
                    return false;
                break;
            }
        }

        wp.placeWord(word, freeCells, usedCells);
        // Each word gets its highlight color as it is placed; it is only found later.
        wp.color = HighlightPalette.nextColor();
        placedWords.add(wp);

        return true;
    }

    /**
     * Linear search of the used list; a cell where words cross is listed once for each word that
     * uses it.
     */
    public boolean isUsed(Cell cell)
    {
        return usedCells.contains(cell);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Word> getPlacedWords() {
        return placedWords;
    }
}

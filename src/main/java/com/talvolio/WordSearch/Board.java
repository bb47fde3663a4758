/*
 * Holds the letter grid of one puzzle. It fills the grid by placing lexicon words along straight
 * lines in eight directions, then gives the leftover cells random letters. generate() picks a free
 * start cell and tries each direction from a random offset. For each direction it asks the lexicon
 * for words that fit the cells, which may already hold letters, and each placed word takes its
 * cells off the free list. serialize() and loadState() save and restore the board, and the saved
 * width and height must match. During play, buildWord, findMatchingWord and replaceWord let the
 * touch code turn a drag into a found word, and isComplete reports once every word is found.
 */
package com.talvolio.WordSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

class Board {

    /**
     * Direction indexes 0-7 map to angles counter-clockwise from east in 45-degree steps;
     * getNeighbor treats y as growing downward, so 90 degrees moves up one row.
     */
    static final int[] DIRECTIONS = new int[]{0, 45, 90, 135, 180, 225, 270, 315};

    private Random random = new Random();
    private Lexicon lexicon;

    private Cell[] cells;
    private ArrayList<Word> placedWords;
    private ArrayList<Cell> freeCells;

    private boolean generated = false;
    private boolean complete = false;
    private int width;
    private int height;
    private int cellCount;

    Board(int width, int height) {
        this.width = width;
        this.height = height;
        this.cellCount = width * height;
    }

    /**
     * Returns the adjacent cell one step in the indexed direction, or null when the step leaves
     * the board; e.g. index 1 (45 degrees) from (2,3) gives (3,2).
     */
    private Cell getNeighbor(Cell cell, int direction) {
        int x, y;
        switch (DIRECTIONS[direction]) {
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
     * Tries to place one lexicon word that starts at cell and runs in preferredDirection. It
     * gathers up to range cells, then asks the lexicon for words matching the current run,
     * dropping the last cell after each miss. It stops when fewer than three cells remain or no
     * cell in the run is empty. Returns true once a word that does not clash with any placed word
     * is written.
     */
    private boolean placeWordFrom(Cell cell, int preferredDirection, int placementMaxLength) {

        WordPlacement placement = new WordPlacement();
        placement.addCell(cell);

        // Caps the run at 12 minus a random amount below placementMaxLength; e.g. a 20x20 board
        // gives placementMaxLength 4, so range is 9 to 12.
        int range = 12;
        if (placementMaxLength > 0)
            range -= random.nextInt(placementMaxLength);

        Cell neighbor = getNeighbor(cell, preferredDirection);
        // The start cell counts toward range; the run also stops at the board edge.
        while (neighbor != null && placement.getLength() < range) {
            placement.addCell(neighbor);
            neighbor = getNeighbor(neighbor, preferredDirection);
        }

        // At least one empty cell is required, so a placement never lies entirely on letters of
        // earlier words.
        while (placement.hasMinLength() && placement.getMarkedCount() > 0) {
            ArrayList<String> words = lexicon.findWords(placement.toString());
            int wordCount = words.size();
            if (wordCount > 0) {
                // Starting at a random result and wrapping with modulo means the same pattern does
                // not always yield the same word.
                int wordOffset = random.nextInt(wordCount);
                for (int i = 0; i < wordCount; i++) {
                    String word = words.get((i + wordOffset) % wordCount);
                    if (!conflicts(word)) {
                        placement.placeLetters(word, freeCells);
                        placedWords.add(placement);
                        return true;
                    }
                }
            }
            // No usable word fits this length, so the run shrinks by one cell and the shorter
            // pattern is retried.
            placement.removeLastCell();
        }

        return false;
    }

    /**
     * True when the candidate and any placed word contain one another, forwards or reversed; e.g.
     * CAT clashes with a placed CATS or with a placed TAC.
     */
    private boolean conflicts(String word) {
        String placedWord;
        for (Word placed : placedWords) {
            placedWord = placed.toString();
            if (word.contains(placedWord) || word.contains(placed.getReversedLetters()) ||
                    placedWord.contains(word) || placed.getReversedLetters().contains(word))
                return true;
        }
        return false;
    }

    /**
     * Row-major lookup at index y*width+x; returning null outside the board is what lets
     * getNeighbor stop at the edges.
     */
    Cell cellAt(int x, int y) {
        if (x >= width || x < 0 || y >= height || y < 0)
            return null;
        return cells[y * width + x];
    }

    /**
     * Collects cells from first along direction, stopping at the edge or at maxLength cells; first
     * is always included, so even a maxLength of 0 yields one cell.
     */
    Word buildWord(Cell first, int direction, int maxLength) {
        Word word = new Word();
        do {
            word.addCell(first);
            first = getNeighbor(first, direction);
        } while (first != null && word.getLength() < maxLength);

        return word;
    }

    /**
     * Matches by letters, not by cell positions, so any selection spelling an unfound placed word
     * counts; returns null when none matches.
     */
    Word findMatchingWord(Word word) {
        for (Word placed : placedWords)
            if (!placed.found && placed.toString().equals(word.toString())) {
                return placed;
            }
        return null;
    }

    /**
     * The player's selection replaces the placed entry, so later drawing and saving use the
     * selected cells; the found word moves to the end of the list.
     */
    void replaceWord(Word placedWord, Word foundWord, int color) {
        foundWord.markFound(color);
        placedWords.remove(placedWord);
        placedWords.add(foundWord);
    }

    /**
     * A zero-sized board returns at once and leaves the previous state, including generated, as it
     * was.
     */
    void generate(Lexicon lex) {
        if (width == 0 || height == 0) {
            return;
        }

        lexicon = lex;
        generated = false;
        complete = false;
        cells = new Cell[cellCount];
        freeCells = new ArrayList<>();
        placedWords = new ArrayList<>();

        // Every cell starts empty and free; placing a word removes its cells from freeCells.
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) {
                cells[y * width + x] = new Cell(x, y);
                freeCells.add(cells[y * width + x]);
            }

        // Placement stops once at most 5% of cells are free, or after 101 start attempts; e.g. a
        // 10x12 board of 120 cells stops at 6 free cells, and its placementMaxLength of 1 fixes
        // range at 12.
        int targetMinFree = (width * height) / 20;
        int placementMaxLength = (width * height) / 100;
        Cell startCell;
        int directionOffset;

        int j = 0;
        do {
            startCell = freeCells.get(random.nextInt(freeCells.size()));
            // Tries all eight directions, starting from a random one, and stops at the first that
            // places a word; a start cell where nothing fits is skipped.
            directionOffset = random.nextInt(8);
            for (int i = 0; i < 8; i++)
                if (placeWordFrom(startCell, (i + directionOffset) % 8, placementMaxLength))
                    break;
        } while (j++ < 100 && freeCells.size() > targetMinFree);
        // Remaining free cells are filled with uniformly random letters A-Z.
        for (Cell cell : freeCells) {
            cell.setLetter((char) ('A' + random.nextInt(26)));
        }

        freeCells.clear();

        // Word.compareTo sorts the words alphabetically, which gives the word list its order.
        Collections.sort(placedWords);
        generated = true;
    }

    /**
     * Restores a board from serialize()'s comma-separated text: width, height, one string holding
     * every cell letter in row-major order, then for each word its found flag, color, cell count
     * and x,y pairs. Returns false on a size mismatch, an off-board coordinate or any parse error.
     */
    boolean loadState(String boardState) {
        try {
            complete = false;
            cells = new Cell[cellCount];
            freeCells = new ArrayList<>();
            placedWords = new ArrayList<>();

            String[] dataSplit = boardState.split(",");
            int i = 0;
            // The saved width and height must equal this board's; i is left at 1, and the letters
            // field is read directly at index 2.
            if (Integer.parseInt(dataSplit[i++]) != width ||
                    Integer.parseInt(dataSplit[i]) != height)
                return false;
            cellCount = width * height;
            int x, y;
            for (x = 0; x < width; x++)
                for (y = 0; y < height; y++)
                    cells[y * width + x] = new Cell(x, y, dataSplit[2].charAt(y * width + x));

            int wordCells;
            Cell cell;
            int totalLength = dataSplit.length;
            Word word;
            // Each word record is a found flag, a color and a cell count n, followed by 2n
            // coordinates; e.g. false,0,3,0,0,1,1,2,2 is an unfound three-cell diagonal.
            for (i = 3; i < totalLength; ) {
                word = new Word();
                boolean found = Boolean.valueOf(dataSplit[i++]);
                int color = Integer.valueOf(dataSplit[i++]);
                if (found)
                    word.markFound(color);
                // Doubled because each cell takes two fields, x then y.
                wordCells = 2 * Integer.valueOf(dataSplit[i++]);
                for (int j = 0; j < wordCells; j += 2) {
                    cell = cellAt(Integer.valueOf(dataSplit[i + j]),
                            Integer.valueOf(dataSplit[i + j + 1]));
                    if (cell == null)
                        return false;
                    // The word's letters come from the restored cells, so the word text is rebuilt
                    // rather than read from the save.
                    word.addCell(cell);
                }
                i += wordCells;
                placedWords.add(word);
            }
            generated = true;
            return true;
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Produces the format that loadState reads, taking each word's cell count from the length of
     * its letters.
     */
    String serialize() {
        StringBuilder sb = new StringBuilder();
        // Locale.US keeps numbers in the ASCII digits that Integer.parseInt expects when the text
        // is loaded.
        sb.append(String.format(Locale.US, "%d,%d,", width, height));

        for (Cell cell : cells)
            sb.append(cell.toString());

        for (Word word : placedWords) {
            sb.append(String.format(Locale.US, ",%b,%d,%d", word.found, word.color, word.toString().length()));
            for (Cell cell : word.getCells())
                sb.append(String.format(Locale.US, ",%d,%d", cell.getX(), cell.getY()));
        }

        return sb.toString();
    }

    int getHeight()
    {
        return height;
    }

    int getWidth()
    {
        return width;
    }

    ArrayList<Word> getWords() {
        return placedWords;
    }

    /**
     * True from the end of a successful generate or load until isComplete first finds every word
     * found.
     */
    boolean isInProgress() {
        return isGenerated() && !isComplete();
    }

    /**
     * Once every word is found the flag stays set and short-circuits later calls, until the
     * next puzzle is generated or loaded.
     */
    boolean isComplete() {
        if (!isGenerated()) {
            return false;
        }
        if (complete) {
            return true;
        }
        for (Word word : placedWords)
            if (!word.found)
                return false;
        complete = true;
        return true;
    }

    boolean isGenerated() {
        return generated;
    }

    /**
     * Renders the grid as text, one line per row, with the top row first.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                sb.append(cellAt(x, y).toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}

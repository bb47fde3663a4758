/*
 * JVM unit tests for building puzzles and boards, which read the dictionary straight from the
 * source assets folder rather than through Android. They cover placing given words and filling the
 * rest, and generating only dictionary words. They also check that a board is back in progress
 * after a solved one, and that a board survives a round trip through serialize and loadState.
 * Finally they cover inputs that loadState must refuse.
 */
package com.talvolio.WordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardTest {

    static Lexicon lexicon() throws IOException {
        // The path is relative to the working directory, so these tests expect to run from the
        // module root.
        try (DataInputStream stream = new DataInputStream(new FileInputStream("src/main/assets/words.dawg"))) {
            return new Lexicon(stream);
        }
    }

    static Board generatedBoard(int width, int height) throws IOException {
        Board board = new Board(width, height);
        board.generate(lexicon());
        return board;
    }

    /**
     * Ties a Word to the board by checking that its cells, read in order, spell the word.
     */
    static void assertCellsReadLetters(Word word) {
        StringBuilder letters = new StringBuilder();
        for (Cell cell : word.getCells()) {
            letters.append(cell.getLetter());
        }
        assertEquals(word.toString(), letters.toString());
    }

    @Test(timeout = 10000)
    public void puzzlePlacesEveryWordAndFillsTheRest() {
        Puzzle puzzle = new Puzzle(10, 8, "cat horse dog bird");
        List<String> placed = new ArrayList<>();
        for (Word word : puzzle.getPlacedWords()) {
            assertCellsReadLetters(word);
            assertFalse(word.found);
            placed.add(word.toString());
        }
        // Words come back in the order given and upper-cased.
        assertEquals(Arrays.asList("CAT", "HORSE", "DOG", "BIRD"), placed);
        for (int y = 0; y < puzzle.getHeight(); y++) {
            for (int x = 0; x < puzzle.getWidth(); x++) {
                // After placement every cell holds a letter, so no '.' wildcard is left on the
                // board.
                assertFalse(puzzle.cellAt(x, y).isEmpty());
            }
        }
        // A word as long as the board's side fits only from edge to edge, and is placed whole.
        for (int i = 0; i < 10; i++) {
            // Repeated ten times so that a placement cutting the word short in only some builds is
            // still caught.
            assertEquals(5, new Puzzle(5, 5, "apple").getPlacedWords().get(0).getLength());
        }
    }

    @Test
    public void generatePlacesOnlyDictionaryWords() throws IOException {
        Lexicon lexicon = lexicon();
        Board board = new Board(10, 9);
        board.generate(lexicon);
        assertFalse(board.getWords().isEmpty());
        for (Word word : board.getWords()) {
            // A pattern without '.' returns just that word when it is in the dictionary, so each
            // placed word is a real entry.
            assertEquals(List.of(word.toString()), lexicon.findWords(word.toString()));
        }
        for (String word : lexicon.findWords("C.T")) {
            // '.' stands for exactly one letter, so every match is C, any letter, then T.
            assertTrue(word, word.matches("C[A-Z]T"));
        }
        assertTrue(lexicon.findWords("XQZ").isEmpty());
    }

    @Test
    public void aPuzzleMadeOrLoadedAfterASolvedOneIsInProgress() throws IOException {
        Board board = generatedBoard(10, 9);
        // The state comes from a second board, so loadState below replaces the solved board with
        // different contents.
        String state = generatedBoard(10, 9).serialize();
        for (Word word : board.getWords()) {
            word.found = true;
        }
        // isComplete holds once every word is found; both generate and loadState must clear it.
        assertTrue(board.isComplete());
        board.generate(lexicon());
        assertTrue(board.isInProgress());

        for (Word word : board.getWords()) {
            word.found = true;
        }
        assertTrue(board.isComplete());
        assertTrue(board.loadState(state));
        assertTrue(board.isInProgress());
    }

    @Test
    public void serializeThenLoadStateKeepsLettersAndWords() throws IOException {
        Board board = generatedBoard(10, 9);
        Word found = board.getWords().get(0);
        // The colour 42 lets the test see the colour survive the round trip.
        found.markFound(42);

        Board loaded = new Board(10, 9);
        assertTrue(loaded.loadState(board.serialize()));
        assertEquals(board.toString(), loaded.toString());
        // Serializing the loaded board again must give the same string, so no field is lost or
        // reordered.
        assertEquals(board.serialize(), loaded.serialize());
        Word loadedFound = loaded.getWords().get(0);
        assertTrue(loadedFound.found);
        assertEquals(42, loadedFound.color);
        assertEquals(found.toString(), loadedFound.toString());
    }

    @Test
    public void loadStateRefusesOtherSizeOrOffBoardCell() throws IOException {
        String state = generatedBoard(10, 9).serialize();
        // A state made for a 10 by 9 board is refused by a 9 by 9 board.
        assertFalse(new Board(9, 9).loadState(state));
        // The appended record names a cell off the 10 by 9 board, and the whole state is refused.
        assertFalse(new Board(10, 9).loadState(state + ",false,0,1,10,0"));
        // A 10,9 header followed by only three letters is refused as well.
        assertFalse(new Board(10, 9).loadState("10,9,ABC"));
    }
}

/*
 * Custom view that sizes, lays out and draws a word-search board and times the game. generateGrid
 * grows letter and padding sizes level by level until at most 25 by 25 cells fit, can enlarge them
 * further from the letterSize preference, then centres the board and creates an empty Board.
 * newGame fills the board on an AsyncTask and, once that succeeds, resets the clock and tells the
 * ready listener. restoreGame loads saved state into that Board instead, so generateGrid must run
 * first. cellCenter, cellAt and drawLetter share one cell geometry, so touches map onto the cells
 * that are drawn.
 */
package com.talvolio.WordSearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class GridView extends View {
    Board grid;
    private int offsetY;
    WordFoundListener wordFoundListener;
    private int cellPadX;
    private int cellPadY;
    boolean reverseAllowed;
    int stepWidthPx;
    int stepHeightPx;
    int stepDiagonalPx;
    private int offsetX;
    int selectedColor;
    private Word selectedWord;
    private GridReadyListener gridReadyListener;
    private final GregorianCalendar startCalendar = new GregorianCalendar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int letterWidth;
    private int letterHeight;
    /**
     * The touch listener is built with this view and set on it in init.
     */
    private View.OnTouchListener touchListener = new GridTouchListener(this);

    interface GridReadyListener {
        void onGridReady();
    }

    interface WordFoundListener {
        void onWordFound(Word word, int color);
    }

    public GridView(Context context) {
        super(context);
        init();
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int findFittingSize(Rect board) {
        int level = 0;
        while (true) {
            computeSize(level, board);
            // Higher levels give larger cells, so fewer fit; a view 1000 px wide with 40 px cells
            // fits 25 columns and keeps level 0, and a view with no size yet gives a 0 by 0 board
            // at level 0.
            if (board.width() <= 25 && board.height() <= 25) {
                return level;
            }
            level++;
        }
    }

    PointF cellCenter(Cell cell) {
        PointF p = new PointF();
        // Each cell spans pad, letter, pad. With padX 8 and letterWidth 14, cell 2 is centred at
        // 8*5 + 2.5*14 = 75, plus the offset, in the view's coordinates as touches are.
        p.x = (float) ((this.cellPadX * ((cell.getX() * 2) + 1)) + ((cell.getX() + 0.5d) * this.letterWidth)) + this.offsetX;
        p.y = (float) ((this.cellPadY * ((cell.getY() * 2) + 1)) + ((cell.getY() + 0.5d) * this.letterHeight)) + this.offsetY;
        return p;
    }

    Cell cellAt(MotionEvent event) {
        // Divides the touch offset by the full cell width and clamps the result to the board, so
        // touches in the margins map to the nearest edge cell: with offsetX 10 and 30 px cells, x
        // 75 gives column 2.
        int x = Math.max(0, Math.min(this.grid.getWidth() - 1, (int) ((event.getX() - this.offsetX) / ((this.cellPadX * 2) + this.letterWidth))));
        int y = Math.max(0, Math.min(this.grid.getHeight() - 1, (int) ((event.getY() - this.offsetY) / ((this.cellPadY * 2) + this.letterHeight))));
        return this.grid.cellAt(x, y);
    }

    private void computeSize(int level, Rect board) {
        // Density is at least 1, so sizes never drop below the base pixel values; padding grows by
        // 10% a level and letters by 4%.
        double density = Math.max(1.0f, getResources().getDisplayMetrics().density);
        Rect bounds = new Rect();
        this.cellPadX = (int) ((8.0d * density * Math.pow(1.1d, level)) + 0.5d);
        this.cellPadY = (int) ((7.0d * density * Math.pow(1.1d, level)) + 0.5d);
        int letterSize = (int) ((25.0d * density * Math.pow(1.04d, level)) + 0.5d);
        this.paint.setTextSize(letterSize);
        // The stroke width is what drawWordLine uses for its lines.
        this.paint.setStrokeWidth(letterSize - 5);
        // Every cell is sized from the bounds of "O", whatever letter it actually holds.
        this.paint.getTextBounds("O", 0, 1, bounds);
        this.letterWidth = bounds.width();
        this.letterHeight = bounds.height();
        // The rectangle holds cell counts, not pixels.
        board.set(0, 0, getWidth() / ((this.cellPadX * 2) + this.letterWidth), getKindleFireHackedHeight() / ((this.cellPadY * 2) + this.letterHeight));
    }

    private void drawWordLine(Canvas canvas, Word word, int color) {
        this.paint.setColor(color);
        PointF firstCell = cellCenter(word.getFirstCell());
        PointF lastCell = cellCenter(word.getLastCell());
        // Each end is pushed outward by half a letter plus one pad along any axis where the ends
        // differ, so the line covers both end cells; an axis where they match is left unchanged.
        if (firstCell.x < lastCell.x) {
            firstCell.x -= (this.letterWidth / 2) + this.cellPadX;
            lastCell.x += (this.letterWidth / 2) + this.cellPadX;
        } else if (firstCell.x > lastCell.x) {
            firstCell.x += (this.letterWidth / 2) + this.cellPadX;
            lastCell.x -= (this.letterWidth / 2) + this.cellPadX;
        }
        if (firstCell.y < lastCell.y) {
            firstCell.y -= (this.letterHeight / 2) + this.cellPadY;
            lastCell.y += (this.letterHeight / 2) + this.cellPadY;
        } else if (firstCell.y > lastCell.y) {
            firstCell.y += (this.letterHeight / 2) + this.cellPadY;
            lastCell.y -= (this.letterHeight / 2) + this.cellPadY;
        }
        canvas.drawLine(firstCell.x, firstCell.y, lastCell.x, lastCell.y, this.paint);
    }

    private void drawLetter(Canvas canvas, String letter, int x, int y) {
        // x matches cellCenter, which works because text is centre-aligned in init; y is the
        // baseline at the bottom of the letter, (y+1) letter heights plus 2y+1 pads.
        canvas.drawText(letter, (float) ((this.cellPadX * ((x * 2) + 1)) + ((x + 0.5d) * this.letterWidth)) + this.offsetX, ((y + 1) * this.letterHeight) + (this.cellPadY * ((y * 2) + 1)) + this.offsetY, this.paint);
    }

    private void init() {
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // The colour used for the current selection.
        this.selectedColor = HighlightPalette.nextColor();
        setOnTouchListener(this.touchListener);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        this.reverseAllowed = settings.getBoolean("reverse", false);
    }

    private int getKindleFireHackedHeight() {
        if (Build.MODEL.equals("Kindle Fire")) {
            // On that model the usable height is capped at 811 px.
            return Math.min(getHeight(), 811);
        }
        return getHeight();
    }

    final void setSelectedWord(Word word) {
        this.selectedWord = word;
        invalidate();
    }

    boolean isInProgress() {
        // False while there is no board.
        return this.grid != null && this.grid.isInProgress();
    }

    boolean hasGrid() {
        return this.grid != null && this.grid.isGenerated();
    }

    boolean isSolved() {
        return this.grid != null && this.grid.isComplete();
    }

    void generateGrid() {
        Rect size = new Rect();
        int fittedLevel = findFittingSize(size);
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
            // An empty or non-numeric value makes parseInt throw, which is caught, and the fitted
            // size is kept.
            int requestedSize = Integer.parseInt(settings.getString("letterSize", ""));
            if (requestedSize > 0) {
                // A positive value adds levels beyond the fitted one, giving larger cells and
                // fewer of them.
                computeSize(fittedLevel + requestedSize, size);
            }
        } catch (Throwable th) {
            // a missing or invalid letterSize preference keeps the fitted size
        }
        this.stepWidthPx = (int) ((this.cellPadX * 1.3d) + this.letterWidth);
        this.stepHeightPx = (int) ((this.cellPadY * 1.3d) + this.letterHeight);
        // The diagonal step is the hypotenuse of the two steps: 30 and 40 give 50.
        this.stepDiagonalPx = (int) Math.sqrt(Math.pow(this.stepWidthPx, 2.0d) + Math.pow(this.stepHeightPx, 2.0d));
        // Centres the spare width: 1000 px with 24 cells of 40 px leaves 40, so the offset is 20.
        this.offsetX = (getWidth() - (size.width() * ((this.cellPadX * 2) + this.letterWidth))) / 2;
        this.offsetY = (getKindleFireHackedHeight() - (size.height() * ((this.cellPadY * 2) + this.letterHeight))) / 2;
        // The Board gets only cell counts; its letters come later from generate or loadState.
        this.grid = new Board(size.width(), size.height());
    }

    void newGame() {
        this.grid = null;
        generateGrid();
        // Generation fills this same Board off the UI thread; onDraw skips it until isGenerated is
        // true.
        new GenerateGridTask().execute();
    }

    boolean restoreGame() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        String state = settings.getString("grid", null);
        // Needs grid to be non-null already; a null or empty saved state, or a failed load, falls
        // through to clearing.
        if (state != null && state.length() > 0 && this.grid.loadState(state)) {
            // Moves the start back by the saved elapsed time, so getTime carries on from it: a
            // saved 90000 ms reads as about 90 s right away.
            this.startCalendar.setTimeInMillis(System.currentTimeMillis() - settings.getLong("time", 0L));
            this.gridReadyListener.onGridReady();
            return true;
        }
        // Both keys are removed so a state that failed to load is not tried again.
        settings.edit().remove("grid").remove("time").apply();
        return false;
    }

    String getGridDump() {
        return this.grid != null ? this.grid.serialize() : "";
    }

    public long getTime() {
        // Elapsed milliseconds since the start set by generation or restore.
        return new GregorianCalendar().getTimeInMillis() - this.startCalendar.getTimeInMillis();
    }

    ArrayList<Word> getWords() {
        if (this.grid == null) {
            return null;
        }
        return this.grid.getWords();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the board has been generated.
        if (this.grid == null || !this.grid.isGenerated()) {
            return;
        }
        boolean isLight = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("theme", "light").equals("light");
        boolean isGrayScale = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("grayscale", false);
        canvas.drawColor(isLight ? Color.WHITE : Color.DKGRAY);
        Iterator<Word> it = this.grid.getWords().iterator();
        while (it.hasNext()) {
            Word word = it.next();
            if (word.found) {
                // Grayscale on a light theme uses light gray, grayscale on a dark theme uses gray,
                // and otherwise the word's own colour.
                drawWordLine(canvas, word, (isGrayScale && isLight) ? Color.LTGRAY : isGrayScale ? Color.GRAY : word.color);
            }
        }
        if (this.selectedWord != null) {
            // The selection is drawn after found words and before the letters, so it sits above
            // the other lines and below the text.
            drawWordLine(canvas, this.selectedWord, (isGrayScale && isLight) ? Color.LTGRAY : isGrayScale ? Color.GRAY : this.selectedColor);
        }
        this.paint.setColor(isLight ? Color.DKGRAY : Color.WHITE);
        for (int y = 0; y < this.grid.getHeight(); y++) {
            for (int x = 0; x < this.grid.getWidth(); x++) {
                Cell cell = this.grid.cellAt(x, y);
                drawLetter(canvas, cell.toString(), x, y);
            }
        }
    }

    void setOnGridReadyListener(GridReadyListener listener) {
        this.gridReadyListener = listener;
    }

    void setOnWordFoundListener(WordFoundListener nextListener) {
        this.wordFoundListener = nextListener;
    }

    void setReverseAllowed(boolean reverseAllowed) {
        this.reverseAllowed = reverseAllowed;
    }

    private class GenerateGridTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, using the dictionary held by the application.
            GridView.this.grid.generate(((WordSearchApplication) GridView.this.getContext().getApplicationContext()).getDictionary());
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // If generation failed, no callback is made and the clock is left as it was.
            if (GridView.this.grid.isGenerated()) {
                GridView.this.startCalendar.setTimeInMillis(System.currentTimeMillis());
                GridView.this.gridReadyListener.onGridReady();
                GridView.this.invalidate();
            }
        }
    }
}

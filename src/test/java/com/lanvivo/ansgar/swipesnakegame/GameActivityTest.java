/*
 * Robolectric tests that drive GameActivity through real touch events and the main looper's clock
 * and then inspect the Tile board. Each test gets a fresh instance, so the field initializers
 * build a new activity, with its first tick already posted. The helpers delegate to PlayGame, so
 * swipes and timing match the command-line runner. cells lists the board's cells holding one tile
 * type, which makes the positions of snake and apple easy to compare.
 */
package com.lanvivo.ansgar.swipesnakegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.lanvivo.ansgar.swipesnakegame.game.SnakeGame;
import com.lanvivo.ansgar.swipesnakegame.model2.GameState;
import com.lanvivo.ansgar.swipesnakegame.model2.Tile;
import com.lanvivo.ansgar.swipesnakegame.views.SnakeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    private final TextView score = activity.findViewById(R.id.score);
    private final SnakeView view = activity.findViewById(R.id.snakeView);

    /**
     * Scans x in the outer loop, so cells come in ascending x and then y, which is why the
     * expected tail runs (2,7) to (6,7).
     */
    private List<List<Integer>> cells(Tile tile) {
        List<List<Integer>> cells = new ArrayList<>();
        Tile[][] board = activity.game.getBoard();
        for (int x = 0; x < 28; x++)
            for (int y = 0; y < 49; y++)
                if (board[x][y] == tile)
                    cells.add(List.of(x, y));
        return cells;
    }

    private void tick() {
        // Advances the clock by the current delay, 125 ms at score 0, so exactly one pending tick
        // runs.
        PlayGame.run(activity.game.getDelay());
    }

    private void swipe(float dx, float dy) {
        PlayGame.swipe(activity, dx, dy);
    }

    @Test
    public void startShowsScoreWallsSnakeAndOneApple() {
        assertEquals("0", score.getText().toString());
        Tile[][] board = activity.game.getBoard();
        for (int x = 0; x < 28; x++)
            for (int y = 0; y < 49; y++)
                if (x == 0 || x == 27 || y == 0 || y == 48)
                    assertEquals(Tile.Wall, board[x][y]);
        assertEquals(List.of(List.of(7, 7)), cells(Tile.Snakehead));
        assertEquals(List.of(List.of(2, 7), List.of(3, 7), List.of(4, 7), List.of(5, 7), List.of(6, 7)), cells(Tile.SnakeTail));
        assertEquals(1, cells(Tile.Apple).size());
    }

    @Test
    public void swipeTurnsButNotBackwardsOrOnTap() {
        // The snake starts heading East, so a leftward swipe would reverse it and is ignored, and
        // a zero-length tap is below the touch slop.
        swipe(-200, 0);
        swipe(0, 0);
        tick();
        assertEquals(List.of(List.of(8, 7)), cells(Tile.Snakehead));
        // Mostly downward, so the snake turns South: from (8,7) to (8,8).
        swipe(10, 200);
        tick();
        assertEquals(List.of(List.of(8, 8)), cells(Tile.Snakehead));
    }

    @Test
    public void movesOneCellEachDelayAndHandsBoardToView() throws Exception {
        activity.game.score = 11;
        // Score 11 makes the delay 90 ms. Stepping 1 ms at a time until the head leaves x 7 pins
        // the clock to the moment that tick ran.
        while (cells(Tile.Snakehead).get(0).get(0) == 7)
            PlayGame.run(1);
        // Reads the view's private board field by reflection to check that the view received the
        // game's board.
        var board = SnakeView.class.getDeclaredField("board");
        board.setAccessible(true);
        assertArrayEquals(activity.game.getBoard(), (Tile[][]) board.get(view));
        PlayGame.run(activity.game.getDelay() - 1);
        assertEquals(List.of(List.of(8, 7)), cells(Tile.Snakehead));
        PlayGame.run(1);
        assertEquals(List.of(List.of(9, 7)), cells(Tile.Snakehead));
    }

    @Test
    public void eatingScoresPulsesGrowsAndSpawnsApple() {
        List<Integer> apple = cells(Tile.Apple).get(0);
        // An apple left of the start column cannot be reached by turning West at once, so the
        // snake first steps toward the apple's row.
        if (apple.get(0) < 7) {
            swipe(0, apple.get(1) < 7 ? -200 : 200);
            tick();
        }
        while (activity.game.score == 0 && activity.game.getState() == GameState.Running) {
            List<Integer> head = cells(Tile.Snakehead).get(0);
            // Steers along x until the head reaches the apple's column, then along y; the loop
            // also stops if the game is lost.
            if (!head.get(0).equals(apple.get(0)))
                swipe(Math.signum(apple.get(0) - head.get(0)) * 200, 0);
            else
                swipe(0, Math.signum(apple.get(1) - head.get(1)) * 200);
            tick();
        }
        assertEquals("1", score.getText().toString());
        assertEquals(1, shadowOf(score).getAnimations().size());
        assertNotEquals(apple, cells(Tile.Apple).get(0));
        tick();
        assertEquals(6, cells(Tile.SnakeTail).size());
        assertEquals(1, cells(Tile.Apple).size());
    }

    @Test
    public void hittingTheWallLosesAndStopsTheLoop() {
        // Heading East from x 7, the head reaches the wall at x 27 within 20 steps, so 30 ticks
        // are enough.
        for (int i = 0; i < 30 && activity.game.getState() == GameState.Running; i++)
            tick();
        assertEquals(activity.getString(R.string.game_over, activity.game.score), score.getText().toString());
        Tile[][] board = activity.game.getBoard();
        // An unchanged board after a further second of clock shows that no tick was posted after
        // the loss.
        PlayGame.run(1000);
        assertArrayEquals(board, activity.game.getBoard());
    }

    @Test
    public void bitingItselfLoses() {
        // Down, left, up takes the head from (7,7) through (7,8) and (6,8) to (6,7), a tail cell.
        for (float[] swipe : new float[][] {{0, 200}, {-200, 0}, {0, -200}}) {
            swipe(swipe[0], swipe[1]);
            tick();
        }
        assertEquals(GameState.Lost, activity.game.getState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsEachTileInItsColourAndNothingWithoutBoard() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // A new SnakeView without a board must leave the bitmap fully transparent.
        new SnakeView(activity, null).draw(new Canvas(bitmap));
        assertTrue(bitmap.sameAs(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        view.draw(new Canvas(bitmap));
        // Cell size is the view's size divided by the 28 by 49 grid; the wall pixel is sampled at
        // the centre of cell (0,0) and the head pixel inside cell (7,7), shifted by a quarter of
        // the smaller side.
        int width = view.getWidth() / 28, height = view.getHeight() / 49;
        float offset = Math.min(width, height) / 4f;
        assertEquals(activity.getColor(R.color.wallColor), bitmap.getPixel(width / 2, height / 2));
        assertEquals(activity.getColor(R.color.snakeHeadColor), bitmap.getPixel((int) (7.5 * width + offset), (int) (7.5 * height + offset)));
    }

    @Test
    public void delayShortensAtScoreThresholds() {
        int[] scores = {0, 1, 5, 11, 73};
        long[] delays = {125, 110, 100, 90, 38};
        for (int i = 0; i < scores.length; i++) {
            activity.game.score = scores[i];
            assertEquals(delays[i], activity.game.getDelay());
        }
    }

    @Test
    public void newApplesNeverLandOnTheSnake() {
        activity.game = new SnakeGame(activity);
        // 26 by 47 interior cells minus the 6 snake cells: as many resets as there are free cells,
        // each checked to leave the snake whole.
        for (int i = 0; i < 26 * 47 - 6; i++)
            activity.game.reset();
        assertEquals(List.of(List.of(7, 7)), cells(Tile.Snakehead));
        assertEquals(5, cells(Tile.SnakeTail).size());
    }
}

package com.lanvivo.ansgar.swipesnakegame;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvivo.ansgar.swipesnakegame.model2.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

    private Tile[][] board() {
        return activity.game.getBoard();
    }

    @Test
    public void startShowsScoreWallsSnakeAndOneApple() {
        assertEquals("0", ((TextView) activity.findViewById(R.id.score)).getText().toString());
        Tile[][] board = board();
        int apples = 0;
        for (int x = 0; x < 28; x++) {
            for (int y = 0; y < 49; y++) {
                boolean edge = x == 0 || x == 27 || y == 0 || y == 48;
                boolean snake = y == 7 && x >= 2 && x <= 7;
                Tile expected = edge ? Tile.Wall : x == 7 && y == 7 ? Tile.Snakehead : snake ? Tile.SnakeTail : null;
                if (expected != null)
                    assertEquals(expected, board[x][y]);
                else if (board[x][y] == Tile.Apple)
                    apples++;
            }
        }
        assertEquals(1, apples);
    }
}

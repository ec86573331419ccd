/*
 * Runs the snake game on screen. onCreate builds and resets a SnakeGame and hands its board to
 * SnakeView, onResume starts a self-reposting tick on the main looper, and onPause removes it.
 * Each tick updates the game, passes the board to the view and waits the game's current delay
 * before the next step; once the game is lost, no further tick is posted. Touch events become a
 * direction, and pulseScore shows the score with a short scale animation.
 */
package com.lanvivo.ansgar.swipesnakegame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.lanvivo.ansgar.swipesnakegame.game.SnakeGame;
import com.lanvivo.ansgar.swipesnakegame.model2.Direction;
import com.lanvivo.ansgar.swipesnakegame.model2.GameState;
import com.lanvivo.ansgar.swipesnakegame.views.SnakeView;

/**
 * Startet das Spiel, lenkt die Snake per Wischen und treibt die Spielschleife auf dem Main-Looper.
 */
public class GameActivity extends Activity {
    /**
     * Ticks are posted to the main looper, so they run on the UI thread and may touch the views
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(loop) in onPause finds and drops exactly the
     * tick that was posted.
     */
    private final Runnable loop = this::tick;
    private TextView scoreView;
    private SnakeView snakeView;
    /**
     * Finger position at ACTION_DOWN, kept until ACTION_UP to measure the swipe.
     */
    private float downX, downY;

    /**
     * Package-private so tests can read and replace the game.
     */
    SnakeGame game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        scoreView = findViewById(R.id.score);
        snakeView = findViewById(R.id.snakeView);

        game = new SnakeGame(this);
        // The game is reset before its board goes to the view, so the first frame already shows
        // walls, snake and apple.
        game.reset();
        snakeView.setSnakeViewMap(game.getBoard());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A lost game is not restarted on resume. onPause removes pending ticks, so at most one
        // tick is ever queued.
        if (game.getState() == GameState.Running)
            handler.postDelayed(loop, game.getDelay());
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(loop);
    }

    private void tick() {
        game.update();

        // Returning without reposting ends the loop; the view is not given the final board.
        if (game.getState() == GameState.Lost) {
            scoreView.setText(getString(R.string.game_over, game.score));
            return;
        }

        snakeView.setSnakeViewMap(game.getBoard());
        snakeView.invalidate();
        // Die Verzögerung sinkt mit dem Punktestand
        handler.postDelayed(loop, game.getDelay());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are used; moves in between are ignored, and the swipe is
        // judged by where the finger ends.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;

            // Ein Tippen ohne Bewegung ist kein Wischen
            if (Math.max(Math.abs(dx), Math.abs(dy)) < ViewConfiguration.get(this).getScaledTouchSlop())
                return true;

            // The larger component wins, and a tie goes to the vertical axis. Screen y grows
            // downward, so dx 10, dy 200 gives South.
            if (Math.abs(dx) > Math.abs(dy))
                game.setDirection(dx > 0 ? Direction.East : Direction.West);
            else
                game.setDirection(dy > 0 ? Direction.South : Direction.North);
        }
        // Every event is reported as consumed, including taps.
        return true;
    }

    public void pulseScore() {
        scoreView.setText(String.valueOf(game.score));
        // Kurz vergrößern und zurück
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // With one reversed repeat, the view grows from 1x to 1.5x around its centre for 100 ms,
        // then shrinks back for 100 ms, ending at normal size.
        pulse.setDuration(100);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        scoreView.startAnimation(pulse);
    }
}

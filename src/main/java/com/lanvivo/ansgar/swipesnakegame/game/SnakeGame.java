/*
 * Runs one snake game on a 28 by 49 grid whose border cells are walls, with the snake kept as a
 * list of points whose index 0 is the head. reset lays out the snake, the walls and the first
 * apple. Each update call moves the snake one cell in the current direction, checks walls and the
 * body, and handles eaten apples. getBoard turns the lists into a Tile grid for drawing, and
 * getDelay maps the score to a tick delay.
 */
package com.lanvivo.ansgar.swipesnakegame.game;

import android.util.Log;

import com.lanvivo.ansgar.swipesnakegame.GameActivity;
import com.lanvivo.ansgar.swipesnakegame.model.Point;
import com.lanvivo.ansgar.swipesnakegame.model2.Direction;
import com.lanvivo.ansgar.swipesnakegame.model2.GameState;
import com.lanvivo.ansgar.swipesnakegame.model2.Tile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnakeGame {
    private List< Point > walls  = new ArrayList<>();
    private List< Point > snake  = new ArrayList<>();
    private List< Point > apples = new ArrayList<>();

    private Direction direction = Direction.East;
    private GameState state     = GameState.Running;
    private Random random       = new Random();
    private boolean grow        = false;

    public int score = 0;
    GameActivity activity;

    public SnakeGame(GameActivity activity){
        this.activity = activity;
    }

    /**
     * Shifts every segment into the place of the one ahead of it, working from the tail forward so
     * each copy still reads its neighbour's old position, and then offsets the head by (x, y).
     * Example moving East: (7,7),(6,7),(5,7) becomes (8,7),(7,7),(6,7).
     */
    private void move(int x, int y) {
        // Erstes Element zuletzt. Alle andere werden nachgezogen
        int prevX = snake.get(snake.size() - 1).getX();
        int prevY = snake.get(snake.size() - 1).getY();

        for (int i = snake.size() - 1; i > 0; --i) {
             snake.get(i).setX( snake.get(i - 1).getX());
             snake.get(i).setY( snake.get(i - 1).getY());
        }

        // Set after an apple is eaten, so the new segment appears on the next move at the cell the
        // tail just left, (5,7) in the example above.
        if (grow) {
            snake.add( new Point(prevX, prevY));
            grow = false;
        }

        snake.get(0).setX( snake.get(0).getX() + x);
        snake.get(0).setY( snake.get(0).getY() + y);
    }

    private Point getHead(){
        return snake.get(0);
    }

    /**
     * Six segments in row 7, with the head at x=7 and the body trailing to the west, which matches
     * the initial East heading.
     */
    private void initSnake() {
        snake.clear();
        snake.add( new Point(7,7));
        snake.add( new Point(6,7));
        snake.add( new Point(5,7));
        snake.add( new Point(4,7));
        snake.add( new Point(3,7));
        snake.add( new Point(2,7));
    }

    /**
     * Top and bottom rows (y 0 and 48) span x 0 to 27, and the side columns (x 0 and 27) span y 1
     * to 48, leaving x 1 to 26 and y 1 to 47 open.
     */
    private void initWalls() {
        for (int x = 0; x < 28; ++x) {
            walls.add( new Point(x, 0) );
            walls.add( new Point(x, 48) );
        }

        for (int y = 1; y < 49; ++y) {
            walls.add( new Point(0, y) );
            walls.add( new Point(27, y) );
        }
    }

    private void spawnApple() {
        boolean isEmpty = false;
        Point pos = null;

        while(!isEmpty) {
            // The ranges give x from 1 to 26 and y from 1 to 47, which are exactly the open cells
            // inside the walls.
            int x = random.nextInt(26) + 1;
            int y = random.nextInt(47) + 1;
            pos = new Point(x, y);

            // Picks random cells until one holds neither a snake segment nor an apple.
            isEmpty = true;

            for (Point snakePart : snake)
                if (snakePart.equals( pos )) {
                    isEmpty = false;
                }

            for (Point apple : apples)
                if (apple.equals( pos ))
                    isEmpty = false;
        }

        apples.add( pos );
    }

    public void reset(){
        initSnake();
        initWalls();
        spawnApple();
    }

    public void setDirection(Direction direction){
        // Directions are ordered clockwise, so an odd ordinal difference is a quarter turn.
        // East(1) to North(0) gives 1 and is accepted, while East to West gives 2 and is ignored,
        // as is repeating the same direction.
        if (Math.abs(direction.ordinal() - this.direction.ordinal()) % 2 == 1) {
            this.direction = direction;
        }
    }

    public void update() {
        switch(direction) {
            case North: move(0, -1); break;
            case East : move(1, 0);  break;
            case South: move(0, 1);  break;
            case West : move(-1, 0); break;
            default: break;
        }

        // Prüfe auf Kollision mit Wänden
        for (Point wall : walls) {
            // Marks the game lost but goes on with the remaining checks.
            if(snake.get(0).equals(wall))
                state = GameState.Lost;
        }

        // Prüfe auf Selbstkollision
        for (int i = 1; i < snake.size(); ++i) {
            if (getHead().equals( snake.get(i) )) {
                state = GameState.Lost;
                return;
            }
        }

        // Prüfe auf auf essen von Äpfel / kontakt mit den Äpfeln
        Point appleToRemove = null;

        for (Point apple : apples){
            if (getHead().equals( apple )) {
                // The snake grows on the next move() rather than this one.
                grow = true;
                appleToRemove = apple;
            }
        }

        if (appleToRemove != null) {
            apples.remove( appleToRemove );
            spawnApple();
            score++;

            getDelay();

            // Tells the activity that the score changed.
            activity.pulseScore();
        }
    }

    public Tile[][] getBoard() {
        // Indexed [x][y], so the first dimension is the 28 columns.
        Tile[][] board = new Tile[28][49];

        for (int x = 0; x < 28; ++x) {
            for (int y = 0; y < 49; ++y) {
                board[x][y] = Tile.Nothing;
            }
        }

        for (Point wall : walls) {
            board[wall.getX()][wall.getY()] = Tile.Wall;
        }

        for (Point snakePart : snake) {
            board[snakePart.getX()][snakePart.getY()] = Tile.SnakeTail;
        }

        // Written after the body loop so the head's cell shows as Snakehead, not SnakeTail; apples
        // are drawn last and win over both.
        board[snake.get( 0 ).getX()][snake.get( 0 ).getY()] = Tile.Snakehead;

        for (Point apple : apples) {
            board[apple.getX()][apple.getY()] = Tile.Apple;
        }

        return board;
    }

    public long getDelay(){
        long delay = 125L;
        Log.d("CHECKSNAKESPEED","Method called. Current apples = " + score);

        // Each threshold overrides the one before, so the highest one reached decides. A score of
        // 12 passes 1, 5 and 11 and gives 90; a score of 0 keeps 125.
        if(score >= 1){
            delay = 110L;
            Log.d("SPEED INCREASED",delay+"");
        }
        if(score >= 5){
            delay = 100L;
        }
        if(score >= 11){
            delay = 90L;
        }
        if(score >= 22){
            delay = 80L;
        }
        if(score >= 33){
            delay = 70L;
        }
        if(score >= 45){
            delay = 60L;
        }
        if(score >= 60){
            delay = 50L;
        }
        if(score >= 73){
            delay = 38L;
        }
        return delay;
    }

    public GameState getState(){
        return state;
    }
}

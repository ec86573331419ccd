/*
 * Draws the Tile grid handed in through setSnakeViewMap as one filled circle per cell, coloured
 * from colour resources by tile type. The grid is indexed [x][y], so board.length gives the number
 * of columns and board[0].length gives the number of rows.
 */
package com.lanvivo.ansgar.swipesnakegame.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvivo.ansgar.swipesnakegame.R;
import com.lanvivo.ansgar.swipesnakegame.model2.Tile;

/**
 * User Interface fuer den Snake - Inhalt. Hervorhebung der Wand, des Apfels und der Snake
 */
public class SnakeView extends View {
    private Paint paint = new Paint();
    private Tile[][] board;

    public SnakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        if(board == null)
            // Schicke Leinwand darauf zeichnen unsinnlos
            return;

        // Both operands are ints, so the cell size is truncated before it becomes a float. For
        // example, 1080 / 28 gives 38, not 38.57.
        float cellWidth    = canvas.getWidth() / board.length;
        float cellHeight   = canvas.getHeight() / board[0].length;
        // Half the smaller cell side, so the circle fits the cell in both directions.
        float circleRadius = Math.min(cellWidth, cellHeight)/2;

        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board[x].length; y++) {
                switch (board[x][y]) {
                    case Nothing:
                        // Empty cells still get a circle, but it is painted transparent.
                        paint.setColor(Color.TRANSPARENT);
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setStrokeJoin(Paint.Join.MITER);
                        break;
                    case Wall:
                        paint.setColor(getResources().getColor(R.color.wallColor));
                        break;
                    case Snakehead:
                        paint.setColor(getResources().getColor(R.color.snakeHeadColor));
                        break;
                    case SnakeTail:
                        paint.setColor(getResources().getColor(R.color.snakeColor));
                        break;
                    case Apple:
                        paint.setColor(getResources().getColor(R.color.appleColor));
                        break;
                }

                // The centre is the cell centre moved right and down by an extra half radius.
                canvas.drawCircle(
                        x * cellWidth + cellWidth / 2 + circleRadius / 2, // X Koordinate
                        y * cellHeight + cellHeight / 2 + circleRadius / 2, // Y Koordinate
                        circleRadius, // Radius
                        paint
                );
            }
        }
    }

    /**
     * Keeps the grid for the next onDraw; nothing here requests a redraw.
     */
    public void setSnakeViewMap(Tile[][] map){
        this.board = map;
    }
}

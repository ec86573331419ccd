package com.lanvivo.ansgar.swipesnakegame.model2;

/**
 * Mögliche Inhalte für die Felder
 */
public enum Tile {
    /**
     * getBoard writes Apple last, so it wins on a shared cell.
     */
    Nothing,
    Wall,
    Snakehead,
    SnakeTail,
    Apple
}

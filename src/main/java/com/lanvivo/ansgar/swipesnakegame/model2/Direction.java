/*
 * Clockwise headings; SnakeGame treats an odd ordinal difference as a quarter turn.
 */
package com.lanvivo.ansgar.swipesnakegame.model2;

public enum Direction {
    North,
    East,
    South,
    West
}

/*
 * Phases of a game; SnakeGame starts in Running and switches to Lost on a collision.
 */
package com.lanvivo.ansgar.swipesnakegame.model2;

public enum GameState {
    Ready,
    Running,
    Lost
}

/*
 * A mutable grid cell whose equality and hash depend only on x and y, so a point must not be moved
 * while it is a key in a hash-based collection.
 */
package com.lanvivo.ansgar.swipesnakegame.model;

/**
 * Eine Zelle des Spielfelds. Gleich sind zwei Punkte mit denselben Koordinaten.
 */
public class Point {
    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        // Different cells can share a hash, for example (0,31) and (1,0) both give 31; equals
        // tells them apart.
        return 31 * x + y;
    }
}

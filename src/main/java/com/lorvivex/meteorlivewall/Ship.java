package com.lorvivex.meteorlivewall;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The player's ship. redraw asks the screen to put it back at the set height.
 */
public class Ship extends GameActor {

    public Ship(TextureRegion region) {
        super(region);
    }

    /**
     * Whether the stage point x, y lies on the ship.
     */
    public boolean hit(float x, float y) {
        return x >= getX() && x < getX() + getWidth() && y >= getY() && y < getY() + getHeight();
    }
}

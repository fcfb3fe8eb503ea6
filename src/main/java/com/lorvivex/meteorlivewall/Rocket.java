package com.lorvivex.meteorlivewall;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A rocket. setX keeps the x in newx, where the screen launches it from.
 */
public class Rocket extends GameActor {
    public float newx;

    public Rocket(TextureRegion region) {
        super(region);
    }

    @Override
    public void setX(float x) {
        newx = x;
        super.setX(x);
    }
}

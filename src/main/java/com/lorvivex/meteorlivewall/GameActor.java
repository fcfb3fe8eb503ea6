package com.lorvivex.meteorlivewall;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * What Meteor, Ship and Rocket share: an actor drawn from a TextureRegion at its size with its
 * origin, scale and rotation, and the redraw flag that tells the screen its slot is free.
 */
public abstract class GameActor extends Actor {
    public boolean redraw = false;
    private TextureRegion region;

    public GameActor(TextureRegion region) {
        setTexture(region);
    }

    public void setDraw(boolean redraw) {
        this.redraw = redraw;
    }

    public TextureRegion getTexture() {
        return region;
    }

    public void setTexture(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}

package com.lorvivex.meteorlivewall;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A falling meteor. When touchable, a tap flags it through exp, hides it and frees its slot; the
 * screen then explodes it and counts it destroyed.
 */
public class Meteor extends GameActor {
    public boolean exp = false;

    public Meteor(TextureRegion region) {
        super(region);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setExp(true);
                setVisible(false);
                setDraw(true);
                return true;
            }
        });
    }

    public void setTouchable(boolean touchable) {
        setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
    }

    public void setExp(boolean exp) {
        this.exp = exp;
    }
}

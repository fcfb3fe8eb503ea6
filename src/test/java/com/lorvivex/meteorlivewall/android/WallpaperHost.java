package com.lorvivex.meteorlivewall.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.AndroidWallpaperEngine;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorvivex.meteorlivewall.Meteor;
import com.lorvivex.meteorlivewall.Rocket;
import com.lorvivex.meteorlivewall.Ship;
import com.lorvivex.meteorlivewall.constants.Constants;
import com.lorvivex.meteorlivewall.stubs.StandInGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the wallpaper from its service as the phone's picker does, and drives libGDX's renderer
 * callbacks as the GL thread would, on the GPU stand-in.
 */
final class WallpaperHost {
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;

    private final AndroidWallpaperEngine engine;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = StandInGL.gl10();

    WallpaperHost() {
        this(WIDTH, HEIGHT);
    }

    WallpaperHost(int width, int height) {
        MeteorLiveWallpaperService service = Robolectric.setupService(MeteorLiveWallpaperService.class);
        engine = (AndroidWallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        Gdx.gl = Gdx.gl20 = StandInGL.gl20();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceChanged(gl10, width, height);
        frame();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.KEY_PREFS, Context.MODE_PRIVATE);
    }

    void frame() {
        graphics.onDrawFrame(gl10);
    }

    /** Runs frames for about the given time, as the GL thread would at 60 frames a second. */
    void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
            Thread.sleep(16);
        }
    }

    /** A tap at the stage point x, y (y up from the bottom), handled on the next frame. */
    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, graphics.getHeight() - y, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, graphics.getHeight() - y, 0));
        frame();
    }

    /** Quick taps on the middle of the ship, a frame apart. */
    void tapShip(int taps) {
        for (int i = 0; i < taps; i++) {
            tap(ship().getX() + ship().getWidth() / 2, ship().getY() + ship().getHeight() / 2);
        }
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    Ship ship() {
        return stage().getRoot().findActor("ship");
    }

    Meteor meteor(int slot) {
        return stage().getRoot().findActor(Integer.toString(slot));
    }

    int visibleMeteors() {
        int visible = 0;
        for (int i = 0; i < 25; i++) {
            if (meteor(i).isVisible()) visible++;
        }
        return visible;
    }

    int flyingRockets() {
        int flying = 0;
        for (Actor actor : ship().getParent().getChildren()) {
            if (actor instanceof Rocket && actor.isVisible()) flying++;
        }
        return flying;
    }

    /** Stops every meteor at the top right, clear of the ship and of rockets fired further left. */
    void parkMeteors() {
        for (int i = 0; i < 25; i++) {
            meteor(i).clearActions();
            meteor(i).setPosition(graphics.getWidth() - meteor(i).getWidth(), graphics.getHeight() - meteor(i).getHeight());
        }
    }
}

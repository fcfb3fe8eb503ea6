/*
 * Runs a libGDX live-wallpaper screen where meteors fall down the screen, a ship sits at a height
 * set by preferences, and each touch moves the ship and fires a rocket. Every frame, render
 * launches or retires rockets, tests meteors against the ship and rockets, then takes one of two
 * paths. Relaxed mode re-reads preferences and respawns meteors. Arcade mode runs levels, lives
 * and banners, and is entered by tapping the ship quickly. The two modes signal each other through
 * the KEY_PREF_UPDATE_LISTENER flag in globalPrefs: whoever sets it makes the next setPrefs or
 * setGamePrefs rebuild its state. Explosions, rockets and per-meteor actions live in parallel
 * arrays indexed by meteor or rocket slot.
 */
package com.lorvivex.meteorlivewall;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorvivex.meteorlivewall.constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MeteorLiveWallpaperScreen implements Screen {
    private BitmapFont font;

    private BitmapFont font1;
    private BitmapFont font2;
    private BitmapFont font3;
    private BitmapFont font4;
    private BitmapFont font5;
    private BitmapFont font6;

    /**
     * nanoTime of the last spawn attempt; render compares it with 100 ms in relaxed mode and with
     * levelDelay in arcade mode.
     */
    private long lastMeteorTime = 0;
    /**
     * Per meteor slot, the nanoTime when its explosion frame last advanced; draw steps a frame
     * once more than 100 ms have passed.
     */
    private long[] lastExplosionTime = new long[25];
    /**
     * Time and count of taps on the ship that came within 750 ms of the previous one; the touch
     * handler uses them to switch into arcade mode.
     */
    private long lastTouchTime = 0;
    private int rapidTouches = 0;
    private boolean arcadeMode = false;
    /**
     * nanoTime when the fading arcade invitation last finished; it is shown again only after 90 s
     * have passed.
     */
    private long lastArcadeTime = 0;
    /**
     * nanoTime when the arcade startup message began; 0 means it has not started, and it is set
     * back to 0 when it ends or on game over.
     */
    private long arcadeStartLength = 0;

    /**
     * Alpha of the invitation text, lowered by 0.001 per frame, so one fade lasts 1000 frames.
     */
    private float fontAlpha = 1;
    /**
     * Alpha of the level and game-over banners, lowered by 0.01 per frame, so one flash lasts 100
     * frames.
     */
    private float font3Alpha = 1;

    /**
     * One reusable RepeatAction per meteor slot for each speed setting; addActions and
     * addArcadeActions refill the action for slot i and attach it to meteors[i].
     */
    private RepeatAction slowloop[] = new RepeatAction[25];
    private RepeatAction mediumloop[] = new RepeatAction[25];
    private RepeatAction fastloop[] = new RepeatAction[25];
    private RepeatAction insaneloop[] = new RepeatAction[25];
    private RepeatAction arcadeloop[] = new RepeatAction[25];

    /**
     * Explosion state per meteor slot: where it was hit, which frame step it has reached (0 to 4),
     * and a rotation picked once in the constructor.
     */
    private float expX[] = new float[25];
    private float expY[] = new float[25];
    private int expCount[] = new int[25];
    private int expRotation[] = new int[25];

    /**
     * exp[i] marks a running explosion in slot i; checkIntersects sets it and draw clears it once
     * expCount reaches 4.
     */
    private boolean exp[] = new boolean[25];
    /**
     * Frame selectors for slot i; draw shows the first true one of exp1B, exp2B, exp3B and exp4B
     * in that order.
     */
    private boolean exp1B[] = new boolean[25];
    private boolean exp2B[] = new boolean[25];
    private boolean exp3B[] = new boolean[25];
    private boolean exp4B[] = new boolean[25];

    /**
     * Rocket pool of 10; the touch handler sets rocketLaunch[i] and drawRocket consumes it on the
     * next frame.
     */
    private int nextRocket = 0;
    private RepeatAction[] rocketMove = new RepeatAction[10];
    private Rocket[] rocket = new Rocket[10];
    private boolean[] rocketLaunch = new boolean[10];

    /**
     * Rectangles reused by every collision test so checkIntersects allocates nothing per frame.
     */
    private Rectangle meteorBounds, shipBounds;
    private Rectangle[] rocketBounds;
    private Random random;

    /**
     * Toggled after each fade so the invitation alternates between 80% and 50% of the screen
     * height.
     */
    private Boolean arcadeMessageLocation = false;
    private String levelMessage = "";
    private float levelMessageWidth = 0;
    private float gameOverWidth = 0;
    private String arcadeLevel = "Level ";
    /**
     * Arcade level counter; 0 means a fresh run that has not yet shown its first banner, and draw
     * raises it after each level banner.
     */
    private int arcadeLevelint = 0;
    /**
     * True while a startup or level banner is due; render does not spawn arcade meteors while it
     * holds.
     */
    private boolean arcadeMessageDelay = true;
    /**
     * Number of completed banner fades; three fades end a banner or the game-over screen.
     */
    private int arcadeMessageFlash = 0;
    private float arcadeLevelWidth = 0;
    /**
     * Recomputed in draw each arcade frame: toDestroy is the meteors still to spawn plus those
     * visible among the first numtoDraw slots.
     */
    private int currentlyVisibleMeteorCount = 0;
    private int arcadeMeteorCount = 0;
    private int toDestroy = 0;

    /**
     * Arcade lives, and the count of levels started since a life was last lost; rocket upgrades
     * depend on the streak.
     */
    private int arcadeLives = 3;
    private int arcadeLivesStreak = 0;

    private Game game;

    //Game properties
    private TextureAtlas myTextures;
    private Texture textureBg;
    private TextureRegion shipTexture;
    private int screenHeight;
    private int screenWidth;
    private float arcadeMessageX;

    //Rocket
    private TextureRegion rocketTexture;
    //Explosion
    private TextureRegion exp1;
    private TextureRegion exp2;
    private TextureRegion exp3;
    private TextureRegion exp4;
    /**
     * Half the size of the first explosion frame, used as the rotation origin for all four frames,
     * which are all drawn at that frame's size.
     */
    private int explosionWidthHalf;
    private int explosionHeightHalf;

    //Preferences
    private Preferences globalPrefs;
    private String speedtoDraw;
    private String meteorColor;
    private String rocketSpeedSetting;
    private boolean rocketMultiple;
    private boolean shipInter;
    private String shipTextureName;
    /**
     * Ship height as a percentage of the screen height, defaulting to 20; setShipPos turns it into
     * shipHeightFloat.
     */
    private int shipHeightInt;
    private float shipHeightFloat;
    private boolean displayCounters;
    private boolean displayArcadeMessage;
    private boolean arcadeStartupMessage;
    private int statusHeight;
    private int destroyed;
    private int escaped;
    private int highLevel;
    /**
     * Number of meteor slots in play, starting at 0, so no meteor spawns until setPrefs or
     * setGamePrefs sets it.
     */
    private int numtoDraw;
    /**
     * Active rocket count; drawRocket and the touch handler index the 10-slot rocket arrays by it,
     * so it must stay at or below 10.
     */
    private int rocketNumberInt;
    private OrthographicCamera camera;
    private Stage stage;

    /**
     * Font pixel size, reused as the line spacing for the counter text.
     */
    private int paramSize;
    private float fontHeight;
    private float fontHeight2;
    private float fontHeight3;

    private TextureRegion background;
    private SpriteBatch batcher;
    private Image image;

    //Meteors
    private Meteor[] meteors;

    //Groups
    private Group bg;
    private Group fg;  //Foreground (Ship, Rockets, Meteors)

    private int rocketSpeed;

    //Ship
    private Ship ship;
    /**
     * Last applied touchable setting; setPrefs compares against it to decide whether to update
     * every meteor.
     */
    private boolean meteorsTouchable;

    //Meteor
    private float meteorWidth;
    private float meteorHeight;

    /**
     * Builds everything once: fonts, textures, preferences, camera, stage and actors. It needs a
     * running libGDX context because it reads Gdx.graphics and Gdx.files.
     */
    public MeteorLiveWallpaperScreen(Game game) {
        this.game = game;
        random = new Random();
        meteorBounds = new Rectangle();
        shipBounds = new Rectangle();
        rocketBounds = new Rectangle[10];

        // rocketMove and rocketBounds are filled over the 10 rocket slots, and the five loop
        // arrays over the 25 meteor slots.
        for (int i = 0; i < rocketMove.length; i++) {
            rocketMove[i] = new RepeatAction();
            rocketBounds[i] = new Rectangle();
        }

        for (int i = 0; i < slowloop.length; i++) {
            slowloop[i] = new RepeatAction();
            mediumloop[i] = new RepeatAction();
            fastloop[i] = new RepeatAction();
            insaneloop[i] = new RepeatAction();
            arcadeloop[i] = new RepeatAction();
        }

        // Each slot gets one random angle in 0..359 that every explosion in that slot reuses.
        for (int i = 0; i < expRotation.length; i++)
            expRotation[i] = random.nextInt(360);

        screenHeight = Gdx.graphics.getHeight();
        screenWidth = Gdx.graphics.getWidth();

        //Text fonts
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(Constants.FONT_LOCATION));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Text size scales with screen width, for example 1080 px wide gives 45 px.
        parameter.size = screenWidth / 24;
        // Seven fonts are built separately because draw changes their colours and alpha one at a
        // time; sharing one font would tint every line.
        font = generator.generateFont(parameter);
        font.setColor(Color.CYAN);

        font1 = generator.generateFont(parameter);
        font1.setColor(Color.CYAN);

        font2 = generator.generateFont(parameter);
        font2.setColor(Color.WHITE);

        font3 = generator.generateFont(parameter);
        font3.setColor(Color.RED);

        font4 = generator.generateFont(parameter);
        font4.setColor(Color.RED);

        font5 = generator.generateFont(parameter);
        font5.setColor(Color.CYAN);

        font6 = generator.generateFont(parameter);
        font6.setColor(Color.WHITE);

        // Centered x positions are (screenWidth - text width) / 2; resize recomputes them the same
        // way.
        BitmapFont.TextBounds bounds = font.getBounds(Constants.ARCADE_MESSAGE);
        arcadeMessageX = (screenWidth - bounds.width) / 2;
        // Measures "Level " plus the level number at that moment.
        arcadeLevelWidth = (screenWidth - font3.getBounds(arcadeLevel + arcadeLevelint).width) / 2;
        gameOverWidth = (screenWidth - font3.getBounds(Constants.GAME_OVER).width) / 2;
        levelMessageWidth = (screenWidth - font4.getBounds("Number of Rockets +1 ").width) / 2;

        // Must come after the last generateFont call, since the generator is not used again.
        generator.dispose(); // don't forget to dispose to avoid memory leaks!

        //Rocket
        rocketTexture = new TextureRegion(new Texture(Constants.PROJECTILE_LOCATION));

        //Explosion
        exp1 = new TextureRegion(new Texture(Constants.EXP1_LOCATION));
        exp2 = new TextureRegion(new Texture(Constants.EXP2_LOCATION));
        exp3 = new TextureRegion(new Texture(Constants.EXP3_LOCATION));
        exp4 = new TextureRegion(new Texture(Constants.EXP4_LOCATION));
        explosionWidthHalf = exp1.getRegionWidth() / 2;
        explosionHeightHalf = exp1.getRegionHeight() / 2;

        //Preferences
        globalPrefs = Gdx.app.getPreferences(Constants.KEY_PREFS);
        speedtoDraw = globalPrefs.getString(Constants.KEY_SPEED_ENEMIES);
        meteorColor = globalPrefs.getString(Constants.KEY_COLOR_ENEMIES);
        rocketSpeedSetting = globalPrefs.getString(Constants.KEY_SPEED_PROJECTILE);
        rocketMultiple = globalPrefs.getBoolean(Constants.KEY_MULTIPLE_PROJECTILE);
        String rocketNumber = globalPrefs.getString(Constants.KEY_NUMBER_PROJECTILE);
        shipInter = globalPrefs.getBoolean(Constants.KEY_INTERSECT_PLAYER);
        shipTextureName = globalPrefs.getString(Constants.KEY_TEXTURE_PLAYER);
        // Writes the height back below so the key exists with 20 when it was missing.
        shipHeightInt = globalPrefs.getInteger(Constants.KEY_HEIGHT_PLAYER, 20);
        displayCounters = globalPrefs.getBoolean(Constants.KEY_DISPLAY_COUNTERS);
        displayArcadeMessage = globalPrefs.getBoolean(Constants.KEY_DISPLAY_ARCADE);
        arcadeStartupMessage = globalPrefs.getBoolean(Constants.KEY_DISPLAY_ARCADE_START);
        statusHeight = globalPrefs.getInteger("status_height");
        destroyed = globalPrefs.getInteger("meteors_destroyed");
        escaped = globalPrefs.getInteger("meteors_escaped");
        highLevel = globalPrefs.getInteger("high_level", 0);
        // Setting the update flag makes the first setPrefs apply every preference, including
        // numtoDraw, which is how meteors first appear.
        globalPrefs.putBoolean(Constants.KEY_PREF_UPDATE_LISTENER, true);
        globalPrefs.putInteger(Constants.KEY_HEIGHT_PLAYER, shipHeightInt);
        globalPrefs.flush();

        // Throws NumberFormatException if the stored rocket count is not a decimal integer.
        rocketNumberInt = Integer.parseInt(rocketNumber);

        // Placing the camera at half the viewport makes world coordinates equal pixel coordinates,
        // with the origin at the bottom left.
        camera = new OrthographicCamera(screenWidth, screenHeight);
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        stage = new Stage(new ScreenViewport(camera));

        paramSize = parameter.size;
        // Baselines for three text lines below the status bar; for example height 1920, status 60
        // and size 45 give 1860, 1810 and 1765.
        fontHeight = screenHeight - statusHeight;
        fontHeight2 = screenHeight - statusHeight - paramSize - 5;
        fontHeight3 = screenHeight - statusHeight - paramSize - paramSize - 5;

        background = new TextureRegion(new Texture(Constants.BACKGROUND_LOCATION));
        batcher = new SpriteBatch();

        image = new Image(background);

        meteors = new Meteor[25];
        bg = new Group();
        fg = new Group();

        // bg is added to the stage before fg, so the background is drawn beneath the ship, rockets
        // and meteors.
        bg.addActor(image);
        rocketSpeed = Constants.getRocketSpeed(rocketSpeedSetting);

        // This only zeroes the counters in memory; setPrefs clears the reset flags later.
        if (globalPrefs.getBoolean("reset_destroyed")) {
            destroyed = 0;
        }
        if (globalPrefs.getBoolean("reset_escaped")) {
            escaped = 0;
        }

        setShipTexture();
        ship = new Ship(shipTexture);
        // The ship starts horizontally centered; setShipPos supplies its height.
        float shipx = screenWidth / 2 - ship.getWidth() / 2;

        //Rockets.
        for (int i = 0; i < rocket.length; i++) {
            rocket[i] = new Rocket(rocketTexture);
            rocket[i].setVisible(false);
            rocket[i].setDraw(true);
            fg.addActor(rocket[i]);
        }

        ship.setX(shipx);

        // Must run before shipHeightFloat is read on the next line.
        setShipPos();
        ship.setPosition(ship.getX(), shipHeightFloat);
        ship.setName("ship");
        fg.addActor(ship);

        for (int i = 0; i < meteors.length; i++) {
            // Even slots use the base texture and odd slots the alternate one; setPrefs keeps this
            // split when the colour changes.
            if (i % 2 == 0)
                meteors[i] = new Meteor(getMeteorTexture());
            else
                meteors[i] = new Meteor(getMeteorAltTexture());

            meteorsTouchable = globalPrefs.getBoolean(Constants.KEY_TOUCHABLE_ENEMIES);
            meteors[i].setTouchable(meteorsTouchable);

            meteorWidth = meteors[i].getWidth();
            meteorHeight = meteors[i].getHeight();
            // Random start anywhere on screen; nextInt throws IllegalArgumentException if the
            // screen is not larger than a meteor.
            meteors[i].setPosition(random.nextInt(screenWidth - (int) meteorWidth), random.nextInt(screenHeight - (int) meteorHeight));
            meteors[i].setOrigin(meteorWidth / 2, meteorHeight / 2);
            meteors[i].setName(Integer.toString(i));
            // Adds nothing when speedtoDraw matches none of the four speed names, so those meteors
            // only move by respawning.
            addActions(i);
            fg.addActor(meteors[i]);
        }

        // Counters at or above 999,999,999 are set to 99,999,999; setPrefs applies the same cap.
        if (destroyed >= 999999999)
            destroyed = 99999999;
        if (escaped >= 999999999)
            escaped = 99999999;

        // resize is only called here to stretch the background on screens wider or taller than
        // 2560 px.
        if (screenWidth > 2560 || screenHeight > 2560) {
            resize(screenWidth, screenHeight);
        }

        // The listener sits on the stage itself, so it sees touches anywhere on the screen, not
        // only on actors.
        stage.addListener(stageListener());
        stage.addActor(bg);
        stage.addActor(fg);
        Gdx.input.setInputProcessor(stage);
    }

    private void setShipPos() {
        // Percentage to pixels, for example 20 on a 1920 px screen gives 384.
        shipHeightFloat = screenHeight * ((float) shipHeightInt / 100);
    }

    private void setShipTexture() {
        // Each call creates a new Texture; the caller must dispose of the old ship texture, as
        // setPrefs does.
        shipTexture = new TextureRegion(new Texture(Constants.getPlayerTextures().get(shipTextureName)));
    }

    /**
     * For "Rainbow" it picks a random path from all enemy textures on every call, so each meteor
     * can get a different colour; otherwise it looks up the configured colour. Every call creates
     * a Texture that the meteor then owns.
     */
    private TextureRegion getMeteorTexture() {
        TextureRegion region;
        Map<String, String> textures = Constants.getEnemyTextures();

        if (!meteorColor.equals("Rainbow"))
            region = new TextureRegion(new Texture(textures.get(meteorColor)));
        else {
            List<String> colors = new ArrayList<>(textures.values());
            int rand = new Random().nextInt(colors.size());
            region = new TextureRegion(new Texture(colors.get(rand)));
        }

        return region;
    }

    /**
     * Same as getMeteorTexture, but draws from the alternate texture map used by odd slots.
     */
    private TextureRegion getMeteorAltTexture() {
        TextureRegion region;
        Map<String, String> altTextures = Constants.getEnemyAltTextures();

        if (!meteorColor.equals("Rainbow"))
            region = new TextureRegion(new Texture(altTextures.get(meteorColor)));
        else {
            List<String> colors = new ArrayList<>(altTextures.values());
            int rand = new Random().nextInt(colors.size());
            region = new TextureRegion(new Texture(colors.get(rand)));
        }

        return region;
    }


    /**
     * Releases the stage, fonts and every Texture created by the constructor and helpers,
     * including one per meteor; textureBg and myTextures are null-checked before disposal.
     */
    @Override
    public void dispose() {
        stage.dispose();
        game.dispose();
        if (textureBg != null)
            textureBg.dispose();
        batcher.dispose();
        font.dispose();
        font1.dispose();
        font2.dispose();
        font3.dispose();
        font4.dispose();
        font5.dispose();
        font6.dispose();
        if (myTextures != null)
            myTextures.dispose();
        background.getTexture().dispose();
        rocketTexture.getTexture().dispose();
        exp1.getTexture().dispose();
        exp2.getTexture().dispose();
        exp3.getTexture().dispose();
        exp4.getTexture().dispose();
        shipTexture.getTexture().dispose();
        for (Meteor meteor : meteors)
            meteor.getTexture().getTexture().dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }

    /**
     * Draws the stage first, then a second batch pass puts the mode text and explosions on top.
     * The same pass also runs the arcade banner state machine and steps explosion frames.
     */
    private void draw(float delta) {
        // First we clear the screen. Black in this case.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batcher.setProjectionMatrix(camera.combined);
        batcher.begin();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        batcher.end();

        batcher.begin();

        ////ARCADE MODE////
        if (!arcadeMode) {
            // 90,000,000,000 ns is 90 s; after that the invitation fades over 1000 frames, then
            // the timer restarts and the next showing moves to the other height.
            if (TimeUtils.nanoTime() - lastArcadeTime > 90000000000L && displayArcadeMessage) {
                if (fontAlpha > 0) {
                    fontAlpha -= .001f;
                    font.setColor(0, 1, 1, fontAlpha);
                    if (arcadeMessageLocation)
                        font.drawMultiLine(batcher, Constants.ARCADE_MESSAGE, arcadeMessageX, screenHeight / 1.25f);
                    else
                        font.drawMultiLine(batcher, Constants.ARCADE_MESSAGE, arcadeMessageX, screenHeight / 2);
                } else {
                    fontAlpha = 1;
                    arcadeMessageLocation = !arcadeMessageLocation;
                    lastArcadeTime = TimeUtils.nanoTime();
                }
            }
        } else {
            // Arcade HUD: lives on the first line and remaining meteors on the second.
            font.setColor(0, 1, 1, 1);
            font.draw(batcher, "Lives: " + arcadeLives, 0, fontHeight);

            // Counts visible meteors among active slots, for example 3 left to spawn and 2 on
            // screen gives toDestroy 5.
            currentlyVisibleMeteorCount = 0;
            for (int i = 0; i < numtoDraw; i++) {
                if (meteors[i].isVisible())
                    currentlyVisibleMeteorCount++;
            }

            toDestroy = arcadeMeteorCount + currentlyVisibleMeteorCount;

            font2.draw(batcher, "Meteors left: " + toDestroy, 0, fontHeight2);

            // When a level is cleared, this raises the banner flag, which stops spawning and
            // starts the next level banner.
            if (toDestroy == 0)
                arcadeMessageDelay = true;

            // Game over: GAME OVER flashes three times (about 300 frames), then all arcade state
            // is reset and relaxed mode resumes.
            if (arcadeLives <= 0) {
                if (arcadeMessageFlash >= 3) {
                    arcadeMessageDelay = true;
                    font3Alpha = 1;
                    arcadeMessageFlash = 0;
                    arcadeLevelint = 0;
                    arcadeLivesStreak = 0;
                    levelMessage = "";
                    arcadeLives = 3;
                    arcadeStartLength = 0;

                    arcadeMode = false;
                    //Reset meteor speed
                    speedtoDraw = "none";

                    // The flag makes setPrefs re-apply every preference that arcade mode had
                    // overridden, such as numtoDraw and rocket count.
                    globalPrefs.putBoolean(Constants.KEY_PREF_UPDATE_LISTENER, true);
                    globalPrefs.flush();
                } else {
                    if (font3Alpha > 0) {
                        font3Alpha -= .01f;
                        font3.setColor(0, 1, 1, font3Alpha);
                        font3.draw(batcher, Constants.GAME_OVER, gameOverWidth, screenHeight / 2);
                    } else {
                        font3Alpha = 1;
                        arcadeMessageFlash++;
                    }
                }
            } else {
                if (arcadeMessageDelay) {

                    // At level 0 the startup message shows for 15 s (15,000,000,000 ns) when
                    // enabled, then the level becomes 1 while the banner flag stays set, so the
                    // Level 1 banner follows.
                    if (arcadeLevelint == 0 && arcadeStartupMessage) {

                        if (arcadeStartLength == 0) {
                            arcadeStartLength = TimeUtils.nanoTime();
                        }
                        if (TimeUtils.nanoTime() < arcadeStartLength + 15000000000L) {
                            font6.drawMultiLine(batcher, Constants.ARCADE_START_MESSAGE,
                                    arcadeMessageX, screenHeight / 1.5f);
                        } else {
                            arcadeLevelint = 1;
                            arcadeStartLength = 0;
                        }
                    } else if (arcadeLevelint == 0 && !arcadeStartupMessage) {
                        arcadeLevelint = 1;
                    } else {
                        // The message describes the change setGamePrefs made when the streak
                        // reached its current value. A streak divisible by both 3 and 10, such as
                        // 30, shows only the speed message, matching setGamePrefs where the speed
                        // branch wins.
                        if (arcadeLivesStreak != 0 && arcadeLivesStreak % 3 == 0) {
                            levelMessage = "Rocket Speed Increased";
                        } else if (arcadeLivesStreak != 0 && arcadeLivesStreak % 10 == 0 && rocketNumberInt < 10) {
                            levelMessage = "Number of Rockets +1";
                        } else {
                            levelMessage = "";
                        }
                        font4.draw(batcher, levelMessage, levelMessageWidth, screenHeight / 2 - statusHeight);

                        // After three flashes the level is raised and the flag is set so
                        // setGamePrefs loads it. For example, after the Level 1 banner
                        // arcadeLevelint becomes 2 and highLevel records 1, so during play the
                        // counter is one above the banner last shown.
                        if (arcadeMessageFlash >= 3) {
                            arcadeMessageDelay = false;
                            font3Alpha = 1;
                            arcadeMessageFlash = 0;
                            arcadeLevelint++;
                            globalPrefs.putBoolean(Constants.KEY_PREF_UPDATE_LISTENER, true);
                            globalPrefs.flush();
                            if (arcadeLevelint > highLevel) {
                                highLevel = arcadeLevelint - 1;
                                globalPrefs.putInteger("high_level", highLevel);
                                globalPrefs.flush();
                            }

                        } else {
                            if (font3Alpha > 0) {
                                font3Alpha -= .01f;
                                font3.setColor(0, 1, 1, font3Alpha);
                                font3.draw(batcher, arcadeLevel + arcadeLevelint, arcadeLevelWidth, screenHeight / 2);
                            } else {
                                font3Alpha = 1;
                                arcadeMessageFlash++;
                            }
                        }
                    }
                }
            }
        }

        if (!arcadeMode) {
            if (displayCounters) {
                font1.draw(batcher, "Destroyed: " + destroyed, 0, fontHeight);
                font2.draw(batcher, "Escaped: " + escaped, 0, fontHeight2);
                font5.draw(batcher, "High Level: " + highLevel, 0, fontHeight3);
            }
        }
        // Explosions are only drawn and stepped for active slots; a slot at or beyond numtoDraw
        // keeps its state until it is active again.
        for (int i = 0; i < numtoDraw; i++) {
            if (exp1B[i])
                batcher.draw(exp1, expX[i], expY[i], explosionWidthHalf, explosionHeightHalf, exp1.getRegionWidth(), exp1.getRegionHeight(), 1f, 1f, expRotation[i]);
            else if (exp2B[i])
                batcher.draw(exp2, expX[i], expY[i], explosionWidthHalf, explosionHeightHalf, exp1.getRegionWidth(), exp1.getRegionHeight(), 1f, 1f, expRotation[i]);
            else if (exp3B[i])
                batcher.draw(exp3, expX[i], expY[i], explosionWidthHalf, explosionHeightHalf, exp1.getRegionWidth(), exp1.getRegionHeight(), 1f, 1f, expRotation[i]);
            else if (exp4B[i])
                batcher.draw(exp4, expX[i], expY[i], explosionWidthHalf, explosionHeightHalf, exp1.getRegionWidth(), exp1.getRegionHeight(), 1f, 1f, expRotation[i]);

            // Every 100 ms the slot advances one step, and at step 4 the explosion ends. The
            // timestamp is refreshed even when no explosion is running.
            if (TimeUtils.nanoTime() - lastExplosionTime[i] > 100000000) {

                if (exp[i] && expCount[i] < 4) {

                    if (expCount[i] == 0) {
                        exp1B[i] = true;
                    } else if (expCount[i] == 1) {
                        exp2B[i] = true;
                        exp1B[i] = false;
                    } else if (expCount[i] == 2) {
                        exp3B[i] = true;
                        exp2B[i] = false;
                    } else {
                        exp4B[i] = true;
                        exp3B[i] = false;
                    }
                    expCount[i]++;

                    if (expCount[i] == 4) {
                        exp[i] = false;
                        exp4B[i] = false;
                    }
                }
                lastExplosionTime[i] = TimeUtils.nanoTime();
            }
        }

        batcher.end();
    }

    @Override
    public void render(float delta) {
        drawRocket();
        checkIntersects();

        if (!arcadeMode) {
            setPrefs();
            // Relaxed mode tries one respawn every 100 ms (100,000,000 ns).
            if (TimeUtils.nanoTime() - lastMeteorTime > 100000000) {
                spawnMeteor(numtoDraw);
            }
        } else {
            setGamePrefs();
            // Spawn interval shrinks by 5 ms per level from 200 ms, for example 190 ms at level 2;
            // it reaches zero at level 40, after which a spawn is tried every frame.
            int levelDelay = 200000000 - (arcadeLevelint * 5000000);
            if (!arcadeMessageDelay && TimeUtils.nanoTime() - lastMeteorTime > levelDelay)
                spawnMeteorArcade();
        }
        drawShip();
        draw(delta);
    }

    /**
     * A pending launch resets the rocket to the ship's height and attaches a forever-repeating
     * climb of rocketSpeed px per 5 s. A rocket whose top passes the screen top is hidden and
     * stopped. Only the first rocketNumberInt rockets are handled.
     */
    private void drawRocket() {
        for (int i = 0; i < rocketNumberInt; i++) {
            if (rocketLaunch[i]) {
                rocket[i].clearActions();
                rocket[i].setPosition(rocket[i].newx, shipHeightFloat);
                rocket[i].setVisible(true);
                rocket[i].setDraw(false);
                rocketLaunch[i] = false;
                rocketMove[i].setAction(Actions.moveBy(0, rocketSpeed, 5));
                rocketMove[i].setCount(RepeatAction.FOREVER);
                rocket[i].addAction(rocketMove[i]);
            } else if (rocket[i].getY() > screenHeight - rocket[i].getHeight()) {
                rocket[i].setVisible(false);
                rocket[i].setDraw(true);
                rocket[i].clearActions();
            }
        }
    }

    /**
     * For each active meteor it handles three ways to blow up: the meteor's own exp flag, hitting
     * the ship when shipInter is on, or overlapping a visible rocket. Each one records the hit
     * position, restarts that slot's explosion and adds one to destroyed.
     */
    private void checkIntersects() {
        for (int i = 0; i < numtoDraw; i++) {
            ////INTERSECTS
            //Ship
            shipBounds.set(ship.getX(), ship.getY(), ship.getWidth(), ship.getHeight());
            //Meteors/asteroids
            meteorBounds.set(meteors[i].getX(), meteors[i].getY(), meteorWidth, meteorHeight);

            if (meteors[i].exp) {
                expX[i] = meteors[i].getX();
                expY[i] = meteors[i].getY();
                exp[i] = true;
                expCount[i] = 0;
                meteors[i].setExp(false);
                destroyed += 1;
            }

            // Requiring visibility keeps a hidden meteor from hitting the ship twice; a ship hit
            // costs a life and resets the streak even outside arcade mode, and setGamePrefs resets
            // lives when a run starts.
            if (shipInter && Intersector.overlaps(meteorBounds, shipBounds) && meteors[i].isVisible()) {
                meteors[i].setVisible(false);
                meteors[i].setDraw(true);
                expX[i] = meteors[i].getX();
                expY[i] = meteors[i].getY();
                exp[i] = true;
                expCount[i] = 0;
                meteors[i].setExp(false);
                destroyed += 1;
                if (arcadeLives > 0) {
                    arcadeLives--;
                    arcadeLivesStreak = 0;
                }
            }
            // rocketBounds and rocket both hold 10 entries. Hidden rockets are skipped so idle ones
            // never collide.
            for (int j = 0; j < rocketBounds.length; j++) {
                if (rocket[j].isVisible()) {
                    rocketBounds[j].set(rocket[j].getX(), rocket[j].getY(), rocket[j].getWidth(), rocket[j].getHeight());
                    if (Intersector.overlaps(meteorBounds, rocketBounds[j]) && meteors[i].isVisible()) {
                        meteors[i].setVisible(false);
                        // With rocketMultiple the rocket stays visible and keeps flying, so one
                        // rocket can destroy several meteors.
                        if (!rocketMultiple) {
                            rocket[j].setVisible(false);
                            rocket[j].setDraw(true);
                        }
                        meteors[i].setDraw(true);
                        expX[i] = meteors[i].getX();
                        expY[i] = meteors[i].getY();
                        exp[i] = true;
                        expCount[i] = 0;
                        meteors[i].setExp(false);
                        destroyed += 1;
                    }
                }
            }
        }
    }

    /**
     * Opens the preferences every frame but only applies changes while the update flag is set,
     * clearing it first. It always stores the destroyed and escaped counters and flushes.
     */
    private void setPrefs() {
        //Read preferences
        final Preferences prefs = Gdx.app.getPreferences(Constants.KEY_PREFS);
        if (prefs.getBoolean(Constants.KEY_PREF_UPDATE_LISTENER)) {
            globalPrefs.putBoolean(Constants.KEY_PREF_UPDATE_LISTENER, false);
            if (destroyed >= 999999999)
                destroyed = 99999999;
            if (escaped >= 999999999)
                escaped = 99999999;
            String numMeteors = prefs.getString(Constants.KEY_NUMBER_ENEMIES);
            shipInter = prefs.getBoolean(Constants.KEY_INTERSECT_PLAYER);

            if (arcadeStartupMessage != prefs.getBoolean(Constants.KEY_DISPLAY_ARCADE_START))
                arcadeStartupMessage = globalPrefs.getBoolean(Constants.KEY_DISPLAY_ARCADE_START);
            if (displayArcadeMessage != prefs.getBoolean(Constants.KEY_DISPLAY_ARCADE))
                displayArcadeMessage = prefs.getBoolean(Constants.KEY_DISPLAY_ARCADE);
            if (displayCounters != prefs.getBoolean(Constants.KEY_DISPLAY_COUNTERS))
                displayCounters = prefs.getBoolean(Constants.KEY_DISPLAY_COUNTERS);

            //Set ship height if it is changed
            if (shipHeightInt != prefs.getInteger(Constants.KEY_HEIGHT_PLAYER)) {
                shipHeightInt = prefs.getInteger(Constants.KEY_HEIGHT_PLAYER);
                setShipPos();
            }

            //Change the texture if the preference is changed
            if (!shipTextureName.equals(prefs.getString(Constants.KEY_TEXTURE_PLAYER))) {
                shipTextureName = prefs.getString(Constants.KEY_TEXTURE_PLAYER);
                shipTexture.getTexture().dispose();
                setShipTexture();
                ship.setTexture(shipTexture);
            }

            if (!meteorColor.equals(prefs.getString(Constants.KEY_COLOR_ENEMIES))) {
                meteorColor = prefs.getString(Constants.KEY_COLOR_ENEMIES);
                // All 25 slots are retextured, active or not, and each old texture is disposed
                // before its replacement is made.
                for (int i = 0; i < meteors.length; i++) {
                    meteors[i].getTexture().getTexture().dispose();
                    if (i % 2 == 0)
                        meteors[i].setTexture(getMeteorTexture());
                    else
                        meteors[i].setTexture(getMeteorAltTexture());
                }
            }

            if (prefs.getBoolean("reset_destroyed")) {
                destroyed = 0;
                prefs.putBoolean("reset_destroyed", false);
                prefs.flush();
            }

            if (prefs.getBoolean("reset_escaped")) {
                escaped = 0;
                prefs.putBoolean("reset_escaped", false);
                prefs.flush();

            }

            if (meteorsTouchable != prefs.getBoolean(Constants.KEY_TOUCHABLE_ENEMIES)) {
                meteorsTouchable = prefs.getBoolean(Constants.KEY_TOUCHABLE_ENEMIES);
                for (int i = 0; i < meteors.length; i++) {
                    meteors[i].setTouchable(meteorsTouchable);
                }
            }

            int numMeteorsInt = Integer.parseInt(numMeteors);

            // When the count drops to 5, 10 or 15, slots from the new count upward are hidden and
            // freed; any other value hides nothing, and slots below the count keep their current
            // state.
            if (numMeteorsInt != numtoDraw) {

                numtoDraw = numMeteorsInt;

                if (numMeteorsInt == 5) {
                    for (int i = numtoDraw; i < meteors.length; i++) {
                        meteors[i].setVisible(false);
                        meteors[i].setDraw(true);
                    }
                } else if (numMeteorsInt == 10) {
                    for (int i = numtoDraw; i < meteors.length; i++) {
                        meteors[i].setVisible(false);
                        meteors[i].setDraw(true);
                    }

                } else if (numMeteorsInt == 15) {
                    for (int i = numtoDraw; i < meteors.length; i++) {
                        meteors[i].setVisible(false);
                        meteors[i].setDraw(true);
                    }
                }
            }

            String speedMeteors = prefs.getString(Constants.KEY_SPEED_ENEMIES);
            // A speed change clears and rebuilds the actions of all 25 meteors, which also drops
            // any arcade actions still attached.
            if (!speedMeteors.equals(speedtoDraw)) {
                speedtoDraw = speedMeteors;
                for (int i = 0; i < meteors.length; i++) {
                    meteors[i].clearActions();
                    addActions(i);
                }
            }

            if (!rocketSpeedSetting.equals(prefs.getString(Constants.KEY_SPEED_PROJECTILE))) {
                rocketSpeedSetting = prefs.getString(Constants.KEY_SPEED_PROJECTILE);
                rocketSpeed = Constants.getRocketSpeed(rocketSpeedSetting);
            }
            // Re-parsed every time the flag is set; it also restores the player's rocket settings
            // after arcade mode overrode them.
            rocketNumberInt = Integer.parseInt(prefs.getString(Constants.KEY_NUMBER_PROJECTILE));
            rocketMultiple = prefs.getBoolean(Constants.KEY_MULTIPLE_PROJECTILE);
        }
        // Stored every frame, even without changes, so the counters persist across restarts.
        globalPrefs.putInteger("meteors_destroyed", destroyed);
        globalPrefs.putInteger("meteors_escaped", escaped);
        globalPrefs.flush();
    }

    private void drawShip() {
        // The touch handler and resize call setDraw(true); when redraw is set, the ship is put
        // back at shipHeightFloat, so a height change takes effect on the next touch or resize.
        if (ship.redraw) {
            ship.setPosition(ship.getX(), shipHeightFloat);
            ship.setVisible(true);
            ship.setDraw(false);
        }
    }

    /**
     * Each speed moves the meteor down a fixed distance plus a random extra every 5 s, repeating
     * forever, with every third slot spinning the opposite way. Slow falls 500..749 px, Medium
     * 1000..1249, Fast 1334..1833, and Insane 2500..2999.
     */
    private void addActions(int i) {
        int low = 500;
        int med = -1000;
        int high = -1334;
        int max = -2500;
        int tinyrand = random.nextInt(125);
        int slowrand = random.nextInt(250);
        // The positive 500 is used as the bound here before low is negated for the Slow distance.
        int fastrand = random.nextInt(low);

        low = -low;

        if (speedtoDraw.equals("Slow")) {

            if (i % 3 == 0) {
                slowloop[i].setAction(Actions.parallel(Actions.moveBy(0, low - slowrand, 5), Actions.rotateBy(tinyrand + 180, 5)));
            } else {
                slowloop[i].setAction(Actions.parallel(Actions.moveBy(0, low - slowrand, 5), Actions.rotateBy(-180 - tinyrand, 5)));
            }
            slowloop[i].setCount(RepeatAction.FOREVER);
            meteors[i].addAction(slowloop[i]);
        } else if (speedtoDraw.equals("Medium")) {
            if (i % 3 == 0) {
                mediumloop[i].setAction(Actions.parallel(Actions.moveBy(0, med - slowrand, 5), Actions.rotateBy(tinyrand + 270, 5)));
            } else {
                mediumloop[i].setAction(Actions.parallel(Actions.moveBy(0, med - slowrand, 5), Actions.rotateBy(-270 - tinyrand, 5)));
            }
            mediumloop[i].setCount(RepeatAction.FOREVER);
            meteors[i].addAction(mediumloop[i]);
        } else if (speedtoDraw.equals("Fast")) {
            if (i % 3 == 0)
                fastloop[i].setAction(Actions.parallel(Actions.moveBy(0, high - fastrand, 5), Actions.rotateBy(slowrand + 360, 5)));
            else
                fastloop[i].setAction(Actions.parallel(Actions.moveBy(0, high - fastrand, 5), Actions.rotateBy(-360 - slowrand, 5)));

            fastloop[i].setCount(RepeatAction.FOREVER);
            meteors[i].addAction(fastloop[i]);
        } else if (speedtoDraw.equals("Insane")) {
            if (i % 3 == 0)
                insaneloop[i].setAction(Actions.parallel(Actions.moveBy(0, max - fastrand, 5), Actions.rotateBy(slowrand + 630, 5)));
            else
                insaneloop[i].setAction(Actions.parallel(Actions.moveBy(0, max - fastrand, 5), Actions.rotateBy(-630 - slowrand, 5)));

            insaneloop[i].setCount(RepeatAction.FOREVER);
            meteors[i].addAction(insaneloop[i]);
        }
    }

    /**
     * Respawns the first free slot or the first that fell fully below the bottom (y below minus
     * its height), counting the latter as escaped. It moves at most one meteor per call, placing
     * it just above the top at a random x.
     */
    private void spawnMeteor(int numtoDraw) {
        for (int i = 0; i < numtoDraw; i++) {
            if (meteors[i].redraw || meteors[i].getY() < -meteors[i].getHeight()) {
                if (meteors[i].getY() < -meteors[i].getHeight())
                    escaped = escaped + 1;
                meteors[i].setPosition(random.nextInt(screenWidth - (int) meteors[i].getWidth()), screenHeight);
                meteors[i].setVisible(true);
                meteors[i].setDraw(false);
                break;
            }
        }
        // Updated even when nothing respawned, so attempts stay 100 ms apart.
        lastMeteorTime = TimeUtils.nanoTime();
    }

    @Override
    public void resize(int width, int height) {
        screenHeight = height;
        screenWidth = width;

        BitmapFont.TextBounds bounds = font.getBounds(Constants.ARCADE_MESSAGE);
        arcadeMessageX = (screenWidth - bounds.width) / 2;

        arcadeLevelWidth = (screenWidth - font3.getBounds(arcadeLevel + arcadeLevelint).width) / 2;
        gameOverWidth = (screenWidth - font3.getBounds(Constants.GAME_OVER).width) / 2;
        levelMessageWidth = (screenWidth - font4.getBounds("Number of Rockets +1 ").width) / 2;

        camera.setToOrtho(false, width, height);
        camera.update();
        stage.getViewport().update(width, height);
        setShipPos();

        ship.setX(width / 2 - ship.getWidth() / 2);
        ship.setDraw(true);

        fontHeight = screenHeight - statusHeight;
        fontHeight2 = screenHeight - statusHeight - paramSize - 5;
        fontHeight3 = screenHeight - statusHeight - paramSize - paramSize - 5;

        //Stretch the background on screens larger than 2560 px
        if (width > 2560) {
            image.setWidth(width);
        }
        if (height > 2560) {
            image.setHeight(height);
        }
        // y is in [height/2, 1.5 x height), for example 960..2879 on a 1920 px screen, so most
        // meteors start off screen and fall in.
        for (int i = 0; i < meteors.length; i++) {
            meteors[i].setPosition(random.nextInt(screenWidth - (int) meteorWidth),
                    random.nextInt(screenHeight) + screenHeight / 2);
        }
    }

    private InputListener stageListener() {
        // Returning true from touchDown makes the stage send this listener the rest of the touch.
        return new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer,
                                      int button) {

                if (!arcadeMode) {
                    // Only taps on the ship count toward arcade mode. Five quick taps are needed:
                    // the first resets the count to 0, and taps two to five each come within 750
                    // ms and raise it to 4.
                    if (ship.hit(x, y)) {
                        if (TimeUtils.nanoTime() - lastTouchTime < 750000000)
                            rapidTouches++;
                        else
                            rapidTouches = 0;
                        if (rapidTouches >= 4) {
                            rapidTouches = 0;
                            arcadeMode = true;
                            globalPrefs.putBoolean(Constants.KEY_PREF_UPDATE_LISTENER, true);
                            globalPrefs.flush();
                        }
                        lastTouchTime = TimeUtils.nanoTime();
                    } else {
                        rapidTouches = 0;
                    }
                }

                // Every touch centers the ship on the touch x and arms the first free rocket among
                // the active ones; if none is free, no rocket fires.
                ship.setX(x - ship.getWidth() / 2);
                ship.setDraw(true);
                for (int i = 0; i < rocketNumberInt; i++) {
                    if (rocket[i].redraw) {
                        nextRocket = i;
                        rocketLaunch[nextRocket] = true;
                        rocket[nextRocket].setX(x);
                        break;
                    }
                }
                return true;
            }
        };
    }

    /**
     * Fall distance per 5 s grows with the logarithm of the level: round(500 x (ln(level + 1) +
     * 1)). For example level 0 gives 500 and level 2 gives 1049, plus a random extra up to half of
     * that, with a matching spin.
     */
    private void addArcadeActions(int i) {

        //Level
        int arcadeSpeed = Math.round((float) (500 * (Math.log(arcadeLevelint + 1) + 1)));
        int arcadeRand = random.nextInt(arcadeSpeed / 2);
        arcadeSpeed = -arcadeSpeed;

        if (i % 3 == 0) {
            arcadeloop[i].setAction(Actions.parallel(Actions.moveBy(0, arcadeSpeed - arcadeRand, 5), Actions.rotateBy((arcadeRand + 180), 5)));
        } else {
            arcadeloop[i].setAction(Actions.parallel(Actions.moveBy(0, arcadeSpeed - arcadeRand, 5), Actions.rotateBy((-180 - arcadeRand), 5)));
        }
        arcadeloop[i].setCount(RepeatAction.FOREVER);
        meteors[i].addAction(arcadeloop[i]);
    }

    /**
     * While meteors remain to spawn, it works like spawnMeteor, but an escape also costs a life
     * and each spawn lowers the count. Afterwards it only retires meteors that fell out, so
     * toDestroy, computed by draw on the last frame, can reach 0.
     */
    private void spawnMeteorArcade() {
        if (arcadeMeteorCount > 0) {
            for (int i = 0; i < numtoDraw; i++) {
                if (meteors[i].redraw || meteors[i].getY() < -meteors[i].getHeight()) {
                    if (meteors[i].getY() < -meteors[i].getHeight()) {
                        escaped++;
                        if (arcadeLives > 0) {
                            arcadeLives--;
                            arcadeLivesStreak = 0;
                        }
                    }
                    meteors[i].setPosition(random.nextInt(screenWidth - (int) meteors[i].getWidth()), screenHeight);
                    meteors[i].setVisible(true);
                    meteors[i].setDraw(false);
                    arcadeMeteorCount--;
                    break;
                }
            }
            lastMeteorTime = TimeUtils.nanoTime();
        } else if (toDestroy > 0) {
            for (int i = 0; i < numtoDraw; i++) {
                if (meteors[i].getY() < -meteors[i].getHeight() && meteors[i].isVisible()) {
                    escaped++;
                    if (arcadeLives > 0) {
                        arcadeLives--;
                        arcadeLivesStreak = 0;
                    }
                    meteors[i].setVisible(false);
                    // setDraw(false) keeps this hidden slot from being reused until setGamePrefs
                    // resets every meteor at the next level.
                    meteors[i].setDraw(false);
                    break;
                }
            }
            lastMeteorTime = TimeUtils.nanoTime();
        }
    }

    /**
     * Runs only when the update flag is set: on entry to arcade mode and after each level banner.
     * It parks every meteor hidden at the top, retires all rockets, clears the flag, and then sets
     * up either a fresh run or the next level.
     */
    private void setGamePrefs() {
        if (globalPrefs.getBoolean(Constants.KEY_PREF_UPDATE_LISTENER)) {
            for (int i = 0; i < meteors.length; i++) {
                meteors[i].setY(screenHeight);
                meteors[i].setVisible(false);
                meteors[i].setDraw(true);
            }
            for (int i = 0; i < rocket.length; i++) {
                rocket[i].setVisible(false);
                rocket[i].setDraw(true);
                rocket[i].clearActions();
            }
            globalPrefs.putBoolean(Constants.KEY_PREF_UPDATE_LISTENER, false);
            globalPrefs.flush();
            // Level 0 means a fresh run, so the player's settings give way to fixed arcade rules.
            // Clearing rocketSpeedSetting makes the next setPrefs in relaxed mode see a change in
            // pref_rocket_speed and recompute rocketSpeed.
            if (arcadeLevelint == 0) {
                arcadeLives = 3;
                rocketNumberInt = 3;
                arcadeLevelint = 0;
                arcadeLivesStreak = 0;
                levelMessage = "";
                rocketSpeed = Constants.ROCKET_SPEED_SLOW;
                rocketSpeedSetting = "";
                rocketMultiple = true;
                shipInter = true;
                meteorsTouchable = true;
                for (int i = 0; i < meteors.length; i++)
                    meteors[i].setTouchable(meteorsTouchable);
                arcadeMeteorCount = 10;
                numtoDraw = 5;
                for (int i = 0; i < meteors.length; i++) {
                    meteors[i].clearActions();
                    addArcadeActions(i);
                }
            } else {
                // Each level holds level + 8 meteors, and the streak grows by one per level
                // started.
                arcadeMeteorCount = arcadeLevelint + 8;

                arcadeLivesStreak++;

                // Every third level in a streak adds 100 to rocket speed; otherwise every tenth
                // adds a rocket, up to 10.
                if (arcadeLivesStreak % 3 == 0) {
                    rocketSpeed = rocketSpeed + 100;
                } else if (arcadeLivesStreak != 0  && arcadeLivesStreak % 10 == 0 && rocketNumberInt < 10) {
                    rocketNumberInt++;
                }

                // Even levels add one active meteor slot, up to 20.
                if (arcadeLevelint % 2 == 0 && numtoDraw < 20)
                    numtoDraw++;
                for (int i = 0; i < meteors.length; i++) {
                    meteors[i].clearActions();
                    addArcadeActions(i);
                }
            }
        }
    }
}

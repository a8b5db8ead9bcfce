package obtetec.poc_3dinnotech.open_gl.views.sprites;

import app.gl.Drawable2d;
import app.gl.ExternalTexture;
import app.gl.GlUtil;
import app.gl.TextureDrawer;

import app.config.SafeRunner;
import app.media.RecorderController;

import camera.video.VideoFormats;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

/**
 * Bitmap drawn as a GL texture whose alpha fades in or out according to spriteState.
 */
public class TextureSprite implements Sprite {
    private static final int STATE_DRAW_REGULAR_STATE = 20;
    private static final int STATE_DRAW_ALPHA_GLESP_INC = 21;
    private static final int STATE_DRAW_ALPHA_GLESP_DEC = 22;
    private static final int STATE_DRAW_NO_DRAW = 23;

    private TextureDrawer mRect;
    private ExternalTexture mProgram = null;
    float xStartPercentageBottomLeftPoint, yStartPercentageBottomLeftPoint;
    SpriteCallback generalSpritesCallBack;
    boolean DEBUG_LOWERING_OPACITY = false;
    long DEBUG_DRAW_NUM = 0;

    /**
     * Stays -1 until initSprite or setSpriteIdInDB; SpriteManager finds sprites for removal by
     * this id.
     */
    long spriteIdInDB = -1;

    // Sprite state (fade-in, fade-out etc.)
    int spriteState = STATE_DRAW_REGULAR_STATE;
    /**
     * Source bitmap size, kept after the bitmap is recycled.
     */
    int bitmapWidth = -1;
    int bitmapHeight = -1;
    // Scaled size the rectangle is drawn at; changeScreenPosition sizes the rectangle from these.
    private int drawnWidth = -1;
    private int drawnHeight = -1;

    /**
     * Must run on the GL thread and only after initSprite; programId -1 marks the program as
     * deleted.
     */
    private void runRelease() {
        ExternalTexture program = mProgram;
        GLES20.glDeleteProgram(program.programId);
        program.programId = -1;
        GLES20.glDeleteTextures(1, new int[]{mRect.textureId}, 0);
    }

    @Override
    public void release() {
        // Deferred to the renderer's GL thread because GL calls need the thread that owns the
        // context. Without a renderer there is no context left, and the failure is only logged.
        SafeRunner.runAllSafely(() -> RecorderController.getInstance().glRenderer.runOnGlThread(() -> {
            runRelease();
        }));
    }

    @Override
    public void draw(float[] mvpMatrix) {
        // Nothing is drawn until initSprite has run.
        if (mProgram == null)
            return;

        if (spriteState == STATE_DRAW_NO_DRAW)
            return;

        switch (spriteState) {
            // Each frame adds 0.03, so a fade from 0 takes about 34 frames (34 × 0.03 = 1.02)
            // before it is clamped to 1.
            case STATE_DRAW_ALPHA_GLESP_INC: // fade in
                mRect.setAlpha(mRect.getAlpha() + 0.03f);
                if (mRect.getAlpha() >= 1.0f) {
                    mRect.setAlpha(1.0f);
                    spriteState = STATE_DRAW_REGULAR_STATE;
                }
                break;
            case STATE_DRAW_ALPHA_GLESP_DEC: // fade out
                mRect.setAlpha(mRect.getAlpha() - 0.03f);
                if (mRect.getAlpha() <= 0.0f) {
                    mRect.setAlpha(0.0f);
                    spriteState = STATE_DRAW_NO_DRAW;

                    // The frame that reaches zero is not drawn at all.
                    return;
                }
                break;
        }

        // The fade-out callback below can fire on more than one frame (about 0.06 and 0.03) before
        // NO_DRAW is reached.
        mRect.draw(mProgram, mvpMatrix, GlUtil.IDENTITY_MATRIX);

        // If we're fading out the sprite and it is at the lowest transparency value
        if (spriteState == STATE_DRAW_ALPHA_GLESP_DEC && mRect.getAlpha() <= 0.06f) {
            // Let the caller know we've faded our sprite out
            if (generalSpritesCallBack != null)
                generalSpritesCallBack.onSpriteFadedOut(spriteIdInDB);
        }
    }

    @Override
    public void resolutionChanged() {
        // Nothing so far
    }

    /**
     * Keeps the bitmap's own width, so the scale multiplier is 1. The bitmap is recycled, so
     * callers must not use it afterwards.
     */
    public void initSprite(Bitmap bitmap, int screenWidth, int screenHeight, float xStartRatio,
                           float yStartRatio, long spriteIdInDB, SpriteCallback spritesCallback) {
        initSprite(bitmap, bitmap.getWidth(), screenWidth, screenHeight, xStartRatio, yStartRatio, spriteIdInDB, spritesCallback);
    }

    @Override
    public long getSpriteIdInDB() {
        return spriteIdInDB;
    }

    /**
     * The generic return lets subclasses chain calls; the unchecked cast only works if T matches
     * the runtime type.
     */
    public <T extends TextureSprite> T setSpriteIdInDB(long spriteIdInDb) {
        this.spriteIdInDB = spriteIdInDb;
        return (T) this;
    }

    /**
     * Issues GL calls, so it must run on the GL thread. Positions are ratios of the screen size.
     */
    public void initSprite(Bitmap bitmap, int providedNewBitmapWidth, int screenWidth, int screenHeight, float xStartPercentageBottomLeftPoint, float yStartPercentageBottomLeftPoint, long spriteIdInDB, SpriteCallback spritesCallBack) {
        generalSpritesCallBack = spritesCallBack;
        this.spriteIdInDB = spriteIdInDB;
        // Store the start position
        this.xStartPercentageBottomLeftPoint = xStartPercentageBottomLeftPoint;
        this.yStartPercentageBottomLeftPoint = yStartPercentageBottomLeftPoint;

        // Scale the height to the requested width, keeping the aspect ratio
        float bitmapScaleMultiplier = providedNewBitmapWidth / (float) bitmap.getWidth();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        int newBitmapWidth = providedNewBitmapWidth;
        // Example: a 400x100 bitmap with a requested width of 200 gives a multiplier of 0.5 and a
        // height of 50.
        int newBitmapHeight = Math.round(bitmapHeight * bitmapScaleMultiplier);
        drawnWidth = newBitmapWidth;
        drawnHeight = newBitmapHeight;

        // Calling this again deletes the previous program and texture before replacing them.
        if (mProgram != null) {
            GLES20.glDeleteTextures(1, new int[]{mRect.textureId}, 0);
            GLES20.glDeleteProgram(mProgram.programId);
            mProgram.programId = -1;
        }

        mProgram = new ExternalTexture(ExternalTexture.TextureTarget.TEXTURE_2D);
        Drawable2d drawable = new Drawable2d();
        drawable.lastViewportWidth = -15;
        drawable.lastViewportHeight = -15;
        drawable.state = 2;

        // Create rectangle shape
        drawable.adjust(screenWidth, screenHeight, xStartPercentageBottomLeftPoint, yStartPercentageBottomLeftPoint, newBitmapWidth, newBitmapHeight);
        mRect = new TextureDrawer(drawable);

        // Create the texture
        int textureHandle = mProgram.createTexture();
        mRect.textureId = textureHandle;

        // The texture is bound to unit 0 first so that texImage2D uploads into this texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mProgram.glTarget, textureHandle);
        GLES20.glEnable(GLES20.GL_BLEND); // enable alpha
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Load the bitmap into the texture
        GLUtils.texImage2D(mProgram.glTarget, 0, GLES20.GL_RGBA, bitmap, 0);
        // GL keeps its own copy after the upload, so the bitmap can be recycled here.
        bitmap.recycle();

        // Apply an identity transform to the rect's matrix
        float[] drawingMatrix = new float[16];
        Matrix.setIdentityM(drawingMatrix, 0);
        Matrix.translateM(drawingMatrix, 0, 0.0f, 0.0f, 0.0f);
        Matrix.scaleM(drawingMatrix, 0, 1.0f, 1.0f, 1.0f);
        float[] rectMatrix = mRect.modelViewMatrix;
        // The clone is needed because multiplyMM results are undefined when the output overlaps an
        // input.
        Matrix.multiplyMM(rectMatrix, 0, rectMatrix.clone(), 0, drawingMatrix, 0);
    }

    private void setSpriteState(int newState) {
        spriteState = newState;
    }

    public int getSpriteState() {
        return spriteState;
    }

    /**
     * x and y are ratios of the preview size.
     */
    private void startFadeIn(float x, float y, boolean isFirstStart) {
        mRect.setAlpha(0.00f);
        Size size = VideoFormats.getPreviewSize();
        changeScreenPosition(size.getWidth(), size.getHeight(), x, y);
        if (spriteState == STATE_DRAW_REGULAR_STATE)
            return;

        setSpriteState(STATE_DRAW_ALPHA_GLESP_INC);

        if (isFirstStart || mRect.getAlpha() >= 0.5f)
            opacityObserver();
        else
            mRect.setAlpha(0.06f);
    }

    /**
     * Does nothing if the sprite is already hidden.
     */
    private void startFadeOut() {
        if (spriteState == STATE_DRAW_NO_DRAW)
            return;

        setSpriteState(STATE_DRAW_ALPHA_GLESP_DEC);
        opacityObserver();
    }

    /**
     * Hides the sprite immediately, without a fade and without the fade-out callback.
     */
    public void setInvisible() {
        mRect.setAlpha(0.00f);
        spriteState = STATE_DRAW_NO_DRAW;
    }

    /**
     * Applies the requested state and its alpha; x and y are used only when fading in.
     */
    public void setState(int state, float x, float y) {
        if (state == STATE_DRAW_REGULAR_STATE) {
            mRect.setAlpha(1.0f);
            setSpriteState(state);
        } else if (state == STATE_DRAW_ALPHA_GLESP_INC) {
            setSpriteState(state);
            startFadeIn(x, y, true);
        } else if (state == STATE_DRAW_ALPHA_GLESP_DEC)
            startFadeOut();
        else // STATE_DRAW_NO_DRAW
            setInvisible();
    }

    public void changeScreenPosition(int screenX, int screenY, float newX, float newY) {
        mRect.drawable.adjust(screenX, screenY, newX, newY, drawnWidth, drawnHeight);
    }

    /**
     * Steps alpha every 30 ms on the main thread while draw also steps it per frame, so a fade can
     * finish sooner than about one second.
     */
    public void opacityObserver() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() { // not in gles thread
                if (spriteState == STATE_DRAW_NO_DRAW)
                    return;

                if (spriteState == STATE_DRAW_ALPHA_GLESP_INC) { // fade in
                    mRect.setAlpha(mRect.getAlpha() + 0.03f);
                    // Fade-in snaps to full opacity once alpha reaches 0.94.
                    if (mRect.getAlpha() >= 0.94f) {
                        mRect.setAlpha(1.0f);
                        setSpriteState(STATE_DRAW_REGULAR_STATE);
                    } else
                        mainHandler.postDelayed(this, 30);
                } else if (spriteState == STATE_DRAW_ALPHA_GLESP_DEC) { // fade out
                    mRect.setAlpha(mRect.getAlpha() - 0.03f);
                    if (mRect.getAlpha() <= 0.0f) {
                        mRect.setAlpha(0.0f);
                        setSpriteState(STATE_DRAW_NO_DRAW);

                        return;
                    } else
                        mainHandler.postDelayed(this, 30);
                }

                // If we're fading out the sprite and it is at the lowest transparency value
                if (spriteState == STATE_DRAW_ALPHA_GLESP_DEC && mRect.getAlpha() <= 0.06f) {
                    // Let the caller know we've faded our sprite out
                    if (generalSpritesCallBack != null)
                        generalSpritesCallBack.onSpriteFadedOut(spriteIdInDB);
                }

            }
        };
        // The first step runs right away; later steps repost themselves until the fade ends.
        mainHandler.post(myRunnable);
    }
}

/*
 * Base for texture sprites that rebuild their content only when the viewport size changes. draw
 * compares the size with the last one rendered and, on a change, calls render with the larger side
 * divided by 1920 before drawing the texture.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Size;

import androidx.annotation.Keep;

import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;
import obtetec.poc_3dinnotech.open_gl.views.sprites.TextureSprite;

@Keep
public class GrSpriteBase extends TextureSprite {

	static public class Exception extends java.lang.Exception {
		public Exception() { super(); }
		public Exception(String msg) { super(msg); }
	}

	protected final Context context;
	protected Size renderedForSize = null;

	static final String TAG = GrSpriteBase.class.getSimpleName();

	public GrSpriteBase(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack) {
		this.context = context;
		super.setSpriteIdInDB(spriteIdInDB);
	}

	public void render() {}
	public void render(Size canvasSize, float relativeFactor) { render(); }

	@Override
	public void draw(float [] mvp) {
		int [] dims = new int[4];
		// The viewport is returned as x, y, width, height, so entries 2 and 3 are the size.
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, dims, 0);
		draw(new Size(dims[2], dims[3]), mvp);
	}

	@Override
	public void draw(Size canvasSize, float [] mvp) {
		if (!canvasSize.equals(renderedForSize)) {
			renderedForSize = canvasSize;
			// Example: a 1280x720 viewport gives a factor of 1280/1920 ≈ 0.667.
			render(renderedForSize, Math.max(renderedForSize.getWidth(),
				renderedForSize.getHeight()) / 1920.f);
		}
		super.draw(mvp);
	}

	/**
	 * Clearing the stored size forces render on the next draw.
	 */
	public void invalidate() {
		renderedForSize = null;
	}

}

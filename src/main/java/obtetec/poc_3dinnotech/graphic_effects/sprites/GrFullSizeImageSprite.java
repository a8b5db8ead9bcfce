/*
 * Sprite that draws the app's full-size image file at the origin of the canvas, passing the canvas
 * width as its width argument. Instances are built reflectively through
 * GrImageSprite.createSprite.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.Keep;

import java.io.File;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

@Keep public class GrFullSizeImageSprite extends GrImageSprite {

	static final String TAG = GrFullSizeImageSprite.class.getSimpleName();

	public GrFullSizeImageSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack) {
		super(context, spriteIdInDB, generalSpritesCallBack);
	}

	/**
	 * Delegates to createSprite with this class; that reflective lookup needs the (Context, long,
	 * SpriteCallback) constructor above.
	 */
	public static GrFullSizeImageSprite createUserConfiguredLogo(Context context, long spriteIdInDB,
																 SpriteCallback generalSpritesCallBack) {
		return GrImageSprite.createSprite(context, spriteIdInDB, generalSpritesCallBack, GrFullSizeImageSprite.class);
	}

	@Override
	public File getBitmapFile() {
		return App.self().getFullSizeImageFile();
	}

	@Override
	public void render(Size canvasSize, float relativeFactor) {
		Bitmap bitmap = super.getRawBitmap();

		// If the file is missing or fails to decode, nothing is set up, and draw will not call
		// render again until the canvas size changes or invalidate is called.
		if (bitmap == null) return;

		int screenWidth = canvasSize.getWidth();
		int screenHeight = canvasSize.getHeight();
		float x = 0, y = 0;

		initSprite(bitmap, canvasSize.getWidth(), screenWidth, screenHeight, x, y,
			super.getSpriteIdInDB(), generalSpritesCallBack);
	}

}

/*
 * Draws the user's logo image, scaled from a preferred width and placed by a position code, both
 * read from shared preferences. Edge margins come from remote configuration. The width scales with
 * the larger canvas side against a 1920 reference.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import app.config.AppPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.Keep;

import java.io.File;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

@Keep public class GrLogoSprite extends GrImageSprite {
	
	static final String TAG = GrLogoSprite.class.getSimpleName();

	public GrLogoSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack) {
		super(context, spriteIdInDB, generalSpritesCallBack);
	}

	public static GrLogoSprite createUserConfiguredLogo(Context context, long spriteIdInDB,
							    SpriteCallback generalSpritesCallBack) {
		return GrImageSprite.createSprite(context, spriteIdInDB, generalSpritesCallBack, GrLogoSprite.class);
	}

	@Override
	public File getBitmapFile() {
		return App.self().getLogoFile();
	}
	
	@Override 
	public void render(Size canvasSize, float relativeFactor) {
		Bitmap logo = super.getRawBitmap();

		if (logo == null) return;

		final SharedPreferences prefs = AppPreferences.getInstance().prefs;
		final int desiredLogoWidth = prefs.getInt("gl_desired_logo_width", 150);
		final int logoPositionId = prefs.getInt("gl_logo_position_code", 0);

 		float screenHeight = canvasSize.getHeight();
		float screenWidth = canvasSize.getWidth();
		float minCanvasWidth = Math.max(screenWidth, screenHeight);

		// Example: a desired width of 150 on a 1280x720 canvas gives 1280*150/1920 = 100; the
		// height keeps the bitmap's aspect ratio.
		float logoWidth = minCanvasWidth * desiredLogoWidth / 1920;
		float logoHeight = logo.getHeight() * (logoWidth / logo.getWidth());

		float x = 0, y = 0;

		long logoYMargin = App.self().getRemoteConfigLongParam("LOGO_TOP");
		long logoXMargin = App.self().getRemoteConfigLongParam("LOGO_LEFT");

		// x and y are percentages built from the free space (canvas minus logo). Code 0 centres at
		// 50. Codes 1 and 3 use the left margin for x, while 2 and 4 use 100 minus that margin.
		// Codes 1 and 2 use 100 minus the top margin for y, and 3 and 4 use the margin itself. Any
		// other code leaves 0,0.
		switch (logoPositionId) {
			case 0:
				// Example: a 1280-wide canvas and a 100 px logo give x = 1180*50/1280 ≈ 46.1.
				x = ((screenWidth - logoWidth) * 50) / screenWidth;
				y = ((screenHeight - logoHeight) * 50) / screenHeight;
				break;

			case 1:
				x = logoXMargin;
				y = - logoYMargin + ((screenHeight - logoHeight) * 100) / screenHeight;
				break;

			case 2:
				x = -logoXMargin + ((screenWidth - logoWidth) * 100) / screenWidth;
				y = -logoYMargin + ((screenHeight - logoHeight) * 100) / screenHeight;
				break;

			case 3:
				x = logoXMargin;
				y = logoYMargin;
				break;

			case 4:
				x = -logoXMargin + ((screenWidth - logoWidth) * 100) / screenWidth;
				y = logoYMargin;
				break;
		}

		initSprite(logo, Math.round(logoWidth), canvasSize.getWidth(), canvasSize.getHeight(), x, y,
			super.getSpriteIdInDB(), generalSpritesCallBack);
	}

}

/*
 * Draws a lower-third banner image chosen by orientation, sized from the screen width and placed
 * at a fixed x margin and a remote-configured vertical percentage.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.Keep;

import java.io.File;

import app.config.UiUtils;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

@Keep
public class GrLowerThirdSprite extends GrImageSprite {

	public GrLowerThirdSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack) {
		super(context, spriteIdInDB, generalSpritesCallBack);
	}

	public static GrLowerThirdSprite createUserConfiguredLowerThird(Context context, long spriteIdInDB,
							    SpriteCallback generalSpritesCallBack) {
		return GrImageSprite.createSprite(context, spriteIdInDB, generalSpritesCallBack, GrLowerThirdSprite.class);
	}

	private Integer getYStartPosition() {
		Integer loi = App.self().getRemoteConfigIntegerParam("LOWER_THIRD_Y_POSITION_PERCENTAGE");

		// values outside 0..90 fall back to the default position
		boolean invalid = loi < 0 || loi > 90;
		return invalid ? 6 : loi;
	}

	@Override
	public File getBitmapFile() {
		return App.self().getLowerThirdFileByOrientation();
	}

	@Override 
	public void render(Size canvasSize, float relativeFactor) {
		Bitmap bmp = super.getRawBitmap();

		if (bmp == null) return;

		// Reads the device screen width rather than canvasSize, so the banner follows the display
		// metrics even when the canvas differs.
		final double screenWidth = UiUtils.getScreenMetrics().widthPixels;
		// The banner takes 70% of the screen width in landscape and 80% in portrait.
		final double desiredLTWidth = App.self().isInLandscapeMode() ? (screenWidth * 0.7) : (screenWidth * 0.8);

		final float minCanvasWidth = Math.max(canvasSize.getWidth(), canvasSize.getHeight());
		// The int cast truncates before scaling. A 1080-wide screen in portrait gives 864, and on
		// a 1920x1080 canvas the result stays 864 px.
		float lowerThirdWidth = (int)desiredLTWidth * minCanvasWidth/ 1920;

		int xMargin = 10;
		int yStartPosInPerc = getYStartPosition();
		initSprite(bmp, Math.round(lowerThirdWidth), canvasSize.getWidth(), canvasSize.getHeight(), xMargin, yStartPosInPerc,
				super.getSpriteIdInDB(), generalSpritesCallBack);
	}
}

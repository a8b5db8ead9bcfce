/*
 * Image sprite whose bitmap is read from the file that App.self().getStartSoonImageFile() returns.
 * On each render it takes the raw bitmap and, when one is available, calls initSprite so the image
 * spans the surface width with zero left and top indents. A null bitmap skips initSprite for that
 * call. createUserConfiguredLogo builds instances through GrImageSprite.createSprite.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.Keep;

import java.io.File;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

@Keep
public class GrStartSoonImageSprite extends GrImageSprite {

    static final String TAG=GrStartSoonImageSprite.class.getSimpleName();

    public GrStartSoonImageSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack) {
        super(context, spriteIdInDB,generalSpritesCallBack);
    }

    public static GrStartSoonImageSprite createUserConfiguredLogo(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack) {
        // The cast holds only if createSprite returns an instance of the class it is given.
        return (GrStartSoonImageSprite) GrImageSprite.createSprite(context,spriteIdInDB,generalSpritesCallBack, GrStartSoonImageSprite.class);
    }

    @Override
    public File getBitmapFile() {
        return App.self().getStartSoonImageFile();
    }

    @Override
    public void render(Size targetSurfaceSize, float zoomRatio) {

        Bitmap bitmapWrapper = getRawBitmap();
        if (bitmapWrapper == null) return;

        initSprite(bitmapWrapper, targetSurfaceSize.getWidth(),
                targetSurfaceSize.getWidth(), targetSurfaceSize.getHeight(),
                0,0, getSpriteIdInDB(), generalSpritesCallBack);
    }


}

/*
 * Base for sprites whose picture comes from a file on disk: subclasses name the file through
 * getBitmapFile and read it with getRawBitmap during render. A static factory builds any subclass
 * reflectively through its (Context, long, SpriteCallback) constructor, so each subclass made that
 * way must declare one.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

@Keep
public abstract class GrImageSprite extends GrSpriteBase {

	static public class ImageDoesNotExist extends GrSpriteBase.Exception {
		public ImageDoesNotExist() { super("Logo does not exist"); }
	}

	static final String TAG = GrImageSprite.class.getSimpleName();

	/**
	 * Kept here because GrSpriteBase does not store the callback; subclasses pass it on to
	 * initSprite.
	 */
	final SpriteCallback generalSpritesCallBack;

	public GrImageSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack) {
		super(context, spriteIdInDB, generalSpritesCallBack);
		this.generalSpritesCallBack = generalSpritesCallBack;
	}

	static public <T extends GrImageSprite> T createSprite(Context context, long spriteIdInDB,
											SpriteCallback generalSpritesCallBack, Class<T> spriteClazz) {
		Constructor<T> con;
		try {
			con = getSpriteConstructor(spriteClazz);
		} catch (Throwable e) { Log.e("xSafe", e.getMessage(), e); con = null; }
		con.setAccessible(true);

		T sprite = null;
		// Errors raised while constructing the instance are logged and swallowed, so the caller
		// then gets null.
		try {
			sprite = createSpriteInstance(con, context, spriteIdInDB, generalSpritesCallBack);
		} catch (Throwable e) { Log.e("xSafe", e.getMessage(), e); }

		return sprite;
	}

	static private <C> Constructor<C> getSpriteConstructor(Class<C> cls) throws NoSuchMethodException {
		// getDeclaredConstructor also finds non-public constructors, which is why setAccessible is
		// called before the instance is created.
		return cls.getDeclaredConstructor(Context.class, long.class, SpriteCallback.class);
	}

	static private <T extends GrImageSprite> T createSpriteInstance(Constructor<T> constructor,
								Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack)
						throws  IllegalAccessException, InstantiationException, InvocationTargetException	{
												return constructor.newInstance(context, spriteIdInDB, generalSpritesCallBack);
	}

	public abstract File getBitmapFile();

	public Bitmap getRawBitmap() {
		try {
			File bmpFile = getBitmapFile();

			// A missing file yields null rather than an exception, and callers treat null as
			// nothing to draw.
			if (!bmpFile.exists()) return null;

			String filePath = bmpFile.getCanonicalPath();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			return BitmapFactory.decodeFile(filePath);
		}
		catch (Throwable e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

}

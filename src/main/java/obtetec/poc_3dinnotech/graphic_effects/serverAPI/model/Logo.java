/*
 * Holds an image as a MIME type plus Base64 text. getDecoded turns the text into a Bitmap and
 * reads only data; mime plays no part in it.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import app.config.ValueUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import java.util.Base64;

@Keep
public class Logo
{
	protected String mime = null;
	protected String data = null;
	
	public void setMime
            (
                    String mime
            )
    {
        this.mime = mime;
    }
    
    public String getMime()
    {
        return mime;
    }
    
    public void setData
            (
                    String data
            )
    {
        this.data = data;
    }
    
    public String getData()
    {
        return data;
    }
    
    public Bitmap getDecoded()
    {
        Bitmap result = null;
		// Null or blank data yields null without decoding. Text that is not valid Base64 makes the
		// java.util decoder throw IllegalArgumentException.
		if (!ValueUtils.isBlank(data)) {
	        byte[] bytes = Base64.getDecoder().decode(data);
	        if (bytes != null && bytes.length != 0) {
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        // Turning off scaling keeps the bitmap at the image's own pixel size instead of
		        // adjusting it for screen density. BitmapFactory returns null if the bytes are not
		        // a decodable image.
		        options.inScaled = false;
		        result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	        }
		}
        return result;
    }
}

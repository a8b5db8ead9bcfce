/*
 * Builds lower third images by drawing the stored title and subtitle onto a chosen drawable, once
 * sized for portrait and once for landscape. The results are saved as JPEG files and then copied
 * into the app's per-orientation lower third files. generateLowerThirdImages drives the flow:
 * drawLowerThirdText makes a transparent text layer, mergeBitmaps lays it over the decoded base,
 * and copyLowerThirdImage moves each result into place and schedules the lower third task. Text
 * comes from the preferences, and colors and positions come from the LowerThirdStyle matching the
 * drawable id.
 */
package app.dialogs;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.UiUtils;
import app.component.BaseApplication;
import app.ui.dialogs.ImagePickerDialog;
import app.ui.dialogs.StartSoonMode;

import androidx.core.content.ContextCompat;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import obtetec.poc_3dinnotech.app.App;

public final class LowerThirdImageGenerator {
    /**
     * The title and subtitle are read from these preferences, and the output URIs are saved to
     * them.
     */
    public final AppPreferences prefs = AppPreferences.getInstance();
    public final BaseApplication context;

    public LowerThirdImageGenerator(BaseApplication context) {
        this.context = context;
    }

    /**
     * The output takes bitmap1's size and config, with bitmap2 drawn at the top-left, so any part
     * of bitmap2 beyond that size is cut off. Both inputs are recycled, so callers must not use
     * them afterwards.
     */
    public static Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        canvas.drawBitmap(bitmap2, 0, 0, null);
        bitmap1.recycle();
        bitmap2.recycle();
        return bitmap;
    }

    public static void copyLowerThirdImage(Uri originUri, int orientation) {
        if (originUri == null) {
            return;
        }

        ContentResolver contentResolver = App.self().getContentResolver();
        File tempFile = App.self().getTmpImageFile();
        File copyToFile;
        // Any orientation value other than portrait or landscape goes to the file for the current
        // orientation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            copyToFile = App.self().getLowerThirdFilePortrait();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            copyToFile = App.self().getLowerThirdFileLandscape();
        } else {
            copyToFile = App.self().getLowerThirdFileByOrientation();
        }
        // Writing to a temp file first and then moving it with ATOMIC_MOVE keeps the destination
        // from ever holding a partly copied image.
        try (InputStream in = contentResolver.openInputStream(originUri)) {
            Files.copy(in, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(tempFile.toPath(), copyToFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);

            ImagePickerDialog.scheduleTask(StartSoonMode.LOWER_THIRD);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void generateLowerThirdImages(int imageTypeId) {

       // An unknown id yields DEFAULT, whose colors and offsets are all zero.
       LowerThirdStyle imageType = LowerThirdStyle.getImageTypeWithId(imageTypeId);

       // The base is decoded twice, here and again for landscape, because mergeBitmaps recycles
       // its inputs.
       Bitmap baseImage = BitmapFactory.decodeResource(context.getResources(), imageType.id);

       //generar imatge inserint el texte portraid

       String maintText = prefs.prefs.getString("lower_third_main_title","");
       String subText = prefs.prefs.getString("lower_third_sub_text","");
       // Portrait text is 70 sp, converted to pixels with the screen metrics; the landscape layer
       // below uses 50 sp.
       Bitmap normalOverlay = drawLowerThirdText(maintText, subText, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70, UiUtils.getScreenMetrics()), imageType, baseImage, false);
       Bitmap landscapeBaseImage = BitmapFactory.decodeResource(context.getResources(), imageType.id);
        maintText = prefs.prefs.getString("lower_third_main_title","");
        subText = prefs.prefs.getString("lower_third_sub_text","");
       // The landscape layer reads normalOverlay only for its width and height, so both text
       // layers match the drawable size.
       Bitmap landscapeOverlay = drawLowerThirdText(maintText, subText, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, UiUtils.getScreenMetrics()), imageType, normalOverlay, true);
       // Merging must come after both text layers exist, because it recycles normalOverlay, which
       // the landscape step still reads.
       Bitmap normalVersion = mergeBitmaps(baseImage, normalOverlay);
        Bitmap landscapeVersion = mergeBitmaps(landscapeBaseImage, landscapeOverlay);

       // Overwrites any earlier file with the same name in the app's files directory.
       File vFileImage = new File(context.getFilesDir(), "lower_third_file.jpeg");
       try (FileOutputStream vOut = new FileOutputStream(vFileImage)) {
           normalVersion.compress(Bitmap.CompressFormat.JPEG, 100, vOut);
           vOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File vFileImageLandscape = new File(context.getFilesDir(), "lower_third_landscape_file.jpeg");
        try (FileOutputStream vOut = new FileOutputStream(vFileImageLandscape)) {
            landscapeVersion.compress(Bitmap.CompressFormat.JPEG, 100, vOut);
            vOut.flush();
        }catch (IOException e) {
            e.printStackTrace();
        }

        SystemCompat.saveString(prefs.prefs, "lower_third_portrait_uri", Uri.fromFile(vFileImage).toString());
        SystemCompat.saveString(prefs.prefs, "lower_third_landscape_uri", Uri.fromFile(vFileImageLandscape).toString());
        // The file for the current orientation is copied last, so the final scheduled task follows
        // it. For example, in landscape mode portrait is copied first and then landscape.
        if(App.self().isInLandscapeMode()){
           copyLowerThirdImage(Uri.fromFile(vFileImage), Configuration.ORIENTATION_PORTRAIT);
           copyLowerThirdImage(Uri.fromFile(vFileImageLandscape), Configuration.ORIENTATION_LANDSCAPE);
        }else {
            copyLowerThirdImage(Uri.fromFile(vFileImageLandscape), Configuration.ORIENTATION_LANDSCAPE);
            copyLowerThirdImage(Uri.fromFile(vFileImage), Configuration.ORIENTATION_PORTRAIT);
        }

    }

    public final Bitmap drawLowerThirdText(String maintText, String subText, float textSize, LowerThirdStyle imageType, Bitmap origin, boolean isLandscape) {
            // Texto principal
            Paint mainTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mainTextPaint.setTextSize(textSize);
            int mainTitleColor = imageType.mainTitleColor;
            mainTextPaint.setColor(ContextCompat.getColor(context, mainTitleColor));
            Paint.Align textAlignSub = Paint.Align.LEFT;
            mainTextPaint.setTextAlign(textAlignSub);
            // Ascent is negative in Android paint metrics, so negating it gives the height above
            // the baseline, which pushes the first line down inside the bitmap.
            float mainTextAscent = -mainTextPaint.ascent();
            mainTextPaint.descent();


            // Texto secundario
            Paint secondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            secondaryTextPaint.setTextSize(textSize);
            int subTextColor = imageType.subTextColor;
            secondaryTextPaint.setColor(ContextCompat.getColor(context, subTextColor));
            secondaryTextPaint.setTextAlign(textAlignSub);
            float secondaryTextAscent = -secondaryTextPaint.ascent();
            float secondaryTextDescent = secondaryTextPaint.descent();
            // This is the full subtitle line height. For example, LOWER_THIRD_1 in portrait puts
            // the title baseline at ascent plus dpToPx(10) and the subtitle baseline at ascent
            // plus dpToPx(30) plus this height, both starting dpToPx(70) from the left.
            float secondaryTextHeight = secondaryTextAscent + secondaryTextDescent;

            // Añadir otro bitmap
            int newWidth = origin.getWidth();
            int newHeight = origin.getHeight();
            Bitmap finalBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888 /*porque usan transparencia*/);
            Canvas canvas = new Canvas(finalBitmap);

        // Landscape and portrait differ only in which of the style's top margins are used.
        if (isLandscape) {
             canvas.drawText(maintText, UiUtils.dpToPx(imageType.startX), mainTextAscent + UiUtils.dpToPx(imageType.topMarginMainTitleLandscape), mainTextPaint);
             canvas.drawText(subText, UiUtils.dpToPx(imageType.startX), mainTextAscent + UiUtils.dpToPx(imageType.topMarginSubTextLandscape) + secondaryTextHeight, secondaryTextPaint);
        } else {
             canvas.drawText(maintText, UiUtils.dpToPx(imageType.startX), mainTextAscent + UiUtils.dpToPx(imageType.topMarginMainTitlePortrait), mainTextPaint);
             canvas.drawText(subText, UiUtils.dpToPx(imageType.startX), mainTextAscent + UiUtils.dpToPx(imageType.topMarginSubTextPortrait) + secondaryTextHeight, secondaryTextPaint);
        }

            return finalBitmap;
    }

}

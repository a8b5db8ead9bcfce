/*
 * Collects unrelated callbacks and static helpers. They cover string joins, a map-then-new-list
 * step, vector and affine arithmetic, a file search, the recorder controller's active flag, HMAC
 * primitive construction and feature-enabled handling. The class has no fields, so no member keeps
 * state.
 */
package app.media;

import android.content.Context;
import android.text.Editable;

import com.facebook.appevents.integrity.ProtectedModeManager;
import com.facebook.internal.FeatureManager;
import com.google.android.datatransport.Transformer;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.function.IOQuadFunction;
import org.apache.commons.math3.linear.ArrayRealVector;

import app.config.ValueProvider;

public final class ReportHelpers implements ValueProvider, FeatureManager.Callback, PrimitiveConstructor.PrimitiveConstructionFunction, LibraryVersionComponent.VersionExtractor, Transformer, IOQuadFunction {
    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static ArrayList putAndCreateList(int key, HashMap map, java.util.ArrayList list, int size, java.lang.String value) {
        // The given list replaces any earlier value under key. The returned list has initial
        // capacity size and value as its only element, and it is not put in the map.
        map.put(key, list);
        ArrayList created = new ArrayList<>(size);
        created.add(value);
        return created;
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a)
            .append(b)
            .append(c)
            .append(d)
            .append(e)
            .toString();
    }

    public static double squaredEntryPlus(ArrayRealVector vec, int i, double total) {
        double v = vec.getEntry(i);
        // Adds the squared entry to total, one step of a sum of squares: entry 3 with total 10
        // gives 19.
        return total + v * v;
    }

    public static double affine(double v0, double v1, double v2, double v3) {
        // Example: 2, 3, 4, 5 gives 2*3 + 4 + 5 = 15.
        return v0 * v1 + v2 + v3;
    }

    @Override
    public Object apply(Object param) {
        return null;
    }

    // Not a TextInputLayout.LengthCounter: Material 1.4.0, the version the build can take, has none.
    public int countLength(Editable param) {
        // A null editable counts as 0 characters.
        return param != null ? param.length() : 0;
    }

    @Override
    public String extract(Object context) {
        return null;
    }

    @Override
    public void onCompleted(boolean param) {
        // Like the SDK's own feature checks at start: an enabled feature switches its manager on.
        if (param) {
            ProtectedModeManager.enable();
        }
    }

    @Override
    public java.lang.Object apply(java.lang.Object path, java.lang.Object maxDepth, java.lang.Object matcher, java.lang.Object emptyOpts) throws java.io.IOException {
        // Files.find returns a lazily filled stream that the caller must close to free directory
        // handles. A maxDepth of 0 visits only path itself, and matcher gets each path with its
        // attributes.
        return java.nio.file.Files.find((java.nio.file.Path) path, ((Integer) maxDepth).intValue(), (java.util.function.BiPredicate) matcher, (java.nio.file.FileVisitOption[]) emptyOpts);
    }

    @Override
    public java.lang.Object invoke() {
        // Boxes the shared controller's active flag on each call.
        return RecorderController.getInstance().isActiveState();
    }

    @Override
    public Object constructPrimitive(Key key) throws GeneralSecurityException {
        // A key that is not an HmacKey fails with ClassCastException, not
        // GeneralSecurityException.
        return new ChunkedHmacImpl((HmacKey) key);
    }
}

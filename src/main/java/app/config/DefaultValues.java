/*
 * Builds a map from key to default by walking an XML resource with namespace processing. It takes
 * the android key and defaultValue attributes of every start tag and resolves values of the form
 * @number to string resources.
 */
package app.config;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public final class DefaultValues {
    public final Hashtable<String, String> values = new Hashtable();

    public DefaultValues() {
        XmlResourceParser xml = AppContext.getContext().getResources().getXml(2132148235);
        try {
            xml.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
            // In XmlPullParser, 1 is END_DOCUMENT and 2 is START_TAG. Tags missing either
            // attribute are skipped, and a parse error is printed and leaves the map holding
            // whatever was read before it.
            for (int eventType = xml.getEventType(); eventType != 1; eventType = xml.next()) {
                if (eventType == 2) {
                    String key = resolveValue(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "key"));
                    String defaultValue = resolveValue(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue"));
                    if (defaultValue != null && key != null) {
                        values.put(key, defaultValue);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xml.close();
        }
    }

    public static String resolveValue(String str) {
        if (str != null && str.length() > 1 && str.charAt(0) == '@') {
            try {
                return AppContext.getContext().getString(Integer.parseInt(str.substring(1)));
            } catch (Throwable ignored) {
            }
        }
        return str;
    }
}

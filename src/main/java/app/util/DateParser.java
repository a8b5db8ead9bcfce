package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.AppPreferences;
import app.config.ValueUtils;
import obtetec.poc_3dinnotech.app.App;

/**
 * Reads the ISO-8601 timestamps of the live-chat APIs, and tells whether any graphic is set up.
 */
public final class DateParser {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ssXX",
    };

    private DateParser() {}

    /**
     * Parses a timestamp such as "2024-05-01T10:15:30+0000" or "2024-05-01T10:15:30.123Z", with
     * or without milliseconds. Null or unreadable text gives null.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * True while at least one graphic is set up: a logo, a full-size image, a start-soon image, a
     * lower third or a scoreboard sport.
     */
    public static boolean isGraphicsAvailable() {
        App app = App.self();
        return app.gfxLogoExists() || app.gfxFullSizeImageExists() || app.gfxStartSoonImageExist()
                || app.gfxLowerThirdExist() || !ValueUtils.isBlank(AppPreferences.getInstance().getGlScoreboardSport());
    }
}

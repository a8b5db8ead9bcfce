package finders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.config.AppContext;
import app.config.ValueProvider;
import insets.InsetsHandler;

/**
 * Small callbacks selected by kind: 1 finds the activity the app shows (the master activity its
 * activity provider holds), 9 pads a screen's root by the window insets, 11 configures the dot
 * tabs of a language pager, which carry no text. Also joins report fields.
 */
public final class ActivityFinder implements ValueProvider<Activity>, InsetsHandler, TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public ActivityFinder(int kind) {
        this.kind = kind;
    }

    /** Appends value and then suffix, e.g. ("...BITRATE: ", 2500, ",") gives "...BITRATE: 2500,". */
    public static String appendField(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    @Override
    public Activity invoke() {
        return AppContext.activityProvider.getMasterActivity();
    }

    @Override
    public void onInsets(View view, Insets insets) {
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The language pager's tabs are plain dots.
    }
}

/*
 * Lets the user pick one of five logo positions. Tapping an option stores its index under
 * "gl_logo_position_code" at once and tints that option. The code read at construction is kept in
 * savedLogoPosition, and on dismissal, while saveOnDismiss is true, that value is written back
 * over whatever was chosen.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.AppPreferences;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;

/** Dialog for choosing the logo position. */
public class LogoPositionDialog extends CountedDialogFragment<LogoPositionDialog> {
  public static final int defaultMode = 0;

  public VideoOptionItemView[] optionViews = null;
  public boolean saveOnDismiss = true;
  public final AppPreferences settings = AppPreferences.getInstance();
  /**
   * Field initializers run in order, so settings already exists here. The value is read once, when
   * the dialog object is created, and a missing key gives 0.
   */
  public final int savedLogoPosition = settings.prefs.getInt(
      "gl_logo_position_code", 0);

  public LogoPositionDialog() {
    super(2131558526, 2131951814, null);
  }

  public final void refreshIconTints() {
    if (optionViews != null) {
      int code = settings.prefs.getInt("gl_logo_position_code", 0);
      for (int i = 0; i < optionViews.length; i++) {
        // Only the option whose index equals the stored code gets the highlight color, and every
        // other option gets -1; with code 3, the fourth view in optionViews is highlighted.
        optionViews[i].setIconTint(code == i ? getContext().getColor(2131100316) : -1);
      }
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    // In edit mode the view is returned before any listener is attached, and optionViews stays
    // null.
    if (v.isInEditMode()) return v;
    v.findViewById(2131362098).setOnClickListener(new ClickAdapter(this, 0));
    v.findViewById(2131362065).setOnClickListener(new ActionClickListener2(this, 0));
    // The array order fixes the stored codes: the view at index i saves i when tapped, so
    // reordering these lookups changes which position each option writes.
    optionViews = new VideoOptionItemView[]{
        v.findViewById(2131362086),
        v.findViewById(2131362088),
        v.findViewById(2131362090),
        v.findViewById(2131362087),
        v.findViewById(2131362089)
    };
    for (int i = 0; i < optionViews.length; i++) {
      optionViews[i].setOnClickListener(new OptionClickListener2(i, 0, this));
    }
    refreshIconTints();
    return v;
  }

  /** Writes back the position stored when the dialog was created. */
  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (saveOnDismiss) {
      SharedPreferences.Editor editor = settings.prefs.edit();
      editor.putInt("gl_logo_position_code", savedLogoPosition);
      // commit writes synchronously before the background cleanup starts.
      editor.commit();
      CountedDialogFragment.cleanUpInBackground();
    }
    super.onDismiss(dialog);
  }
}

package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.config.UiUtils;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.dialog.ProfilePhotoDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import obtetec.poc_3dinnotech.R;

public final class ClickAction implements View.OnClickListener {

    public final int action;
    public final MasterActivity activity;

    public ClickAction(MasterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 toggles the overlay panel. Action 1 opens the profile photo dialog. Any other
        // value toggles paused controls.
        switch (this.action) {
            case 0:
                MasterActivity activity1 = this.activity;
                activity1.bottomBar.setVisibility(android.view.View.GONE);
                activity1.bottomBarLayout.setVisibility(android.view.View.GONE);
                activity1.applyIconBackground(activity1.resolutionOption);

                // Read before toggling: true means the panel is being hidden, so the option icons
                // are reset instead.
                boolean isOverlay = activity1.overlayPanel.getVisibility() == android.view.View.VISIBLE;
                activity1.overlayPanel.setVisibility(!isOverlay ? android.view.View.VISIBLE : android.view.View.GONE);
                if (isOverlay) {
                    activity1.resetOptionIcons();
                    return;
                }
                activity1.applyIconBackground(activity1.resolutionOption);
                return;
            case 1:
                MasterActivity activity2 = this.activity;
                // Guests get a toast and no dialog, and the drawer stays as it is.
                if (activity2.appPrefs.isTrialMode()) {
                    Toast.makeText(activity2, activity2.getResources().getString(2131951789), Toast.LENGTH_LONG).show();
                    return;
                }
                new ProfilePhotoDialog().show(activity2.getSupportFragmentManager(), "update_profile_picture_dialog");
                activity2.drawerLayout.open();
                return;
            default:
                MasterActivity activity3 = this.activity;

                // When paused, the controls are brought back. Otherwise every shown, non-excluded
                // child of the controls container is hidden.
                if (activity3.isPaused) {
                    activity3.animateControlsIn();
                } else {
                    HashMap<Integer, Float> viewPositions = activity3.alphaMap;
                    Integer gone = android.view.View.GONE;
                    activity3.findView(2131362443).setBackgroundResource(2131231557);
                    ImageView brightnessIcon = activity3.findViewById(2131362443);
                    ToolbarOffsetAnimation hideAnim = new ToolbarOffsetAnimation(activity3, brightnessIcon);
                    hideAnim.setDuration(200L);
                    brightnessIcon.startAnimation(hideAnim);
                    ViewGroup controlsContainer = activity3.findViewById(R.id.controls);
                    // Excluded children and children that are already GONE or INVISIBLE are
                    // skipped and not added to pendingIds.
                    for (int i = 0; i < controlsContainer.getChildCount(); ++i) {
                        View childView = controlsContainer.getChildAt(i);
                        if (!activity3.excludedIds.contains(childView.getId())) {
                            int visibility = childView.getVisibility();
                            boolean isGone = visibility == android.view.View.GONE;
                            if (!isGone && visibility != android.view.View.INVISIBLE) {
                                if (childView.getId() == 2131363279) {
                                    // The current Y is stored in alphaMap before the child slides
                                    // away, so its position can be restored.
                                    viewPositions.put(childView.getId(), childView.getY());
                                    int screenHeight = UiUtils.getScreenMetrics().heightPixels;
                                    // A full screen height upward over 700 ms moves the child off
                                    // the top. The child with id 2131362622 below moves down
                                    // instead.
                                    activity3.animateViewY(childView, 700, -screenHeight, null, gone);
                                    TimeUnit unit = TimeUnit.MILLISECONDS;
                                    // After 200 ms on the pooled scheduler, the observer runs on
                                    // the main thread.
                                    Single.timer(200L, unit).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ViewHideObserver(activity3));
                                } else if (childView.getId() == 2131362622) {
                                    viewPositions.put(childView.getId(), childView.getY());
                                    int screenHeight = UiUtils.getScreenMetrics().heightPixels;
                                    activity3.animateViewY(childView, 700, screenHeight, null, gone);
                                    TimeUnit unit = TimeUnit.MILLISECONDS;
                                    Single.timer(200L, unit).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ViewShowObserver(activity3));
                                } else {
                                    childView.setVisibility(android.view.View.GONE);
                                }
                                // Records every child hidden here, whichever way it was hidden.
                                activity3.pendingIds.add(childView.getId());
                            }
                        }
                    }
                }

                // Flips in both branches, so each click alternates between hiding and restoring.
                activity3.isPaused = !activity3.isPaused;
                return;
        }
    }
}

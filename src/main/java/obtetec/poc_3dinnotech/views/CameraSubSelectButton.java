/*
 * Button showing which sub-camera of the current internal camera is selected, and filling a
 * companion CameraSubSelectView with one small button per sub-camera. All instances share one
 * registry that listens to shared preferences: camera preference changes go to each button through
 * a consumer, and toggling sub-camera selection refreshes the buttons and resets the activity on
 * the main thread. updateSelection decides visibility from the multicam setting and the sub-camera
 * count, takes the icon from the selected camera's sorted position, and rebuilds the
 * sub-selector's children. Buttons are in the registry after inflation or attach and out of it
 * after detach.
 */
package obtetec.poc_3dinnotech.views;

import app.ui.dialogs.SecondaryClickListener;
import listeners.CameraSubSelectClickListener;
import listeners.CameraSubSelectPostConsumer;
import listeners.CameraSubSelectRefreshConsumer;
import listeners.MasterActivityResetRunnable;
import app.config.ValueUtils;
import app.config.ViewMixin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.CameraSelector;

public class CameraSubSelectButton extends AppCompatImageButton implements ViewMixin {
    /**
     * Assigned once in the constructor to whichever registry instance is current at that moment.
     */
    public final CameraSubSelectButton.SubSelectButtonRegistry registry;
    public final CameraSelector cameras = App.self().getCameras();
    public static final int DEFAULT_MODE = 0;
    public boolean drawn = false;

    // Shared by all buttons; held weakly so it goes away together with them
    public static final class SubSelectButtonRegistry implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * When this reference has been cleared, the next button constructor builds a new registry,
         * and that registry registers its own preference listener.
         */
        public static WeakReference<SubSelectButtonRegistry> instance = new WeakReference<>(null);
        public final ArrayList<CameraSubSelectButton> buttons = new ArrayList<>();

        public SubSelectButtonRegistry() { App.self().getPrefs().registerOnSharedPreferenceChangeListener(this); }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Any key beginning with pref_camera takes this branch; pref_enable_subcams_selection
            // does not start with that prefix, so the two branches never match the same key.
            if(key.startsWith("pref_camera"))
                buttons.forEach(new CameraSubSelectPostConsumer());
            else if(key.equals("pref_enable_subcams_selection")) {
                buttons.forEach(new CameraSubSelectRefreshConsumer());
                // The first registered button supplies the activity to reset; with no buttons in
                // the list no reset happens.
                CameraSubSelectButton button = (CameraSubSelectButton) ValueUtils.firstOrNull(buttons);
                if(button != null) {
                    MasterActivity activity = (MasterActivity) button.getContext();
                    App.self().runInMainThread(activity, new MasterActivityResetRunnable(activity, 0));
                }
            }
        }
    }

    public CameraSubSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        SubSelectButtonRegistry registry1;
        // Locking on the class keeps two buttons built at the same time from each creating a
        // registry and registering two listeners.
        synchronized (SubSelectButtonRegistry.class) {
            registry1 = SubSelectButtonRegistry.instance.get();
            if(registry1 == null) {
                registry1 = new SubSelectButtonRegistry();
                SubSelectButtonRegistry.instance = new WeakReference<>(registry1);
            }
        }
        this.registry = registry1;
    }

    public final void updateSelection() {
        CameraSubSelectView subSelector = getRootView().findViewById(R.id.subCamSelector);

        int visibility;
        int cameraType;
        // The button hides when multicam is off or the selected camera is not internal; cameraType
        // is assigned only once shouldUseMulticam is true, which is the only way into the else
        // branch.
        if(!App.self().shouldUseMulticam() || !App.self().isSelectedCameraInternal(cameraType = App.self().getSelectedCameraType()))
            visibility = View.GONE;
        else {
            // Type 1 counts as front and any other type as back.
            boolean front = cameraType == 1;
            CameraSelector selector = this.cameras;
            // Sub-selection is offered only when that side has more than one camera; a single
            // camera hides the button.
            boolean hasSubCams = (front ? selector.frontCameraStream() : selector.backCameraStream()).count() > 1L;

            visibility = hasSubCams ? View.VISIBLE : View.GONE;
            if(hasSubCams) {
                int selectedSubcam = App.self().getSelectedSubCamera(cameraType);
                int selection = 0;

                String id = App.self().getSelectedCameraId(cameraType, selectedSubcam);
                Map.Entry<String, CameraSelector.CameraInfo>[] sortedBackCams = selector.sortedBackCameras;
                Map.Entry<String, CameraSelector.CameraInfo>[] sortedFrontCams = selector.sortedFrontCameras;
                {
                    boolean found = false;
                    if(!ValueUtils.isEmptyMap(selector.cameraMap)) {
                        CameraSelector.CameraInfo camera = selector.getCamera(id);
                        if (camera != null) {
                            Map.Entry<String, CameraSelector.CameraInfo>[] options = camera.isFront ? sortedFrontCams : sortedBackCams;
                            for (int i = 0; i < options.length; i++)
                                if (options[i].getKey().equals(id)) {
                                    selection = i;
                                    found = true;
                                    break;
                                }
                        }
                    }

                    if (!found)
                        selection = -1;
                }

                // The icon depends on the sorted position and facing, and a selection of -1 is
                // passed on to getIconResource unchanged.
                setImageDrawable(App.self().getDrawable(CameraSelector.getIconResource(selection, front)));
                // Children are rebuilt only while this button is shown and a sub-selector exists
                // in the same view tree.
                if(isShown() && subSelector != null) {
                    if(front)
                        sortedBackCams = sortedFrontCams;
                    Map.Entry<String, CameraSelector.CameraInfo>[] cams = front ? selector.frontCameras : selector.backCameras;
                    // indexes maps each sorted position to that camera's position in the unsorted
                    // array; sorted [B, A] over unsorted [A, B] gives {1, 0}, and a key absent
                    // from cams leaves its slot at 0.
                    int[] indexes = new int[sortedBackCams.length];

                    for(int i = 0; i < sortedBackCams.length; i++) {
                        Map.Entry<String, CameraSelector.CameraInfo> sortedCam = sortedBackCams[i];
                        for(int j = 0; j < cams.length; j++) {
                            Map.Entry<String, CameraSelector.CameraInfo> cam = cams[j];
                            if(sortedCam.getKey().equals(cam.getKey()))
                                indexes[i] = j;
                        }
                    }

                    int marginEnd = subSelector.endMargin;
                    subSelector.removeAllViews();
                    // Children are added in reverse sorted order, so the last sorted camera
                    // becomes the first child; the sorted first one (i == 0) gets the end margin
                    // on both sides, all others the wider start margin.
                    for(int i = indexes.length - 1; i >= 0; i--) {
                        int index = indexes[i];
                        View button = new View(subSelector.getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(subSelector.buttonSize, subSelector.buttonSize);
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        layoutParams.setMarginEnd(marginEnd);
                        layoutParams.setMarginStart(i == 0 ? marginEnd : subSelector.startMargin);

                        button.setLayoutParams(layoutParams);

                        int background = CameraSelector.getIconResource(i, front);
                        Drawable drawable = App.self().getDrawable(background);

                        // The drawable is mutated before tinting so the highlight colour applies
                        // to this copy and not to others sharing the same drawable state.
                        if(i == selection)
                            drawable.mutate().setTint(App.self().getColor(R.color.swon_main));

                        button.setBackground(drawable);
                        // The click listener gets the unsorted index, while the icon and the
                        // highlight use the sorted position.
                        button.setOnClickListener(new CameraSubSelectClickListener(subSelector, front ? 1 : 0, index));
                        subSelector.addView(button);
                    }

                    this.drawn = true;
                }
            }
        }

        // The sub-selector is hidden here only when this button is about to be GONE; when the
        // button stays visible the sub-selector's visibility is left unchanged.
        if(isShown() && subSelector != null && visibility == View.GONE)
            subSelector.setVisibility(View.GONE);

        setVisibility(visibility);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Joins the registry before the first update, so later preference changes reach it.
        // Buttons leave the list when detached from the window and rejoin when attached again.
        this.registry.buttons.add(this);
        // The first update sets the icon and visibility as soon as the view exists.
        updateSelection();
        setOnClickListener(new SecondaryClickListener(this, 4));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The contains check stops a second entry, since onFinishInflate has usually added this
        // button before its first attach.
        if(!this.registry.buttons.contains(this))
            this.registry.buttons.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.registry.buttons.remove(this);
        super.onDetachedFromWindow();
    }
}

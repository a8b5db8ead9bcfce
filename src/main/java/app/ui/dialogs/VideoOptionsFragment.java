/*
 * Video options dialog. Each graphics option item starts a board request that shows a loader and
 * runs ExportTask in the background. The dialog shows only the preview image and tracked view that
 * match the current board. requestBoardCreation refuses a new option while a board with a
 * different ref id is current. ExportTask reads serverApi and settings from this fragment, so the
 * instance needs both set, as the no-argument constructor does.
 */
package app.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import app.config.AppPreferences;
import app.config.UiUtils;
import app.config.ValueUtils;
import app.dialog.LayoutResDialogFragment;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.ScoreEvent;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;

public class VideoOptionsFragment extends CountedDialogFragment {

    /**
     * Static finals, read from App once when the class is initialized and never refreshed;
     * ExportTask requires all four to be true for its fallback export.
     */
    public final static boolean IS_FREE_TRIAL = App.self().isUserFreeTrial();
    public final static boolean IS_BASIC = App.self().isUserBasic();
    public final static boolean IS_MY_KEY = App.self().isUserMyKey();
    public final static boolean IS_LIVE_OMNI = App.self().isUserLiveOmni();

    /**
     * refreshOptionVisibility passes this array to mapStrings2Ids and uses the value found under
     * the board's ref id as the preview image resource; the first and fifth entries are the string
     * ids whose text keys viewsByRefId.
     */
    public static final int[] OPTION_REF_IDS = new int[]
            {2131951622, 2131231731,
                    2131951616, 2131231524,
                    2131951623, 2131231749,
                    2131951619, 2131231600,
                    2131951620, 2131231617,
                    2131951624, 2131231783};

    /**
     * Read by refreshOptionVisibility and requestBoardCreation; null means no board, which hides
     * the preview and every tracked view.
     */
    public RS_GetBoard_CreateBoard currentBoard;
    /**
     * Maps option text from getString to the view that is shown only while the current board has
     * that ref id.
     */
    public HashMap viewsByRefId;
    public ImageView previewImage;
    public AppPreferences settings;
    public ScoreboardApi serverApi;

    public VideoOptionsFragment() {
        currentBoard = null;
        previewImage = null;
        viewsByRefId = new HashMap();
        settings = AppPreferences.getInstance();
        serverApi = ScoreboardApi.getInstance();
    }

    /**
     * Unlike the no-argument constructor, this one does not assign settings or serverApi.
     */
    public VideoOptionsFragment(int layoutId, int titleId, DialogFragment parentDialog) {
        super(layoutId, titleId, parentDialog);
        viewsByRefId = new HashMap();
    }

    /**
     * Proceeds when there is no current board or its ref id equals this option's text. For
     * example, board "A" with option "A" continues, while board "A" with option "B" only shows a
     * toast. The loader runs on the calling thread before the task is submitted, and the same
     * dialog is passed on so ExportDialogResultTask can dismiss it. titleId also becomes
     * ExportTask's boardId. getActivity returns null when the fragment is detached, so this must
     * run while attached.
     */
    public final void requestBoardCreation(int titleId, int requestCode, ScoreEvent scoreEvent) {
        MasterActivity activity = (MasterActivity) this.getActivity();
        String refId = this.getString(titleId);

        if (currentBoard == null || ValueUtils.equalsNullSafe(currentBoard.getRefId(), refId)) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            LayoutResDialogFragment dialog = new LayoutResDialogFragment<>();
            DeferredAction loader = new DeferredAction(0, dialog, fragmentManager);
            loader.run();

            App.self().tpx.submit(
                    new ExportTask(this, activity, dialog, titleId,
                            scoreEvent, requestCode, fragmentManager, loader));
            return;
        }

        Toast.makeText(activity, 2131952138,
                Toast.LENGTH_LONG)
                .show();
    }

    /**
     * The graphics options without a score (logo, lower third, full image, starting soon): the
     * option's title id is also its board id, and the board starts with no score.
     */
    public final void selectOption(int titleId) {
        requestBoardCreation(titleId, titleId, null);
    }

    /**
     * previewImage must be set first, as onCreateView does before calling this. When the ref id
     * has no mapped image, the preview keeps its previous image and visibility. Without a board
     * the preview becomes INVISIBLE and keeps its space, while the tracked views become GONE.
     */
    public final void refreshOptionVisibility() {
        HashMap viewVisibilityIterator = this.viewsByRefId;
        if (currentBoard != null) {
            Integer imageResId = (Integer) App.self().mapStrings2Ids(OPTION_REF_IDS)
                    .get(currentBoard.getRefId());
            if (imageResId != null) {
                this.previewImage.setImageResource(imageResId.intValue());
                this.previewImage.setVisibility(View.VISIBLE);
            }

            for (Map.Entry<?, ?> visibleView : ((HashMap<?, ?>) viewVisibilityIterator).entrySet()) {
                ((View) visibleView.getValue())
                        .setVisibility(ValueUtils.equalsNullSafe(visibleView.getKey(),
                                currentBoard.getRefId()) ? View.VISIBLE : View.GONE);
            }
        } else {
            this.previewImage.setVisibility(View.INVISIBLE);
            for (View visibleView : ((HashMap<?, View>) viewVisibilityIterator).values()) {
                visibleView.setVisibility(View.GONE);
            }
        }
    }

    public final void showPercentToast(Integer percent) {
        Toast.makeText(getContext(), getString(2131952685, UiUtils.toText(percent)), Toast.LENGTH_LONG).show();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        View rootView = super.onCreateView(layoutInflater, root, savedInstanceState);
        VideoOptionItemView writeComponent = rootView.findViewById(2131362095);
        writeComponent.setOnIconContainerClickListener(new ButtonActionHandler(this, 1));

        writeComponent = rootView.findViewById(2131362099);
        writeComponent.setOnIconContainerClickListener(new ButtonClickHandler(this, 1));

        writeComponent = rootView.findViewById(2131362063);
        writeComponent.setOnIconContainerClickListener(new DispatchClickListener2(this, 1));

        writeComponent = rootView.findViewById(2131362074);
        writeComponent.setOnIconContainerClickListener(new SecondaryClickListener(this, 1));

        writeComponent = rootView.findViewById(2131362100);
        writeComponent.setOnIconContainerClickListener(new TertiaryClickListener(this, 1));

        writeComponent = rootView.findViewById(2131362071);
        writeComponent.setOnIconContainerClickListener(new MiscClickListener(this, 1));

        // Only these two options get tracked views in viewsByRefId.
        this.viewsByRefId.put(
                this.getString(2131951622),
                rootView.findViewById(2131363037));
        this.viewsByRefId.put(
                this.getString(2131951623),
                rootView.findViewById(2131363133));
        this.previewImage = (ImageView) rootView.findViewById(2131362085);
        // Runs after previewImage is assigned, since refreshOptionVisibility dereferences it on
        // both branches.
        this.refreshOptionVisibility();

        writeComponent = rootView.findViewById(2131362068);
        writeComponent.setOnIconContainerClickListener(new ConfirmClickListener(this, 0));

        return rootView;
    }
}

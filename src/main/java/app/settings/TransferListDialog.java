/*
 * Shows a scrollable dialog of the host activity's pendingRequests, one inflated row per
 * UploadItem, in the order set by ReverseKeyComparator. Binding a row stores its progress bar and
 * icons on the UploadItem, so other code holding the item can reach them while the dialog is open,
 * and onDismiss clears those references again. The row buttons hand the item to
 * QueuedUploadManager or to the activity's deleteRecord. The activity is kept in a static field
 * set in onCreateDialog, and the click handlers read it when clicked.
 */
package app.settings;

import app.config.MiscUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.HashMap;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public class TransferListDialog extends DialogFragment {
    /**
     * Shared by all instances and set only when the host is a MasterActivity; both onCreateDialog
     * and onDismiss read pendingRequests from it.
     */
    public static MasterActivity activity;
    /**
     * Maps each item's fileName to its row. It is rebuilt on every onCreateDialog, and items with
     * the same fileName keep only the last row.
     */
    public HashMap itemViews;

    /** Shrinks the target view's height to zero while fading it out. */
    public final class CollapseAnimation extends Animation {
        public int targetHeight;
        public FrameLayout targetView;

        @Override
        public final void applyTransformation(float f, Transformation transformation) {
            // f runs from 0 to 1, so the height and alpha shrink linearly. For example, with
            // targetHeight 200 at f = 0.25, the height is 150 and the alpha is 0.75, and at f = 1
            // both reach 0. targetHeight and targetView must be set before the animation starts.
            float f2 = 1.0f - f;
            View view = this.targetView;
            view.getLayoutParams().height = (int) (this.targetHeight * f2);
            view.setAlpha(f2);
            // requestLayout makes each frame's new height take effect.
            view.requestLayout();
        }

        @Override
        public final boolean willChangeBounds() {
            // Returning true tells the framework that this animation changes the view's bounds.
            return true;
        }
    }

    /**
     * Fills one row from an UploadItem, sets each icon's visibility from the item's state, and
     * wires the row's click handlers.
     */
    public final void bindItemView(final UploadItem uploadUiItem, final FrameLayout frameLayout) {
        final TextView textView = frameLayout.findViewById(R.id.text1);
        TextView textView2 = (TextView) frameLayout.findViewById(R.id.text2);
        String str = uploadUiItem.fileName;
        // fileName must contain a space, or substring(0, -1) throws. Only the first space splits:
        // "a b c" gives "a" for text1 and "b c" for the detail.
        int iIndexOf = str.indexOf(" ");
        textView.setText(str.substring(0, iIndexOf));
        String strSubstring = str.substring(iIndexOf + 1);
        StringBuilder sb = new StringBuilder();
        // offset is divided by 1,000,000 and labelled MB. For example, 2,500,000 becomes 2.5
        // before scoreFormat formats it.
        sb.append(MiscUtils.scoreFormat.format(uploadUiItem.offset / 1000000.0d));
        sb.append("MB");
        String bytes = sb.toString();
        ImageView imageView = null;
        UploadItem.UploadState uploadState2 = UploadItem.UploadState.UPLOADING;
        textView2.setText(bytes + " | " + strSubstring);
        ProgressBar progressBar = (ProgressBar) frameLayout.findViewById(R.id.upload_progress_view);
        uploadUiItem.progressBar = progressBar;
        UploadItem.UploadState uploadState3 = uploadUiItem.state;
        // The progress bar is visible only for UPLOADING or PAUSED.
        progressBar.setVisibility((uploadState3 == uploadState2 || uploadState3 == UploadItem.UploadState.PAUSED) ? View.VISIBLE : View.GONE);
        ImageView imageView2 = (ImageView) frameLayout.findViewById(R.id.upload_start);
        uploadUiItem.pauseIcon = imageView2;
        // The start icon is stored as pauseIcon and is visible only in IDLE; a click starts the
        // upload.
        imageView2.setVisibility(uploadUiItem.state == UploadItem.UploadState.IDLE ? View.VISIBLE : View.GONE);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                QueuedUploadManager.startUpload(activity, uploadUiItem);
            }
        });
        ImageView imageView4 = (ImageView) frameLayout.findViewById(R.id.upload_restart);
        uploadUiItem.retryIcon = imageView4;
        // The restart icon is stored as retryIcon and is visible only while UPLOADING; a click
        // cancels the item through cancelItem.
        imageView4.setVisibility(uploadUiItem.state != uploadState2 ? View.GONE : View.VISIBLE);
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TransferListDialog.this.getClass();
                QueuedUploadManager.cancelItem(activity, uploadUiItem);
            }
        });
        ImageView imageView6 = (ImageView) frameLayout.findViewById(R.id.upload_continue);
        uploadUiItem.cancelIcon = imageView6;
        // The continue icon is stored as cancelIcon and is visible only when PAUSED; a click calls
        // startUpload again.
        imageView6.setVisibility(uploadUiItem.state != UploadItem.UploadState.PAUSED ? View.GONE : View.VISIBLE);
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                QueuedUploadManager.startUpload(activity, uploadUiItem);
            }
        });
        ImageView imageView8 = (ImageView) frameLayout.findViewById(R.id.upload_long_hover);
        // The long-hover icon is visible only when FINISHED. A long click hides it and shows the
        // start icon.
        imageView8.setVisibility(uploadUiItem.state != UploadItem.UploadState.FINISHED ? View.GONE : View.VISIBLE);
        uploadUiItem.statusIcon = imageView8;
        imageView8.setOnLongClickListener(new LongClickListener(this, imageView8, imageView2));
        ImageView imageView9 = (ImageView) frameLayout.findViewById(R.id.upload_done);
        // imageView stays null only in UPLOADING, so the done icon shows in every other state.
        if (uploadUiItem.state != uploadState2) {
            imageView = imageView9;
        }
        imageView9.setVisibility(imageView == null ? View.GONE : View.VISIBLE);
        uploadUiItem.doneIcon = imageView9;
        imageView9.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                final TransferListDialog transferListDialog = TransferListDialog.this;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(transferListDialog.getResources().getString(R.string.delete_are_you_sure));
                sb2.append(" ");
                // Only the text before the first dot goes into the question; for example, "a
                // b.mp4" gives "a b".
                String[] strArrSplit2 = uploadUiItem.fileName.split("\\.");
                sb2.append(strArrSplit2[0]);
                sb2.append("?");
                new AlertDialog.Builder(transferListDialog.getContext(), R.style.AlertDialogTheme).setTitle(R.string.delete_success).setMessage(sb2.toString()).setNegativeButton(R.string.caption_cancel, new CancelListener()).setPositiveButton(R.string.caption_ok, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // The record is deleted before the confirmation dialog is dismissed.
                        activity.deleteRecord(uploadUiItem);
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // If the host is not a MasterActivity, the static field keeps whatever it held before.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MasterActivity) {
            activity = (MasterActivity) fragmentActivity;
        }
        this.itemViews = new HashMap();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        // The rows are built from a snapshot of pendingRequests taken now; items added later do
        // not appear until the dialog is created again.
        Object[] array = activity.pendingRequests.values().toArray();
        Arrays.sort(array, new ReverseKeyComparator());
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and orientation 1 is VERTICAL,
        // so the rows stack downward.
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        linearLayout.setOrientation(1);
        scrollView.addView(linearLayout);
        for (Object obj : array) {
            UploadItem uploadUiItem = (UploadItem) obj;
            FrameLayout frameLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.uploads_list_item, (ViewGroup) null);
            // The row is attached before binding, and binding then stores its views on the item.
            linearLayout.addView(frameLayout);
            bindItemView(uploadUiItem, frameLayout);
            this.itemViews.put(uploadUiItem.fileName, frameLayout);
        }
        builder.setView(scrollView);
        // The Close button's handling is delegated to DismissClickListener3 with this dialog.
        builder.setNegativeButton(getString(R.string.caption_close), new DismissClickListener3(this));
        return builder.create();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Drops the view references that bindItemView stored on each pending item, so the items no
        // longer hold views of the closed dialog.
        for (Object obj : activity.pendingRequests.values().toArray()) {
            UploadItem uploadUiItem = (UploadItem) obj;
            uploadUiItem.statusIcon = null;
            uploadUiItem.pauseIcon = null;
            uploadUiItem.doneIcon = null;
            uploadUiItem.retryIcon = null;
            uploadUiItem.cancelIcon = null;
            uploadUiItem.progressBar = null;
        }
    }
}

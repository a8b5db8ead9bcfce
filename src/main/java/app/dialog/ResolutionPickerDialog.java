/*
 * Lets the user pick a video size from a spinner and hands the choice to the recorder controller's
 * pending size callback. The caller fills the public items and presenter fields before the dialog
 * is created, and the adapter shows each option as width, height and frame rate. OK passes the
 * selected option to the callback, OK and Cancel both clear it, and closing by back press or
 * outside touch runs neither branch.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.media.RecorderController;
import app.media.RecorderController.VideoSizeOption;

import obtetec.poc_3dinnotech.R;

import java.util.ArrayList;
import java.util.List;

public class ResolutionPickerDialog extends DialogFragment {

    public Spinner spinner;
    public RecorderController presenter;
    /**
     * Options for the spinner; null is shown as an empty list.
     */
    public ArrayList<VideoSizeOption> items;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // カスタムビューを設定
        final View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_resolution, null);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);

        final ResolutionAdapter adapter = new ResolutionAdapter(getActivity(), items);
        spinner.setAdapter(adapter);
        builder.setView(rootView);
        builder.setTitle(R.string.str_select_size);

        // One listener serves both buttons and tells them apart by the which argument.
        builder.setPositiveButton(android.R.string.ok, buttonListener);
        builder.setNegativeButton(android.R.string.cancel, buttonListener);
        final Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Dialogの選択ボタン(OK/ キャンセル)押下時のコールバックリスナー
    public final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            // Without a controller nothing happens, including the callback reset.
            if (presenter == null) return;
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Null when the spinner has no selection, in which case no callback is made.
                    final Object item = spinner.getSelectedItem();
                    final VideoSizeOption size = (VideoSizeOption) item;
                    if (size != null) {
                        final RecorderController.SizeSelectListener callback = presenter.sizePickCallback;
                        if (callback != null) {
                            callback.onSelected(size);
                        }
                    }
                    // Cleared after use so a callback fires at most once per request.
                    presenter.sizePickCallback = null;
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    presenter.sizePickCallback = null;
                    break;
            }
        }
    };

    public static final class ResolutionAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final List<VideoSizeOption> items;

        public ResolutionAdapter(final FragmentActivity context, ArrayList items) {
            inflater = LayoutInflater.from(context);
            // Substituting an empty list keeps getCount and getItem from failing on null.
            this.items = items == null ? new ArrayList<VideoSizeOption>() : items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            // Positions outside the list give null instead of throwing.
            return (position >= 0) && (position < items.size()) ? items.get(position) : null;
        }

        @Override
        public long getItemId(final int position) {
            // The position doubles as the stable id.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Reuses a recycled row when one is given, otherwise inflates a new one.
            final View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.listitem_device, parent, false);

            // Rows that are not a CheckedTextView are returned without text.
            if (view instanceof CheckedTextView) {
                final VideoSizeOption item = (position >= 0) && (position < items.size()) ? items.get(position) : null;
                ((CheckedTextView) view).setText(view.getContext().getString(2131952870,
                        item.width, item.height, item.fps));
            }
            return view;
        }
    }
}

package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.function.Consumer;

import obtetec.poc_3dinnotech.R;

/**
 * A {@link Consumer} that, when the given view is visible, shows a toast and hides
 * the {@code R.id.loader_3} view.
 */
public final class HideVisibleViewConsumer implements Consumer {

  public final MasterActivity.UsbReceiver owner;
  public final Context context;

  /**
   * Constructs a HideVisibleViewConsumer.
   *
   * @param broadcastReceiver The outer {@link MasterActivity.UsbReceiver} instance.
   * @param fromUsbReceiver The context from the receiver.
   */
  public HideVisibleViewConsumer(MasterActivity.UsbReceiver broadcastReceiver, Context fromUsbReceiver) {
    owner = broadcastReceiver;
    context = fromUsbReceiver;
  }

  @Override
  public final void accept(final Object o) {

    // The argument must be a View, or the cast throws. Nothing happens unless it is VISIBLE.
    if (((View) o).getVisibility() == View.VISIBLE) {

      Toast.makeText(
              context,
              /* resId= */R.string.live_unavailable,
              Toast.LENGTH_LONG
      ).show();

      // GONE also frees the layout space, unlike INVISIBLE. The view hidden is loader_3, whatever
      // view was checked.
      owner.activity.findViewById(R.id.loader_3).setVisibility(View.GONE);
    }
  }
}

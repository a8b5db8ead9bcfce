/*
 * Serves two roles depending on which interface method is called. As a runnable it shows value as
 * text in the owner's title view; as a task continuation it starts a fetch on holder and ignores
 * the finished task. holder must therefore be an ImageDownloadDialog for run and a
 * ConfigFetchHandler for then.
 */
package app.ui.dialogs;

import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import app.config.ThrowingRunnable;
import app.config.UiUtils;

/** Runnable + Continuation merged. */
public final class FetchContinuationRunnable implements ThrowingRunnable, Continuation {
  public final Object holder;
  public final Object value;

  public FetchContinuationRunnable(Object holder, Object value) {
    this.holder = holder;
    this.value = value;
  }

  @Override
  public void run() {
    ImageDialogFragment.ImageDownloadDialog d =
        ((ImageDialogFragment.ImageDownloadDialog) holder);
    // value is converted through UiUtils, and the view is made visible only after the text is set.
    String text = UiUtils.toText(value);
    d.owner.titleView.setText(text);
    d.owner.titleView.setVisibility(View.VISIBLE);
  }

  @Override
  public Object then(Task task) {
    // Here holder must be a ConfigFetchHandler. Any other type throws ClassCastException.
    return ((ConfigFetchHandler) holder).fetch();
  }
}

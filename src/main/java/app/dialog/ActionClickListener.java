/*
 * Click listener that passes its owning MessageDialog, not the clicked view, to a Consumer2 action
 * on each click.
 */
package app.dialog;

import android.view.View;

import functional.Consumer2;

public final class ActionClickListener implements View.OnClickListener {

    public final MessageDialog owner;

    public final Consumer2 action;

    public ActionClickListener(MessageDialog owner, Consumer2 action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        MessageDialog messageDialog = this.owner;
        this.action.accept(messageDialog);
    }
}

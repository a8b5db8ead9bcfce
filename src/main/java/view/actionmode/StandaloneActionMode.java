package view.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

import ui.ActionModeOwner;

/**
 * Tryb akcji wyświetlany w pasku {@link ActionBarContextView}.
 */
public final class StandaloneActionMode extends ActionModeBase implements MenuBuilder.Callback {

	/**
	 * Obiekt skojarzony z akcją, służący do implementowania jej zachowań.
	 */
	public ActionModeOwner.ActionModeCallbackHolder callback;

	/**
	 * Bieżący widok niestandardowy mapowany do akcji.
	 */
	public WeakReference<View> customViewRef;

	/**
	 * Zmienna informująca o stanie zakończenia akcji.
	 */
	public boolean finished;

	/**
	 * Pasek akcji podpięty pod akcję.
	 */
	public ActionBarContextView actionBarView;

	/**
	 * Kontekst do pobierania zasobów tekstowych.
	 */
	public Context context;

	/**
	 * Bieżące menu reprezentowane przez akcję.
	 */
	public MenuBuilder menu;

	@Override
	public void finish() {
		// finish is idempotent: the callback is notified once, and later calls return immediately.
		if(finished) {
			return;
		}
		finished = true;
		callback.onActionModeFinished(this);
	}

	@Override
	public View getCustomView() {
		// The weak reference may already be cleared, in which case this yields null.
		return customViewRef != null? customViewRef.get(): null;
	}

	@Override
	public MenuBuilder getMenu() {
		return menu;
	}

	@Override
	public MenuInflater getMenuInflater() {
		// A new inflater is created on each call, bound to the bar view's context rather than to
		// the context field.
		return new ActionModeMenuInflater(actionBarView.getContext());
	}

	@Override
	public CharSequence getSubtitle() {
		return actionBarView.getSubtitle();
	}

	@Override
	public CharSequence getTitle() {
		return actionBarView.getTitle();
	}

	@Override
	public void invalidate() {
		callback.onActionModeInvalidated(this, menu);
	}

	@Override
	public boolean isTitleOptional() {
		// Reads the state from the bar view, not from the titleOptional field.
		return actionBarView.isTitleOptional();
	}

	@Override
	public void setCustomView(View view) {
		actionBarView.setCustomView(view);
		// The reference is weak so this mode does not keep the view alive; null clears it.
		customViewRef = view != null? new WeakReference<>(view): null;
	}

	@Override
	public void setSubtitle(int resId) {
		setSubtitle(context.getString(resId));
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
		actionBarView.setSubtitle(subtitle);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		actionBarView.setTitle(title);
	}

	@Override
	public void setTitleOptional(boolean titleOptional) {
		this.titleOptional = titleOptional;
		// The field and the bar view are both updated so the two stay in step.
		actionBarView.setTitleOptional(titleOptional);
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		// Item clicks go to the wrapped callback, with this mode as the source.
		return callback.wrapped.onActionItemClicked(this, item);
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		// Invalidation runs first, then the bar view shows its overflow menu when it has a menu
		// presenter.
		invalidate();
		actionBarView.showOverflowMenu();
	}

}

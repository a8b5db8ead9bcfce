package view.actionmode;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Bazowa klasa trybu akcji.
 */
public abstract class ActionModeBase {

	/**
	 * A free slot for caller data; nothing in this class reads it.
	 */
	public Object tag;
	/**
	 * StandaloneActionMode writes this in setTitleOptional, but isTitleOptional there reads the
	 * bar view instead.
	 */
	public boolean titleOptional;

	/**
	 * Pobranie widoku niestandardowego.
	 * @return widok niestandardowy, jeśli istnieje, w przeciwnym wypadku null.
	 */
	public abstract View getCustomView();

	/**
	 * Zwraca menu reprezentowane akcją.
	 * @return menu zwiazane z akcją.
	 */
	public abstract MenuBuilder getMenu();

	/**
	 * Zwraca Menu Inflater dla podpiętego menu.
	 * @return Menu Inflater dla menu akcji.
	 */
	public abstract MenuInflater getMenuInflater();

	/**
	 * Zwraca podtytuł w pasku akcji.
	 * @return podtytuł.
	 */
	public abstract CharSequence getSubtitle();

	/**
	 * Zwraca tytuł w pasku akcji.
	 * @return tytuł.
	 */
	public abstract CharSequence getTitle();

	/**
	 * Zwraca flagę opcjonalności tytułu paska akcji.
	 * @return <code>true</code> jeśli tytuł jest opcjonalny, w przeciwnym wypadku <code>false</code>.
	 */
	public abstract boolean isTitleOptional();

	/**
	 * Inwaliduje akcję.
	 */
	public abstract void invalidate();

	/**
	 * Ustawia widok niestandardowy na ActionBar.
	 * @param view widok do wyświetlenia w ActionBar.
	 */
	public abstract void setCustomView(View view);

	/**
	 * Ustawia podtytuł w pasku akcji.
	 * @param resId id zasobu podtytułu do wyświetlenia w pasku akcji.
	 */
	public abstract void setSubtitle(int resId);

	/**
	 * Ustawia podtytuł w pasku akcji.
	 * @param subtitle podtytuł do wyświetlenia w pasku akcji.
	 */
	public abstract void setSubtitle(CharSequence subtitle);

	/**
	 * Ustawia tytuł w pasku akcji.
	 * @param resId id zasobu tytułu do wyświetlenia w pasku akcji
	 */
	public abstract void setTitle(int resId);

	/**
	 * Ustawia tytuł w pasku akcji.
	 * @param title tytuł do wyświetlenia w pasku akcji.
	 */
	public abstract void setTitle(CharSequence title);

	/**
	 * Ustawia flagę opcjonalności tytułu paska akcji.
	 * @param titleOptional <code>true</code> jeśli tytuł jest opcjonalny, w przeciwnym wypadku <code>false</code>.
	 */
	public abstract void setTitleOptional(boolean titleOptional);

	/**
	 * Kończy działanie akcji.
	 */
	public abstract void finish();

	/**
	 * Declares no methods.
	 */
	public interface ActionModeCallback {
	}

}

/*
 * Base for bottom-sheet style dialogs. onCreateView puts a title into the parent layout, inflates
 * the subclass's content layout into it, records the measured width when the inflater reports one,
 * and tags the root with a weak reference to the dialog. updateWidth later clamps that recorded
 * width to the screen size and applies it to the dialog window. findDialog lets any view inside
 * the sheet reach the dialog through that tag.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.ui.dialogs.DispatchCallbackConsumer;
import app.ui.dialogs.DispatchClickListener2;
import functional.Consumer2;
import app.config.AppContext;
import app.config.LayoutSizeInflater;
import app.config.UiUtils;

public class BaseBottomSheetFragment<T extends BaseBottomSheetFragment> extends BaseDialogFragment {
    /**
     * Width reported by the content layout; it stays null unless the inflater gave both a width
     * and a height.
     */
    public Integer baseWidth;
    /**
     * Width last applied to the window: baseWidth, or the screen limit if that is smaller.
     */
    public Integer currentWidth;
    public int layoutRes2;
    /**
     * Handed to the visibility check in onCreateView once the width is known.
     */
    public Consumer2<Boolean> dimensionCallback;
    public int titleRes;

    public BaseBottomSheetFragment() {
        super(Integer.valueOf(2131558530));
        this.baseWidth = null;
        this.currentWidth = null;
        this.dimensionCallback = new DispatchCallbackConsumer(this, 3);
    }

    // Walks up the view tree to the view that holds the dialog reference
    public static Dialog findDialog(View view) {
        // The tag is set on the sheet root in onCreateView. If the reference is found but already
        // cleared, this returns null without looking further up.
        WeakReference weakReference = (WeakReference) view.getTag(2131952759);
        if (weakReference != null) {
            return (Dialog) weakReference.get();
        }
        ViewParent parent = view.getParent();
        // Recursion ends at the first parent that is not a View, giving null when no ancestor
        // carries the tag.
        if (parent != null && (parent instanceof View)) {
            return findDialog((View) parent);
        }
        return null;
    }

    public void updateWidth(boolean z) {
        // Limit is the first value from getScreenSizes minus 8 dp. Example: 1080 px with dpToPx(8)
        // = 24 gives 1056.
        int intValue = ((Integer) UiUtils.getScreenSizes(!z).first).intValue() - UiUtils.dpToPx(8.0f);
        Integer num = this.baseWidth;
        this.currentWidth = num;
        // baseWidth is unboxed here, so it must already be set by onCreateView. Example: baseWidth
        // 1200 becomes 1056, while 900 stays 900.
        if (num.intValue() > intValue) {
            this.currentWidth = Integer.valueOf(intValue);
        }
        // Height is wrap-content; getDialog must be non-null, so this runs only while the dialog
        // exists.
        getDialog().getWindow().setLayout(this.currentWidth.intValue(), -2);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RelativeLayout relativeLayout = (RelativeLayout) super.onCreateView(layoutInflater, viewGroup, bundle);
        ((TextView) relativeLayout.findViewById(2131362303)).setText(this.titleRes);
        relativeLayout.findViewById(2131362041).setOnClickListener(new DispatchClickListener2(this, 5));
        LayoutSizeInflater layoutSizeInflater = new LayoutSizeInflater(layoutInflater, getContext());
        int i = this.layoutRes2;
        // attachToRoot is true, so the content becomes a child of the root layout, after the title
        // views.
        layoutSizeInflater.inflate(i, relativeLayout, true);
        Integer num = layoutSizeInflater.layoutWidth;
        // Both dimensions are required; otherwise the width fields stay null and no visibility
        // check is started.
        if (num != null && layoutSizeInflater.layoutHeight != null) {
            this.currentWidth = num;
            this.baseWidth = num;
            AppContext.VisibilityCheck.checkVisibility(this.dimensionCallback);
        }
        Float f = layoutSizeInflater.alpha;
        if (f != null) {
            relativeLayout.setAlpha(f.floatValue());
        }
        // A weak reference, so the view tree does not keep the dialog alive; findDialog reads this
        // tag.
        relativeLayout.setTag(2131952759, new WeakReference(getDialog()));
        return relativeLayout;
    }

    /**
     * Assigns no fields, so a subclass using it must set titleRes, layoutRes2 and
     * dimensionCallback itself, as AudioSettingsFragment does.
     */
    public BaseBottomSheetFragment(Integer num) {
        super(num);
    }
}

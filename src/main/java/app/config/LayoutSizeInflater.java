/*
 * A LayoutInflater that, during inflation, records the layout_width, layout_height and alpha
 * attributes of views created directly under the root passed to inflate. The first call to inflate
 * installs a Factory2 wrapper around the current factory. The wrapper delegates view creation and,
 * when the parent it receives is the recorded root, parses those attributes into the public
 * fields. parseLayoutSize converts sizes into LayoutParams constants or pixel counts, so the
 * fields can be read once inflation returns.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;

public final class LayoutSizeInflater extends LayoutInflater {
    /**
     * Null until a matching view is inflated or when the attribute is absent; otherwise -1, -2 or
     * a pixel count.
     */
    public Integer layoutWidth = null;
    public Integer layoutHeight = null;
    public Float alpha = null;
    /**
     * Prevents the wrapper factory from being installed twice; setFactory2 sets it as well as
     * inflate.
     */
    public boolean factoryInstalled = false;
    public ViewGroup root = null;

    public LayoutSizeInflater(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
    }

    // Converts a layout size attribute value into pixels or a LayoutParams constant
    public static Integer parseLayoutSize(String str) {
        // The first switch maps spellings to cases and the second collapses them: "-1",
        // fill_parent and match_parent give -1 (MATCH_PARENT), while "-2" and wrap_content give -2
        // (WRAP_CONTENT).
        int identifier = -1;
        Integer minusOne = -1;
        if (str == null) {
            return null;
        }
        switch (str) {
            case "-1":
                identifier = 0;
                break;
            case "-2":
                identifier = 1;
                break;
            case "wrap_content":
                identifier = 2;
                break;
            case "fill_parent":
                identifier = 3;
                break;
            case "match_parent":
                identifier = 4;
                break;
            default:
                break;
        }
        switch (identifier) {
            case 0:
            case 3:
            case 4:
                return -1;
            case 1:
            case 2:
                return -2;
            default:
                // Any other text must match DimensionParser.pattern, with group 1 as the number
                // and group 3 as the unit. Text that does not match, or a unit missing from
                // DimensionParser.units, throws NumberFormatException.
                Matcher matcher = DimensionParser.pattern.matcher(str);
                if (matcher.matches()) {
                    Float value = Float.valueOf(matcher.group(1));
                    String unit = matcher.group(3);
                    Integer unitType = DimensionParser.units.get(unit.toLowerCase());
                    if (unitType != null) {
                        // Adds 0.5 before truncating; for example, 10dp at density 2.0 gives 20.5
                        // and then 20.
                        int pixels = (int) (TypedValue.applyDimension(unitType.intValue(), value.floatValue(), Resources.getSystem().getDisplayMetrics()) + 0.5f);
                        // A nonzero size that rounds to 0 pixels becomes 1 if positive or -1 if
                        // negative, so only an exact 0 stays 0. For example, 0.2px gives 0.7,
                        // truncated to 0, and is returned as 1.
                        if (pixels != 0) {
                            return Integer.valueOf(pixels);
                        }
                        if (value.floatValue() == 0.0f) {
                            return 0;
                        }
                        if (value.floatValue() > 0.0f) {
                            return 1;
                        }
                        return minusOne;
                    }
                    throw new NumberFormatException();
                }
                throw new NumberFormatException();
        }
    }

    @Override
    public final LayoutInflater cloneInContext(Context context) {
        return null;
    }

    @Override
    public final View inflate(int i, ViewGroup viewGroup, boolean z) {
        // Each resource inflation resets root, so the recorded attributes refer to this call's
        // parent.
        this.root = viewGroup;
        if (!this.factoryInstalled) {
            // On first use, wraps whatever factory is already set, even none. A null result from
            // the wrapper lets the inflater create the view itself.
            setFactory2(getFactory2());
            this.factoryInstalled = true;
        }
        return super.inflate(i, viewGroup, z);
    }

    @Override
    public final void setFactory2(LayoutInflater.Factory2 factory2) {
        super.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public final View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
                View createdView;
                createdView = factory2 != null ? factory2.onCreateView(view, str, context, attributeSet) : null;
                // The first argument is the parent, so only views whose parent is the recorded
                // root are read. Each such view overwrites width and height, while alpha changes
                // only when the attribute is present. A non-numeric alpha throws
                // NumberFormatException from Float.parseFloat.
                if (view == LayoutSizeInflater.this.root) {
                    LayoutSizeInflater layoutSizeInflater = LayoutSizeInflater.this;
                    String widthValue = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width");
                    layoutSizeInflater.layoutWidth = LayoutSizeInflater.parseLayoutSize(widthValue);
                    LayoutSizeInflater.this.layoutHeight = LayoutSizeInflater.parseLayoutSize(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height"));
                    String alphaValue = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "alpha");
                    if (alphaValue != null) {
                        layoutSizeInflater.alpha = Float.valueOf(Float.parseFloat(alphaValue));
                    }
                }
                return createdView;
            }

            @Override
            public final View onCreateView(String str, Context context, AttributeSet attributeSet) {
                // This form has no parent, so it only delegates and records nothing.
                return factory2 != null ? factory2.onCreateView(str, context, attributeSet) : null;
            }
        });
        this.factoryInstalled = true;
    }

    @Override
    public final View inflate(XmlPullParser xmlPullParser, ViewGroup viewGroup, boolean z) {
        // Keeps a root already set by inflate(int) when reached through the superclass; a direct
        // parser call with no earlier root records this parent.
        if (this.root == null) {
            this.root = viewGroup;
        }
        return super.inflate(xmlPullParser, viewGroup, z);
    }
}

/*
 * Handles window insets for a host that must be a k.i_2. When the host's x view is shown and has
 * margin layout params, the incoming insets go into a Rect that is passed to h0_2.a_2.a on API 29
 * and up, or to View's computeFitSystemWindows through reflection on older levels. The resulting
 * top, left and right then become x's margins. A spacer view L_3 is kept in J with its height
 * equal to that top margin and side margins taken from J's root insets; it is colored from the
 * window's system UI flags and shown only while x is shown. When Q is false and a spacer exists,
 * the top inset is zeroed in the insets handed to Y_2.j.
 */
package app.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.h0_2;
import androidx.core.view.k0_2;
import androidx.core.view.t0_2;

import java.lang.reflect.Method;
import java.util.WeakHashMap;
import androidx.core.content.ContextCompat;

public final class InsetsListener implements androidx.core.view.C_2 {

    public final Object host;

    public InsetsListener(Object host) {
        this.host = host;
    }

    @Override
    public t0_2 onApplyWindowInsets(View view, t0_2 insets) {
        t0_2 result = insets;
        boolean visible;
        // Kept so the end of the method can tell whether top was altered; new insets are built
        // only in that case.
        int originalTop = insets.d();
        // The host must be a k.i_2; any other object throws ClassCastException here.
        k.i_2 owner = (k.i_2) this.host;

        Context context = owner.k_3;
        int top = insets.d();

        // Without x or without margin params, no margins change and any existing spacer is hidden.
        if (owner.x != null && owner.x.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) owner.x.getLayoutParams();
            boolean spacesAdded;

            if (owner.x.isShown()) {
                // l0 and m0 are allocated together on first use and reused on later dispatches, so
                // checking l0 alone is enough.
                if (owner.l0 == null) {
                    owner.l0 = new Rect();
                    owner.m0 = new Rect();
                }
                Rect locals = owner.l0;
                Rect backup = owner.m0;
                // locals starts as the incoming left, top, right and bottom; the call below may
                // change it, and m0 is passed as the second rectangle.
                locals.set(
                    insets.b(),
                    insets.d(),
                    insets.c(),
                    insets.a()
                );

                ViewGroup container = owner.J;
                if (Build.VERSION.SDK_INT >= 29) {
                    boolean reflectionReady = h0_2.a;
                    h0_2.a_2.a(container, locals, backup);
                } else {
                    // Look up computeFitSystemWindows reflectively once
                    if (!h0_2.a) {
                        // h0_2.a marks the lookup as attempted, so a missing method is searched
                        // for only once; h0_2.b then stays null and the invoke is skipped.
                        h0_2.a = true;
                        try {
                            Class<?>[] paramTypes = new Class[]{Rect.class, Rect.class};
                            Method method = View.class.getDeclaredMethod("computeFitSystemWindows", paramTypes);
                            h0_2.b = method;
                            boolean isAccessible = method.isAccessible();
                            if (!isAccessible) {
                                h0_2.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            // ignore
                        }
                    }

                    Method m = h0_2.b;
                    if (m != null) {
                        try {
                            // If the reflective call fails, locals keeps the incoming inset
                            // values.
                            m.invoke(container, locals, backup);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }

                int insetTop = locals.top;
                int insetLeft = locals.left;
                int insetRight = locals.right;
                ViewGroup rootContainer = owner.J;
                WeakHashMap<View, k0_2> weakHashMap = androidx.core.view.Y_2.a;
                t0_2 rootInsets = androidx.core.view.Y_2.e_2.a(rootContainer);

                // Root insets can be null, in which case the spacer gets zero side margins.
                int rootLeft = rootInsets == null ? 0 : rootInsets.b();
                int rootRight = rootInsets == null ? 0 : rootInsets.c();

                boolean marginsChanged;
                // Margins are written only when one of them differs, and marginsChanged later
                // decides whether setLayoutParams runs, which avoids a relayout when nothing
                // moved.
                if (lp.topMargin == insetTop && lp.leftMargin == insetLeft && lp.rightMargin == insetRight) {
                    marginsChanged = false;
                } else {
                    lp.topMargin = insetTop;
                    lp.leftMargin = insetLeft;
                    lp.rightMargin = insetRight;
                    marginsChanged = true;
                }

                // create a spacer if necessary
                if (insetTop > 0 && owner.L_3 == null) {
                    // The spacer is created only once, hidden at first, and only once the top is
                    // positive; its height copies the new top margin (e.g. 63 for a top of 63),
                    // and it is appended to J.
                    owner.L_3 = new View(context);
                    owner.L_3.setVisibility(8);
                    FrameLayout.LayoutParams spacerLp = new FrameLayout.LayoutParams(
                            -1,
                            lp.topMargin,
                            51
                    );
                    spacerLp.leftMargin = rootLeft;
                    spacerLp.rightMargin = rootRight;

                    owner.J.addView(owner.L_3, -1, spacerLp);
                } else {
                    // An existing spacer tracks the current top margin and root side insets,
                    // shrinking to 0 when the top drops to 0.
                    View spacer = owner.L_3;
                    if (spacer != null) {
                        ViewGroup.MarginLayoutParams spLp = (ViewGroup.MarginLayoutParams)
                                spacer.getLayoutParams();

                        int spacerHeight = spLp.height;
                        int topM = lp.topMargin;
                        if (spacerHeight != topM || spLp.leftMargin != rootLeft || spLp.rightMargin != rootRight) {
                            spLp.height = topM;
                            spLp.leftMargin = rootLeft;
                            spLp.rightMargin = rootRight;
                            owner.L_3.setLayoutParams(spLp);
                        }
                    }
                }

                View spacer = owner.L_3;
                boolean hasSpacer = spacer != null;

                // The color comes from one of two resources, chosen by one bit of the window's
                // system UI visibility, and is set only while the spacer isn't yet visible.
                if (hasSpacer && spacer.getVisibility() != 0) {
                    View si = owner.L_3;
                    int sysUi = si.getWindowSystemUiVisibility();
                    si.setBackgroundColor(
                            ((sysUi & 8192) != 0)
                                    ? ContextCompat.getColor(context, 2131100173)
                                    : ContextCompat.getColor(context, 2131100172)
                    );
                }
                // When Q is false the spacer takes the top inset, so the insets passed on get a
                // top of 0; when Q is true they keep it.
                if (!owner.Q && hasSpacer) {
                    top = 0;
                }
                visible = hasSpacer;
                spacesAdded = marginsChanged;
            } else if (lp.topMargin != 0) {
                // If x is hidden but still has a top margin, that margin is cleared and applied.
                lp.topMargin = 0;
                visible = false;
                spacesAdded = true;
            } else {
                visible = false;
                spacesAdded = false;
            }
            if (spacesAdded) {
                owner.x.setLayoutParams(lp);
            }


        } else {
            visible = false;
        }

        View si = owner.L_3;
        if (si != null) {
            // visible is true only when x is shown and a spacer exists, so the spacer is hidden in
            // every other case.
            si.setVisibility(visible ? 0 : 8);
        }

        // Only the top is replaced; left, right and bottom are copied from the incoming insets.
        if (originalTop != top) {
            // top inset was consumed, so return the insets with top set to 0
            int left = insets.b();
            int right = insets.c();
            int bottom = insets.a();

            // Build a modified copy of the insets
            androidx.core.view.t0_2.e_2 builder;
            int sdk = Build.VERSION.SDK_INT;
            // The builder class depends on the API level: one for 30 and up, one for 29, and one
            // for older levels.
            if (sdk >= 30) {
                builder = new t0_2.d_2(insets);
            } else if (sdk >= 29) {
                builder = new t0_2.c_2(insets);
            } else {
                builder = new t0_2.b_2(insets);
            }

            builder.g(G.g_2.b(left, top, right, bottom));
            result = builder.b();
        }

        return androidx.core.view.Y_2.j(view, result);
    }
}

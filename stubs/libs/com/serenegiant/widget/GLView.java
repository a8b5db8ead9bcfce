// Stand-in for the serenegiant UVC camera library (UVCCamera / libcommon), because that library is
// not served by the registry. A view that draws with OpenGL; this stand-in draws nothing itself and
// only asks to be drawn again.
package com.serenegiant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GLView extends SurfaceView {
    public GLView(Context context) {
        super(context);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestRender() {
        postInvalidate();
    }
}

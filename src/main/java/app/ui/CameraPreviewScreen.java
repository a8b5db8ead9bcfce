/*
 * Fits the camera preview view inside its container so it keeps the video's aspect ratio, using
 * margins that are then copied to an overlay view. When aspect locking is off for the current
 * mode, the margins are cleared instead. While views, panels or orientation are not ready, it
 * posts a DeferredAction for this screen after 50 ms and returns. Both finished paths end with
 * postUiUpdate.
 */
package app.ui;

import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import camera.video.VideoFormats;

import app.config.AppContext;

import app.config.UiUtils;

import app.dialogs.DeferredAction;

import java.util.Objects;

import obtetec.poc_3dinnotech.app.App;

public interface CameraPreviewScreen extends ViewHelper, AppContext.VisibilityCheck, RecordingControls {
    default void updateCameraLayout() {
        // Locking on the interface class serialises these layout passes across every implementing
        // screen, not only this instance.
        synchronized (CameraPreviewScreen.class) {
            View previewView = findViewById(2131363260);
            TextureView textureView = (TextureView) findViewById(2131363259);
            if (previewView != null) {
                // isVisible picks the aspect setting: true pairs with the landscape setting and
                // false with the portrait one. It also picks the centred or panel-aware vertical
                // layout further down.
                boolean isVisible = isVisible();
                App.self().isSelectedCameraKiloviewExternal();
                // Without aspect ratio locking for the current orientation the preview fills its container
                if (isVisible && !App.self().shouldKeepAspRatioLandscape() || !isVisible && !App.self().shouldKeepAspRatioPortrait()) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) previewView.getLayoutParams();
                    // Layout params are reassigned only when some margin is non-zero, which avoids
                    // a redundant layout request when they are already clear.
                    if (marginLayoutParams.topMargin != 0 || marginLayoutParams.bottomMargin != 0 || marginLayoutParams.leftMargin != 0 || marginLayoutParams.rightMargin != 0) {
                        marginLayoutParams.bottomMargin = 0;
                        marginLayoutParams.topMargin = 0;
                        marginLayoutParams.rightMargin = 0;
                        marginLayoutParams.leftMargin = 0;
                        previewView.setLayoutParams(marginLayoutParams);
                    }
                    postUiUpdate();
                    return;
                }
                int width = previewView.getWidth();
                int height = previewView.getHeight();
                // Retry later while the views are not laid out yet
                if (width == 0 || height == 0 || !textureView.isAvailable()) {
                    previewView.postDelayed(new DeferredAction(this, 4), 50L);
                    return;
                }
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) previewView.getLayoutParams();
                int topMargin = marginLayoutParams2.topMargin;
                int bottomMargin = marginLayoutParams2.bottomMargin;
                // Current margins are added back so the container is the full space, not the
                // shrunken view; height 900 with top and bottom margins of 90 gives 1080.
                int totalHeight = height + topMargin + bottomMargin;
                int leftMargin = marginLayoutParams2.leftMargin;
                int rightMargin = marginLayoutParams2.rightMargin;
                int totalWidth = leftMargin + rightMargin + width;
                Size previewSize = VideoFormats.getPreviewSize();
                Objects.toString(previewSize);
                int topPanelHeight = findViewById(2131363279).getHeight();
                int bottomPanelHeight = findViewById(2131362621).getHeight();
                if (topPanelHeight == 0 || bottomPanelHeight == 0) {
                    previewView.postDelayed(new DeferredAction(this, 4), 50L);
                    return;
                }
                double containerWidth = totalWidth;
                double containerHeight = totalHeight;
                // A 1440x1080 preview gives 1.333; a ratio of exactly 1.0 on either side never
                // counts as a mismatch below.
                double previewRatio = (double) previewSize.getWidth() / previewSize.getHeight();
                // Container and preview orientations still disagree, so wait for the next layout pass
                if ((containerWidth / containerHeight > 1.0d && previewRatio < 1.0d) || (previewRatio > 1.0d && containerWidth / containerHeight < 1.0d)) {
                    previewView.postDelayed(new DeferredAction(this, 4), 50L);
                    return;
                }
                // Margins start from zero, so when the two ratios match exactly they stay zero.
                marginLayoutParams2.bottomMargin = 0;
                marginLayoutParams2.topMargin = 0;
                marginLayoutParams2.rightMargin = 0;
                marginLayoutParams2.leftMargin = 0;
                // Add margins so the preview keeps the aspect ratio of the video
                if (containerWidth / containerHeight != previewRatio) {
                    if (containerWidth / containerHeight > previewRatio) {
                        // For a wider container the preview is scaled to full height and the
                        // leftover width is split: a 1920x1080 container with a 1440x1080 preview
                        // leaves 480, so 240 goes on each side, and integer halving drops an odd
                        // pixel.
                        int horizontalSpace = totalWidth - ((int) ((containerHeight / previewSize.getHeight()) * previewSize.getWidth()));
                        int sideMargin = horizontalSpace / 2;
                        if (sideMargin > 0) {
                            marginLayoutParams2.rightMargin = sideMargin;
                            marginLayoutParams2.leftMargin = sideMargin;
                        }
                    } else if (previewRatio > containerWidth / containerHeight) {
                        // For a taller container the preview is scaled to full width, and the
                        // leftover height is distributed.
                        int scaledHeight = (int) ((containerWidth / previewSize.getWidth()) * previewSize.getHeight());
                        int extraHeight = totalHeight - scaledHeight;
                        if (extraHeight > 0) {
                            if (isVisible) {
                                marginLayoutParams2.topMargin = extraHeight / 2;
                                marginLayoutParams2.bottomMargin = extraHeight / 2;
                            } else {
                                // The panel-aware layout measures free space against the parent
                                // view and uses a 58 dp allowance d.
                                int parentHeight = findViewById(2131362247).getHeight();
                                int freeHeight = parentHeight - scaledHeight;
                                int dpToPx = UiUtils.dpToPx(58.0f);
                                if (freeHeight <= (parentHeight - (topPanelHeight + bottomPanelHeight)) + dpToPx) {
                                    // With parent 1920, scaled 1440 (free 480), panels 200 and
                                    // 300, and d of 174 px: 480 fits and 480 >= 374, so bottom is
                                    // 126 and top is 354, which together equal the free space.
                                    if (freeHeight >= topPanelHeight + dpToPx) {
                                        marginLayoutParams2.bottomMargin = bottomPanelHeight - dpToPx;
                                        marginLayoutParams2.topMargin = (freeHeight - bottomPanelHeight) + dpToPx;
                                    } else {
                                        // When there is too little room for the top panel plus d,
                                        // all the free space goes above the preview.
                                        marginLayoutParams2.topMargin = freeHeight;
                                    }
                                } else {
                                    // When the free space exceeds the gap between the panels plus
                                    // d, the layout falls back to centring.
                                    marginLayoutParams2.topMargin = extraHeight / 2;
                                    marginLayoutParams2.bottomMargin = extraHeight / 2;
                                }
                            }
                        }
                    }
                }
                previewView.setLayoutParams(marginLayoutParams2);
                View overlayView = findViewById(2131362469);
                // The overlay takes the preview's final margins, so both cover the same rectangle.
                ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) overlayView.getLayoutParams();
                marginLayoutParams3.leftMargin = marginLayoutParams2.leftMargin;
                marginLayoutParams3.rightMargin = marginLayoutParams2.rightMargin;
                marginLayoutParams3.topMargin = marginLayoutParams2.topMargin;
                marginLayoutParams3.bottomMargin = marginLayoutParams2.bottomMargin;
                overlayView.setLayoutParams(marginLayoutParams3);
                postUiUpdate();
            }
        }
    }
}

/*
 * Camera option panel set up once inflated: it adds one item row for the first back camera and one
 * for the first front camera into the mirror frame, then wires the mirror and webcam options to
 * click listeners that share the activity's camera-type updater. The hosting context must be a
 * MasterActivity, as it is cast directly. CameraEntryConsumer inflates each row, labels it from a
 * string resource and inserts it at its own running position.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.camera.CameraTypeUpdater;
import selection.MirrorClickListener;
import selection.WebcamClickListener;
import app.config.UiUtils;
import app.config.ValueUtils;

import java.util.Map;
import java.util.function.Consumer;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.CameraSelector;

public class CameraSelectorView extends RelativeLayout {
    public static final int DEFAULT_INDEX = 0;
    public final CameraSelector cameras = App.self().getCameras();
    public MasterActivity activity;
    /**
     * Applied to an Optional camera entry; its container is looked up when the consumer is
     * created, so it has to be built after this layout's children exist, as onFinishInflate does.
     */
    public final class CameraEntryConsumer implements Consumer<Map.Entry<String, CameraSelector.CameraInfo>> {
        public int index;
        public final CameraSelectorView outer = CameraSelectorView.this;
        public final int cameraType;
        public final String label;
        public final ViewGroup container = findViewById(R.id.imageMirrorFrame);

        public CameraEntryConsumer(int type, int index, Integer stringRes) {
            this.label = UiUtils.getString(stringRes);
            this.index = index;
            this.cameraType = type;
        }

        @Override
        public final void accept(Map.Entry<String, CameraSelector.CameraInfo> entry) {
            // The row is inflated without attaching and then added explicitly at index, which
            // fixes its position among the container's children.
            View itemView = (RelativeLayout) LayoutInflater.from(CameraSelectorView.this.getContext()).inflate(R.layout.selector_item_camera, this.container, false);
            VideoOptionItemView optionItemView = itemView.findViewById(2131362122);
            optionItemView.setText(this.label);

            this.container.addView(itemView, this.index);
            optionItemView.setOnIconContainerClickListener(new SelectorHideClickListener(this));
            
            // The index advances after each insert, so further accepts on the same consumer would
            // add rows after it; here each consumer runs at most once through ifPresent.
            this.index++;
        }
    }

    public CameraSelectorView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        this.activity = (MasterActivity) getContext();
        CameraTypeUpdater settings = ((MasterActivity) getContext()).fileNamer;

        CameraSelector selector = this.cameras;
        // With an empty camera map no rows are added, yet the mirror and webcam listeners below
        // are still set.
        if(!ValueUtils.isEmptyMap(selector.cameraMap)) {
            selector.backCameraStream().count();
            selector.frontCameraStream().count();

            // The back camera row is asked for position 0 and the front row for position 1, so
            // when both exist the back row comes first.
            selector.backCameraStream().findFirst().ifPresent(new CameraEntryConsumer(0, 0, R.string.back));
            selector.frontCameraStream().findFirst().ifPresent(new CameraEntryConsumer(1, 1, R.string.web));
        }

        ((VideoOptionItemView) findViewById(R.id.mirror)).setOnIconContainerClickListener(new MirrorClickListener(1, this, settings));
        ((VideoOptionItemView) findViewById(R.id.webcam)).setOnIconContainerClickListener(new WebcamClickListener(1, this, settings));
    }
}

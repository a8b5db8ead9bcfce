/*
 * Offers a fixed list of video formats, each made of a frame rate, a scan type and a resolution,
 * and reports the tapped one to a listener. The constructor fills in the twenty-one options once,
 * in display order. Each bind sets a click listener on the row and writes a label such as "25 /
 * 1080P", built from the enums' ordinals.
 */
package app.ui.lists;

import app.ui.binding.VideoOptionBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;

public final class VideoOptionAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of VideoOption values, in the order the rows appear.
     */
    public final ArrayList options;

    /**
     * Declaration order is relied on: onBindViewHolder turns each constant into its label by
     * ordinal, so inserting or reordering constants shifts the labels.
     */
    public enum FrameRate {
        FPS_24,
        FPS_25,
        FPS_2997,
        FPS_30,
        FPS_50,
        FPS_5994,
        FPS_60
    }

    /**
     * Labels here are also chosen by ordinal, so this order must match the resolution switch in
     * onBindViewHolder.
     */
    public enum Resolution {
        R_480,
        R_576,
        R_720,
        R_1080,
        R_2160
    }

    public enum ScanType {
        Progressive,
        Interlaced
    }

    /**
     * Describes one row as a fixed triple; the same instance is handed to the listener on tap.
     */
    public static final class VideoOption {
        public final FrameRate frameRate;
        public final ScanType scanType;
        public final Resolution resolution;

        public VideoOption(FrameRate frameRate, ScanType scanType, Resolution resolution) {
            this.frameRate = frameRate;
            this.scanType = scanType;
            this.resolution = resolution;
        }
    }

    public final class VideoOptionViewHolder extends RecyclerView.ViewHolder {
        public final VideoOptionBinding binding;

        public VideoOptionViewHolder(VideoOptionBinding binding) {
            // The binding's secondOption is the row's root view, which is why both the click
            // listener and the text go on it.
            super(binding.secondOption);
            this.binding = binding;
        }
    }

    /**
     * Read when a row is tapped, not when it is bound, so it must be set before the first tap.
     */
    public MasterActivity.VideoOptionListener listener;

    /**
     * Options are grouped by resolution from 2160 downward, with 576 last; within 1080,
     * progressive entries come before interlaced ones.
     */
    public VideoOptionAdapter() {
        super();
        this.options = new ArrayList();
        this.options.add(new VideoOption(FrameRate.FPS_24, ScanType.Progressive, Resolution.R_2160));
        this.options.add(new VideoOption(FrameRate.FPS_25, ScanType.Progressive, Resolution.R_2160));
        this.options.add(new VideoOption(FrameRate.FPS_30, ScanType.Progressive, Resolution.R_2160));
        this.options.add(new VideoOption(FrameRate.FPS_24, ScanType.Progressive, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_25, ScanType.Progressive, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_2997, ScanType.Progressive, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_30, ScanType.Progressive, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_50, ScanType.Progressive, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_60, ScanType.Progressive, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_50, ScanType.Interlaced, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_5994, ScanType.Interlaced, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_60, ScanType.Interlaced, Resolution.R_1080));
        this.options.add(new VideoOption(FrameRate.FPS_60, ScanType.Progressive, Resolution.R_720));
        this.options.add(new VideoOption(FrameRate.FPS_5994, ScanType.Progressive, Resolution.R_720));
        this.options.add(new VideoOption(FrameRate.FPS_50, ScanType.Progressive, Resolution.R_720));
        this.options.add(new VideoOption(FrameRate.FPS_30, ScanType.Progressive, Resolution.R_720));
        this.options.add(new VideoOption(FrameRate.FPS_25, ScanType.Progressive, Resolution.R_720));
        this.options.add(new VideoOption(FrameRate.FPS_24, ScanType.Progressive, Resolution.R_720));
        this.options.add(new VideoOption(FrameRate.FPS_60, ScanType.Interlaced, Resolution.R_480));
        this.options.add(new VideoOption(FrameRate.FPS_30, ScanType.Progressive, Resolution.R_480));
        this.options.add(new VideoOption(FrameRate.FPS_50, ScanType.Interlaced, Resolution.R_576));
    }

    @Override
    public final int getItemCount() {
        return this.options.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoOptionViewHolder viewHolder = (VideoOptionViewHolder) holder;
        VideoOption item = (VideoOption) options.get(position);
        VideoOptionBinding binding = viewHolder.binding;
        // The listener field is read inside onClick, so a listener replaced after binding is the
        // one used on the next tap.
        binding.secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onVideoOptionSelected(item);
            }
        });
        String frameRate;
        // Example: FPS_2997 has ordinal 2 and gives "29.97". The default branch matches none of
        // the current constants.
        switch (item.frameRate.ordinal()) {
            case 0:
                frameRate = "24";
                break;
            case 1:
                frameRate = "25";
                break;
            case 2:
                frameRate = "29.97";
                break;
            case 3:
                frameRate = "30";
                break;
            case 4:
                frameRate = "50";
                break;
            case 5:
                frameRate = "59.94";
                break;
            case 6:
                frameRate = "60";
                break;
            default:
                frameRate = "";
        }

        String resolution = "";
        // Uses the same ordinal scheme: R_480 gives "480" and R_2160 gives "2160".
        switch (item.resolution.ordinal()) {
            case 0:
                resolution = "480";
                break;
            case 1:
                resolution = "576";
                break;
            case 2:
                resolution = "720";
                break;
            case 3:
                resolution = "1080";
                break;
            case 4:
                resolution = "2160";
                break;
            default:
                break;
        }

        String secondOption = frameRate + " / " + resolution.concat(item.scanType == ScanType.Progressive ? "P" : "I");
        binding.secondOption.setText(secondOption);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, and the root is then cast to VideoOptionItemView, so the
        // layout's root must be of that type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558467, null, false);
        if (itemView == null) {
            throw new NullPointerException("rootView");
        }
        VideoOptionItemView optionView = (VideoOptionItemView) itemView;
        VideoOptionBinding binding = new VideoOptionBinding(optionView, optionView);
        return new VideoOptionViewHolder(binding);
    }
}

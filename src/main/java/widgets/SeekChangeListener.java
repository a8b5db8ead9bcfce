package widgets;

import android.widget.SeekBar;

import functional.Consumer2;

/**
 * Hands each progress change of a SeekBar to a consumer, as an Integer.
 */
public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final Consumer2<Integer> onChange;

    public SeekChangeListener(Consumer2 onChange) {
        this.onChange = onChange;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onChange.accept(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Keeps the mute icon of the controls_sound layout in step with the system microphone mute state.
 * The icon is refreshed on each resume and again whenever the mute-changed broadcast arrives. The
 * receiver is registered in onResume and unregistered in onPause, so each registration is matched
 * by one removal.
 */
package obtetec.poc_3dinnotech.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.Fragment;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.SoundControls;

public class SoundControlsFragment extends Fragment {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			getControls().updateMuteIcon();
		}
	};
	private final IntentFilter intentFilter = new IntentFilter("android.media.action.MICROPHONE_MUTE_CHANGED");
	public SoundControlsFragment() {
		super(R.layout.controls_sound);
		
	}
	@Override
	public final void onResume() {
		super.onResume();
		// Refreshing before registering picks up any mute change that happened while the fragment
		// was paused, when no broadcast was heard.
		getControls().updateMuteIcon();
		getContext().registerReceiver(receiver, intentFilter);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		getContext().unregisterReceiver(receiver);
	}
	@Override
	public final View getView() {
		// Both view getters cast the root view, so the root of controls_sound must be a
		// SoundControls or the cast throws ClassCastException.
		return (SoundControls) super.getView();
	}
	public final SoundControls getControls() {
		return (SoundControls) super.getView();
	}
}

/*
 * Two flags fixed at construction. NativeUtils builds one from the stored preferences, with both
 * defaulting to true.
 */
package cn.com.belterix.clover.model;

/**
 * Whether a push notification sounds and vibrates.
 */
public class NativeSetting {

	private boolean soundRemind;
	private boolean vibrationRemind;

	public NativeSetting(boolean soundRemind, boolean vibrationRemind) {
		this.soundRemind = soundRemind;
		this.vibrationRemind = vibrationRemind;
	}

	public boolean getIsSoundRemind() {
		return soundRemind;
	}

	public boolean isVibrationRemind() {
		return vibrationRemind;
	}
}

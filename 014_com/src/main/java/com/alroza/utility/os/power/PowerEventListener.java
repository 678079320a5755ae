package com.alroza.utility.os.power;

/**
 * Told when the operating system suspends (sleep or hibernate) and when it resumes.
 */
public interface PowerEventListener {

	void onPowerSuspend();

	void onPowerResume();
}

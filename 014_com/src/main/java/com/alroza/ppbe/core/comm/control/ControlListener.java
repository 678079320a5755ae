package com.alroza.ppbe.core.comm.control;

/**
 * Told whether an agent or client carried out a control request.
 */
public interface ControlListener {
	void onSuccess();

	void onFailure();
}

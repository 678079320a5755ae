package com.alroza.utility.net;

/**
 * The outcome of a network call: whether it finished (the packet went out), and the text of the
 * errors met on the way ("" when none).
 */
public class NetworkApiResult {

	private boolean finished = false;
	private String errorMessage = "";

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage == null ? "" : errorMessage;
	}

	/** Adds message after the errors already recorded, separated by "; ". */
	public void concatenateErrorMessage(String message) {
		if (message == null || message.isEmpty()) {
			return;
		}
		errorMessage = errorMessage.isEmpty() ? message : errorMessage + "; " + message;
	}
}

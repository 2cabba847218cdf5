/*
 * Pairs a billing response code with a readable message. The constructor always fills the message
 * through IabHelper.getResponseDesc, and a code of zero is the only success.
 */
package com.valsalor.iapgoogleplay;

/**
 * Represents the result of an in- app billing operation. A result is composed of a response code (an integer) and possibly a message (String). You can
 * get those by calling {@link #getResponse()} and {@link #getMessage()}, respectively. You can also inquire whether a result is a success or a failure
 * by calling {@link #isSuccess()} or {@link #isFailure()}.
 */
public class IabResult {
	int response;
	String message;

	public IabResult(int response, String message) {
		this.response = response;
		// A null, empty or blank message is replaced by the code's description. Otherwise the
		// description is appended, so "timeout" with code 6 becomes "timeout (response: " +
		// getResponseDesc(6) + ")".
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDesc(response);
		} else {
			this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}
	public int getResponse() {
		return response;
	}
	public String getMessage() {
		return message;
	}
	public boolean isSuccess() {
		return response == 0;
	}
	public boolean isFailure() {
		return !isSuccess();
	}
	public String toString() {
		return "IabResult: " + getMessage();
	}
}

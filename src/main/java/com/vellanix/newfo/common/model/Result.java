package com.vellanix.newfo.common.model;

/**
 * Outcome of one step: an error flag with its code and message, and a message carrying the
 * step's value (such as the routing order id). A new Result is a success with code "0".
 */
public class Result {
	private boolean error = false;
	private String errorCode = "0";
	private String errorMsg = "";
	private String message = "";

	public Result() {
	}

	public Result(boolean error, String errorCode) {
		this.error = error;
		this.errorCode = errorCode;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return String.format("Result [error=%s, errorCode=%s, errorMsg=%s, message=%s]", error, errorCode, errorMsg,
				message);
	}
}

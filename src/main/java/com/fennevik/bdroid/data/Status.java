/*
 * Holds a boolean outcome and a message text, both set through setters. It is Serializable, with
 * toString printing both. A new instance has status false and a null message.
 */
package com.fennevik.bdroid.data;

import java.io.Serializable;

public class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	private boolean status;

	public Status() {
		super();
	}

	public String getMessage() {
		return message;
	}

	public boolean isStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "Status [status=" + status + ", message=" + message + "]";
	}

}

/*
 * Throwable whose getMessage returns its own private message field.
 */
package com.garrorix.zkxlib;

public final class ApiException extends Throwable {

	private static final long serialVersionUID = 3631692294019244014L;
	private String message;

	@Override
	public final String getMessage() {
		return message;
	}
	
}

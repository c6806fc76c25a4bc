/*
 * Base class holding code and msg; every subclass inherits Serializable through it.
 */
package com.garrorix.zkxlib.beans;

import java.io.Serializable;

public class StateCode implements Serializable {
	private static final long serialVersionUID = 8070064427884649820L;
	public int code;
	public String msg;
}

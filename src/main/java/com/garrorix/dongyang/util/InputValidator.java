/*
 * Regex checks on strings. isAlphanumeric accepts 0 to 12 ASCII letters or digits, so an empty
 * string passes. isDigitsInRange builds its count bound from the arguments; for example, 6 and 11
 * give ^[0-9]{6,11}$.
 */
package com.garrorix.dongyang.util;

import java.util.regex.Pattern;

public final class InputValidator {
	
	private static InputValidator instance = null;
	
	public static InputValidator getInstance() {
		if (null == instance)
			instance = new InputValidator();
		return instance;
	}
	
	private InputValidator() {
	}
	
	public static boolean isAlphanumeric(String input) {
		return Pattern.matches("^[0-9A-Za-z]{0,12}$", input);
	}
	
	public static boolean isDigitsInRange(int least, int most, String input) {
		return Pattern.matches("^[0-9]{" + least + "," + most + "}$", input);
	}
}

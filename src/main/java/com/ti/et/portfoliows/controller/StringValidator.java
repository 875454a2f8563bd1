/*
 * Accepts text only if it is not blank and matches a pattern that excludes the invalid characters,
 * and runs an overridable hook on each rejection.
 */
package com.ti.et.portfoliows.controller;

public class StringValidator {
	
	/*
	 * 
	 * < (less-than) 
	 * > (greater-than) 
	 * \ (backslash) 
	 * " (double-quote) 
	 * { (left curly brace) 
	 * } (right curly brace) 
	 * * (asterisk) 
	 * ? (question mark)
	 */
	
	private String invalidChars = "<>\\\\\"{}*?";

	private final String invalidCharsRegex;

	private static final String NO_TEXT = "";

	public StringValidator() {
		// The pattern is built once here, and isValid matches the whole text against it.
		invalidCharsRegex = "[[\\w]+[\\W&&[^" + invalidChars + "]]+]+";
	}

	public StringValidator(String invChars) {
		invalidChars = invChars;
		invalidCharsRegex = "[[\\w]+[\\W&&[^" + invalidChars + "]]+]+";
	}

	public boolean isValid(String text) {
		// Whitespace-only text fails before the pattern is tried. A null text throws
		// NullPointerException from trim.
		if (!text.trim().equals(NO_TEXT) && text.matches(invalidCharsRegex))
			return true;
		else
			doInvalid();

		return false;
	}

	public void setInvalidChars(String value) {
		invalidChars = value;
	}

	/**
	 * Empty by default, so subclasses can override it to react to rejected text.
	 */
	protected void doInvalid() {

	}
}

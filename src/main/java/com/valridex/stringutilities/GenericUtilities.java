/*
 * Splits a text at the first occurrence of a separator: for "a|b|c" and "|", the parts are "a" and
 * "b|c".
 */
package com.valridex.stringutilities;

/**
 * String helpers for texts that hold their parts behind a separator, such as "status|action".
 */
public final class GenericUtilities {

	/**
	 * No instances; the class holds only static helpers.
	 */
	private GenericUtilities() {}

	/**
	 * returns the text before the first separator, or the whole text when there is none
	 */
	public static String returnPreString(String strText, String strSeparator) {
		int iIndex = strText.indexOf(strSeparator);
		return iIndex < 0 ? strText : strText.substring(0, iIndex);
	}

	/**
	 * returns the text after the first separator, or "" when there is none
	 */
	public static String returnPostString(String strText, String strSeparator) {
		int iIndex = strText.indexOf(strSeparator);
		// Skips the whole separator, so separators longer than one character also work.
		return iIndex < 0 ? "" : strText.substring(iIndex + strSeparator.length());
	}
}

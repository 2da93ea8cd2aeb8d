/*
 * Treats null, empty and whitespace-only text alike as blank.
 */
package ca.ralvivio.util1;

public class StringUtils {
	public static boolean isBlank(String value) {
		return value == null || value.isBlank();
	}
}

/*
 * Prints the items with the separator between them and skips null items, so ("-", "a", null, 3)
 * prints a-3.
 */
package ca.ralvivio.util1;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class JoinList<T> {
	private final String separator;
	private final T[] items;

	@SafeVarargs
	public JoinList(String separator, T... items) {
		this.separator = separator;
		this.items = items;
	}

	@Override
	public String toString() {
		return Arrays.stream(items).filter(Objects::nonNull).map(String::valueOf)
				.collect(Collectors.joining(separator));
	}
}

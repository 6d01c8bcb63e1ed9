package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Misc array utilites.
 */
public abstract class ArrayUtils {

	/**
	 * Converts the argument to a fixed-size {@code List} backed by the
	 * argument. See {@link Arrays#asList} for more information on how this
	 * method works.
	 *
	 * @param <T> array type
	 * @param array the array to be wrapped in a {@code List}
	 * @return a {@code List} backed by {@code array}
	 */
	public static <T> List<T> toList(T[] array) {
		// Writes through the list change the array and the reverse. add and remove throw
		// UnsupportedOperationException.
		return Arrays.asList(array);
	}
}

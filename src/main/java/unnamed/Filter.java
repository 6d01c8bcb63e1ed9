/*
 * Predicate contract: test decides whether a value passes, given options.
 */
package unnamed;

public interface Filter {

  boolean test(Object value, FilterOptions options);

  interface FilterOptions {
  }
}

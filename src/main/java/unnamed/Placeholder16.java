package unnamed;

/**
 * Declares an empty abstract class that holds no fields or methods.
 */
public abstract class Placeholder16 {
}

/*
 * Three constants whose ordinals run 0, 1, 2 in the order positive, neutral, negative.
 */
package unnamed;

public enum  Polarity {
    POSITIVE, NEUTRAL, NEGATIVE;
}

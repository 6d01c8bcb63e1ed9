/*
 * Lists two environments, each given a number that the constructor discards.
 */
package unnamed;

public enum Environment2 {
    LIVE (1),
    SANDBOX(2);

    Environment2(int value) { }
}

/*
 * Enum listing the four sides of a box as constants.
 */
package unnamed;

public enum Edge {
    Left,
    Right,
    Top,
    Bottom;

    Edge() {

    }
}

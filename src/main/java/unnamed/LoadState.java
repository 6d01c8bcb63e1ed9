/*
 * Four loading states with the ordinals Complete 0, Loading 1, Fail 2 and End 3.
 */
package unnamed;

public enum LoadState {
    Complete,
    Loading,
    Fail,
    End;

    private LoadState() {
    }
}

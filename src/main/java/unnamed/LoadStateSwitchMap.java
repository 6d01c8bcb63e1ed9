/*
 * A lookup table filled once when the class loads, giving Complete 1, Loading 2, Fail 3 and End 4.
 * Sizing it from values() gives one slot per constant.
 */
package unnamed;

public abstract class LoadStateSwitchMap {
    // Maps LoadState ordinals to switch case indices.
    public static final int[] $SwitchMap$unnamed$LoadState = new int[LoadState.values().length];

    static {
        $SwitchMap$unnamed$LoadState[LoadState.Complete.ordinal()] = 1;
        $SwitchMap$unnamed$LoadState[LoadState.Loading.ordinal()] = 2;
        $SwitchMap$unnamed$LoadState[LoadState.Fail.ordinal()] = 3;
        $SwitchMap$unnamed$LoadState[LoadState.End.ordinal()] = 4;
    }
}

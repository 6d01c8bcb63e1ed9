/*
 * Stores up to ten ints in fixed slots. A bit mask records which slots have been set, so getters
 * can return a default for unset slots. mergeFrom copies only the set slots from another array,
 * and size counts the set bits.
 */
package unnamed;

import java.util.Arrays;

public final class SlotArray {

    /** Bit i is set when slot i holds a value. */
    public int mask;

    public final int[] values = new int[10];

    public SlotArray putValue(int i, int i2) {
        // Out-of-range indexes are ignored silently; for example, putValue(3, 7) sets mask bit
        // value 8 and stores 7.
        if (i >= 0 && i < this.values.length) {
            this.mask = (1 << i) | this.mask;
            this.values[i] = i2;
        }
        return this;
    }

    public int getSlot1OrDefault() {
        // Mask value 2 is bit 1; the other getters test 128, 32 and 16, which are bits 7, 5 and 4.
        return (this.mask & 2) != 0 ? this.values[1] : -1;
    }

    public int getSlot7OrDefault() {
        return (this.mask & 128) != 0 ? this.values[7] : 65535;
    }

    public int getSlot5OrDefault(int i) {
        return (this.mask & 32) != 0 ? this.values[5] : i;
    }

    public int getSlot4OrDefault(int i) {
        return (this.mask & 16) != 0 ? this.values[4] : i;
    }

    public int getValue(int i) {
        // The stored value is returned even for an unset slot, where it is 0 after clear or
        // construction.
        return this.values[i];
    }

    public boolean hasSlot(int i) {
        return ((1 << i) & this.mask) != 0;
    }

    public void mergeFrom(SlotArray slotArray) {
        for (int i = 0; i < 10; i++) {
            if (slotArray.hasSlot(i)) {
                putValue(i, slotArray.getValue(i));
            }
        }
    }

    public void clear() {
        this.mask = 0;
        Arrays.fill(this.values, 0);
    }

    public int size() {
        return Integer.bitCount(this.mask);
    }
}

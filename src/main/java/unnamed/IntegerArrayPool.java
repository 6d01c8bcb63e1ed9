/*
 * Adapter that lets a generic array pool create int arrays, measure their length and count each
 * element as four bytes.
 */
package unnamed;

public final class IntegerArrayPool implements ArrayAdapter2 {
    public int getIntArrayLength(final int[] array) {
        return array.length;
    }

    @Override
    public int getArrayLength(final Object o) {
        // Any argument other than an int[] throws ClassCastException.
        return this.getIntArrayLength((int[])o);
    }

    @Override
    public int[] newArray(final int n) {
        return new int[n];
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }
}

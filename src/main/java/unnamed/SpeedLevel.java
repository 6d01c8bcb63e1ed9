/*
 * Three speed presets, each carrying a rate multiplier of 0.5, 1.0 or 1.5.
 */
package unnamed;

public enum SpeedLevel {
    LOW(0.5f),
    NORMAL(1.0f),
    HIGH(1.5f);

    public final float multiplier;

    SpeedLevel(float f) {
        this.multiplier = f;
    }
}

package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

/**
 * Routines for creating PrecomputedText parameters.
 */
public abstract class PrecomputedTextParams {

    /**
     * Creates and returns a PrecomputedText parameters builder for the given TextPaint.
     *
     * @param textPaint The TextPaint to use with this builder.
     * @return The new builder.
     */
    public static PrecomputedText.Params.Builder createBuilder(TextPaint textPaint) {
        // Each call returns a new builder; PrecomputedText needs API 28, so callers must check the
        // version first.
        return new PrecomputedText.Params.Builder(textPaint);
    }
}

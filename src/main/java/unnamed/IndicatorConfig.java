/*
 * A process-wide holder of display settings for an indicator: colors, tints, icon, text, margins
 * and EdgePosition modes, all in public mutable fields. getInstance() creates the shared instance
 * on first use, while getInstance(false) never creates one and returns null until something else
 * has. Numbers start at 0 and tints and icon at null; every mode starts at START except endMode,
 * which starts at END.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class IndicatorConfig {

  public static IndicatorConfig instance;

  public boolean enabled = false;

  public int startColor = 0;
  public int endColor = 0;

  public ColorStateList startTint = null;
  public ColorStateList endTint = null;

  public ColorStateList iconTint = null;
  public int iconSize = 0;
  public int iconPadding = 0;
  public Drawable icon = null;

  public int textSize = 0;
  public int textPadding = 0;
  public ColorStateList textTint = null;

  public int marginStart = 0;
  public int marginEnd = 0;
  public int marginTop = 0;
  public int marginBottom = 0;
  public int maxLines = 0;

  public EdgePosition iconMode = EdgePosition.START;
  public EdgePosition startMode = EdgePosition.START;
  public EdgePosition endMode = EdgePosition.END;
  public EdgePosition textMode = EdgePosition.START;
  public EdgePosition scaleMode = EdgePosition.START;

  public IndicatorConfig() {}

  public static IndicatorConfig getInstance() {
    return getInstance(true);
  }

  public static IndicatorConfig getInstance(boolean createIfNull) {
    if (instance == null && createIfNull) {
      instance = new IndicatorConfig();
    }

    return instance;
  }

}

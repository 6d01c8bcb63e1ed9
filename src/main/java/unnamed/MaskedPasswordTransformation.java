package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Arrays;

public class MaskedPasswordTransformation implements TransformationMethod {
  @Override
  public CharSequence getTransformation(CharSequence source, View view) {
    if(source.length() >= 9) {
      CharSequence last4Digits = source.subSequence(
              source.length() - 4, source.length());

      StringBuilder masked = new StringBuilder("••••");
      masked.append(" ").append(last4Digits);
      char[] chars = new char[source.length() - masked.length()];
      Arrays.fill(chars, '\u0000');
      masked.insert(0, chars);
      source = masked.toString();
    }
    return source;
  }
  @Override
  public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
  }


}

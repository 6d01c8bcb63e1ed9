/*
 * Parses and clamps the dialog's text, then saves it and repaints the owning NumberItem.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

public class NumberInputConfirmListener implements DialogInterface.OnClickListener {
	public final NumberInputClickListener clickListener;
	public final EditText input;
	
	public NumberInputConfirmListener(NumberInputClickListener clickListener, EditText input) {
		this.clickListener = clickListener;
		this.input = input;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String inputStr = input.getText().toString();
		int value;
		try {
			// Empty, non-numeric or out-of-int-range text throws here and is dropped without
			// saving.
			value = Integer.parseInt(inputStr);
		} catch (NumberFormatException e) {
			return;
		}
		
		// Clamped to min..max: with a range of 0..1000, an entry of 1500 becomes 1000.
		value = value < clickListener.min ? clickListener.min : value;
		value = value > clickListener.max ? clickListener.max : value;
		
		EmuSettings.setOption(clickListener.id , value);
		// Repaints with the clamped value directly rather than reading the stored value back.
		clickListener.item.updateValue(value);
	}
}

/*
 * Click handler for a NumberItem's switch that opens a dialog with a numeric text field.
 * Confirming hands the text to NumberInputConfirmListener, which clamps the value and stores it
 * under id.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.damonps2.R;

public class NumberInputClickListener implements View.OnClickListener {
	public final AppCompatActivity activity;
	public final int id;
	public final DebugMenu.NumberItem item;
	public final int min, max;
	
	public NumberInputClickListener(DebugMenu.NumberItem item, AppCompatActivity activity, int min, int max, int id) {
		this.id = id;
		this.item = item;
		this.activity = activity;
		this.min = min;
		this.max = max;
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored while the item is disabled.
		if(!item.enabled) return;
		final EditText editText = new EditText(activity);
		// TYPE_CLASS_NUMBER without the signed flag lets the keyboard offer digits only, so a
		// minus sign cannot be typed.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// The hint shows the allowed range, for example '0-1000' for both offset items.
		editText.setHint(String.format("%d-%d",min,max));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.input_number); // 设置提示框标题
		builder.setView(editText);// 给对话框添加文本输入框
		builder.setPositiveButton(R.string.input_finish, new NumberInputConfirmListener(this, editText));
		builder.show();
	}
	
}

package unnamed;

import android.content.Context;

public class ContextCounterView extends BaseContextView {

	/**
	 * Constructs an instance. It initializes the inherited count to <code>0</code>.
	 * 
	 * @param context
	 *            the Context to use
	 */
	public ContextCounterView(Context context) {
		super(context);

		// This is assigned after super returns, so it replaces any value the base constructor set.
		count = 0;
	}

}

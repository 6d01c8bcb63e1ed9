/*
 * Animates a "Loading" label by posting delayed messages to its own Handler every 400 ms while
 * loading is on, and clears the text 400 ms after loading is turned off. The attach and detach
 * callbacks restart and stop the loop, so it runs only while the view is in a window.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {
	
	private boolean loading;

	// 289 advances the "Loading ..." animation, 290 clears the text
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 290:
				setText("");
				break;
			case 289:
			
				// Cycles "Loading " → "Loading ." → "Loading .." → "Loading ..." and back, then
				// reposts itself.
				if(getText().toString().equals("")||getText().toString().endsWith("..."))
				{
					setText("Loading ");
				}else
				{
					append(".");
				}
				messageHandler.sendEmptyMessageDelayed(289, 400);
				break;
			default:
				break;
			}
		}
	};
	
	public LoadingTextView(Context context) {
		super(context);
	}

	public void setLoading(boolean isLoading)
	{
		// Removing pending ticks first keeps repeated calls from starting parallel loops.
		messageHandler.removeMessages(289);
		loading = isLoading;
		if(isLoading)
		{
			messageHandler.sendEmptyMessageDelayed(289, 400);
		}else
		{
			messageHandler.sendEmptyMessageDelayed(290, 400);
		}
	}



	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(loading)
		{
			messageHandler.removeMessages(289);
			messageHandler.sendEmptyMessageDelayed(289, 400);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		messageHandler.removeMessages(289);
		super.onDetachedFromWindow();
	}

	public LoadingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

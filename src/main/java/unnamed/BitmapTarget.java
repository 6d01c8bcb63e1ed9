/*
 * Shows a loaded resource in the wrapped ImageView by casting it to Bitmap and setting it as the
 * image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapTarget extends AnimatableImageTarget
{

	public BitmapTarget(ImageView view)
	{
		super(view);
	}


	@Override
	public void setResourceInternal(Object resource)
	{
		setBitmap((Bitmap) resource);
	}


	public void setBitmap(Bitmap bitmap)
	{
		((ImageView) view).setImageBitmap(bitmap);
	}
}

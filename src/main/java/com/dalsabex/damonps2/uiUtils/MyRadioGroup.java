package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that acts as a radio group for RadioButtons nested at any depth, not only for
 * direct children.
 */
public class MyRadioGroup extends LinearLayout {

	// holds the checked id; the selection is empty by default
	private int checkedId = View.NO_ID;
	// tracks children radio buttons checked state
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	// when true, checkedChangeListener discards events
	private boolean suppressListener=false;
	private OnRadioCheckedListener checkedListener;
	// the delegate to our implementation
	private HierarchyDelegate hierarchyDelegate;

	public interface OnRadioCheckedListener
	{
		void onCheckedIdChanged(MyRadioGroup group, int checkedId);
	}

	
	/**
	 * <p>Unchecks the previously checked radio button when another one
	 * in this group gets checked, then records the new checked id.</p>
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking the previous button from inside this callback fires this same listener
			// again. The flag makes that nested call return at once.
			if (suppressListener) {
				return;
			}

			suppressListener = true;

			// The previous button is unchecked before the new id is recorded, so at most one
			// button stays checked.
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}

			suppressListener = false;

			//set the current checked id
			setCheckedId((buttonView).getId());

		}

	}



	/**
	 * The XML constructor keeps the orientation from attributes, while the code constructor
	 * defaults to vertical.
	 */
	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initListeners();
	}

	public MyRadioGroup(Context context) {
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);

		initListeners();
	}
	
	@Override 
	protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams(){
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
   
    @Override
    public android.widget.LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
    
    
	public static class LayoutParams extends LinearLayout.LayoutParams 
	{
		
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

	    public LayoutParams(int w, int h) {
	        super(w, h);
	    }
	    
		/**
		 * A missing layout_width or layout_height falls back to WRAP_CONTENT, so children declared
		 * in XML may omit them.
		 */
		@Override
		protected void setBaseAttributes(TypedArray a,
				int widthAttr, int heightAttr) {
			
			if (a.hasValue(widthAttr)) {
	            width = a.getLayoutDimension(widthAttr, "layout_width");
	        } else {
	            width = WRAP_CONTENT;
	        }

	        if (a.hasValue(heightAttr)) {
	            height = a.getLayoutDimension(heightAttr, "layout_height");
	        } else {
	            height = WRAP_CONTENT;
	        }
		}
	}

	/**
	 * <p>Sets the selection to the radio button whose identifier is passed in
	 * parameter without notifying the listener. Using -1 as the selection
	 * identifier clears the selection.</p>
	 *
	 * @param id the unique id of the radio button to select in this group
	 *
	 * @see #getCheckedRadioButtonId()
	 */
	public void setCheckWithoutNotif(int id) {
		// don't even bother
		if (id != -1 && (id == checkedId)) {
			return;
		}

		// Neither the buttons' callbacks nor checkedListener fire for this change.
		suppressListener = true;

		if (checkedId != -1) {
			setButtonChecked(checkedId, false);
		}

		if (id != -1) {
			setButtonChecked(id, true);
		}

		// set the current checked id
		checkedId = id;

		suppressListener = false;
	}

	/**
	 * This is the only place that notifies checkedListener.
	 */
	private void setCheckedId(int id) {
		checkedId = id;
		if (checkedListener != null) {
			checkedListener.onCheckedIdChanged(this, checkedId);
		}

	}

	/**
	 * Depth-first collection. A view that is neither a RadioButton nor a ViewGroup yields an empty
	 * list.
	 */
	private List<RadioButton> collectRadioButtons(View v) {
		List<RadioButton> ret=new ArrayList<RadioButton>();
		if (v instanceof RadioButton)
		{	
			ret.add((RadioButton) v);
		}
		else if (v instanceof ViewGroup)
		{
			
			ViewGroup g = (ViewGroup)v;
			for (int i=0;i<g.getChildCount();i++)
			{
				ret.addAll(collectRadioButtons(g.getChildAt(i)));
			}
			
		}
		return ret;
	}
	
	private void setButtonChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so ids of nested buttons resolve. Unknown ids
		// and non-RadioButton views are ignored.
		View v=findViewById(id);
		if (v != null && v instanceof RadioButton) {
			((RadioButton) v).setChecked(checked);
		}
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {

		// A child added already checked takes over the selection. If several collected buttons are
		// checked, the last one wins and the listener is notified once per checked button.
		List<RadioButton> a=collectRadioButtons(child);
		if (a!=null && a.size()>0) {

			RadioButton prev=null;
			for (RadioButton b:a)
			{
				if (b.isChecked()) {

					//remove check event to listener
					suppressListener=true;
					
					if (prev!=null)
						prev.setChecked(false);
					else if (checkedId!=-1)
						setButtonChecked(checkedId,false);
					
					suppressListener=false;

					//set the current checked id
					setCheckedId((b).getId());
					prev=b;
				}
			}
			

		}

		// The hierarchy delegate hooks the new buttons during super.addView, after their checked
		// state has been taken over here.
		super.addView(child, index, params);
	}

	/**
	 * <p>Returns the identifier of the checked radio button in this group.</p>
	 *
	 * @return the unique id of the selected child in this group, or -1 if none
	 *
	 * @see #setCheckWithoutNotif(int)
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * <p>Register a callback to be invoked when the checked radio button
	 * changes in this group.</p>
	 *
	 * @param listener the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(OnRadioCheckedListener listener) {
		checkedListener = listener;
	}



	/**
	 * <p>Pass-through hierarchy listener that hooks the radio buttons of added
	 * children, unhooks those of removed children and forwards the events to
	 * the user's listener.</p>
	 */
	class HierarchyDelegate implements ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;

		/**
		 * {@inheritDoc}
		 */
		public void onChildViewAdded(View parent, View child) {
			// Only direct children trigger hooking, but their subtrees are searched recursively.
			if (parent == MyRadioGroup.this) {

				List<RadioButton> a=collectRadioButtons(child);
				if (a!=null && a.size()>0) {

					for (RadioButton b:a) {
						int id=b.getId();
						// generates an id if it's missing
						if (id==View.NO_ID) {
							id=View.generateViewId();
							b.setId(id);
						}

						(b)
								.setOnCheckedChangeListener(
										checkedChangeListener);
					}

				}


			}

			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}


		/**
		 * {@inheritDoc}
		 */
		public void onChildViewRemoved(View parent, View child) {
			if (parent == MyRadioGroup.this) {
				
				List<RadioButton> a=collectRadioButtons(child);
				if (a!=null && a.size()>0) {

					// A detached button no longer drives this group's selection.
					for (RadioButton b:a) {

						(b)
								.setOnCheckedChangeListener(
										null);
					}

				}

				
			
			}

			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
	
	/**
	 * <p>Sets the {@link android.view.ViewGroup.OnHierarchyChangeListener} used to
	 * listen to child hierarchy modifications.</p>
	 *
	 * @param listener the hierarchy change listener
	 * 
	 */
	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		hierarchyDelegate.delegate = listener;
	}

	
	/**
	 * <p>Sets up listeners. At least, the pass-through listener used to
	 * intercept child views' id changes.</p>
	 */
	private void initListeners() {
		// listener which will be synced on all children to intercept 
		// changes in the checked state
		checkedChangeListener = new CheckedChangeListener();
		
		// listener which will dispatch child views' id changes and delegate
		// the actual hierarchy change listener (if any)
		hierarchyDelegate = new HierarchyDelegate();
		// The super call installs the pass-through delegate. The overridden setter only stores a
		// user listener inside it.
		super.setOnHierarchyChangeListener(hierarchyDelegate);
	}

	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams e) {
		// Only MyRadioGroup.LayoutParams pass this check.
		if (e instanceof LayoutParams)
			return true;
		else return false;
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Accessibility services see this class name instead of LinearLayout.
		event.setClassName(MyRadioGroup.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(MyRadioGroup.class.getName());
	}
}

/*
 * Scatters a list of keyword strings over the layout as randomly coloured, randomly sized
 * TextViews and animates them into place. setKeyword fills the list. When the view's size changes,
 * onGlobalLayout stores the new size and calls tryLayout, which does nothing unless pendingLayout
 * is true and both size and list are non-empty. tryLayout gives each keyword a distinct random
 * grid slot and splits the views into those at or above the vertical centre and those below.
 * placeViews then pulls far-out views toward the centre before adding them with the animation
 * chosen by animationType; each view gets itemClickListener for clicks.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * The animation parts are static, so all instances share them, and each new instance's
	 * initialize replaces them.
	 */
	public static Interpolator interpolator;
	public static AlphaAnimation fadeOut;
	public static AlphaAnimation fadeIn;
	public static ScaleAnimation scaleDown;
	public static ScaleAnimation scaleUp;
	public static ScaleAnimation scaleOut;
	public static ScaleAnimation scaleIn;

	public static final int ANIMATION_IN = 1;
	public static final int ANIMATION_OUT = 2;
	public static final int ANIMATION_OUT_ROTATE = 3;
	public static final int ANIMATION_OUT_ZOOM = 4;

	/**
	 * List of keyword strings; getKeywords returns this same list object.
	 */
	public List keywords = new ArrayList();
	public int width;
	public int height;
	/**
	 * Must be true for tryLayout to run, and tryLayout clears it, so each setting produces one
	 * layout.
	 */
	public boolean pendingLayout;
	public long lastLayoutTime;
	public long duration;
	public Random random;

	/**
	 * Passed to createAnimation for every placed view. A value other than the ANIMATION_ constants
	 * yields a set with no parts.
	 */
	public int animationType;
	public OnClickListener itemClickListener;

	public final void initialize() {
		this.lastLayoutTime = 0;
		this.duration = 800;
		this.random = new Random();
		// Global layout callbacks are how size changes reach tryLayout.
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(this.getContext(), android.R.anim.decelerate_interpolator);
		fadeIn = new AlphaAnimation(0, 1);
		fadeOut = new AlphaAnimation(1, 0);
		scaleDown = new ScaleAnimation(2f, 1f, 2f, 1f);
		scaleUp = new ScaleAnimation(1f, 2f, 1f, 2f);
		scaleIn = new ScaleAnimation(0f, 1f, 0f, 1f);
		scaleOut = new ScaleAnimation(1f, 0f, 1f, 0f);
	}

	/**
	 * True when the closed ranges start0..end0 and start1..end1 share any point, touching ends
	 * included; for example, 0..10 and 10..20 overlap.
	 */
	public final boolean overlaps(int start0, int end0, int start1, int end1) {
		if (start1 >= start0 && start1 <= end0) {
			return true;
		}
		if (end1 >= start0 && end1 <= end0) {
			return true;
		}
		if (start0 >= start1 && start0 <= end1) {
			return true;
		}
		if (end0 >= start1 && end0 <= end1) {
			return true;
		}
		return false;
	}

	/**
	 * ANIMATION_IN starts the view transparent, at double size and shifted outward by twice its
	 * centre's offset from the layout centre, then brings it home. Example: a cell at x 100 with
	 * width 200 and centerX 500 starts 600 pixels further left. ANIMATION_OUT reverses this,
	 * ANIMATION_OUT_ZOOM shrinks the view toward the centre, and ANIMATION_OUT_ROTATE grows it out
	 * from the centre. The set's duration applies to every part.
	 */
	public AnimationSet createAnimation(int[] cell, int centerX, int centerY, int type) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(interpolator);
		if (type == ANIMATION_IN) {
			animationSet.addAnimation(fadeIn);
			animationSet.addAnimation(scaleDown);
			TranslateAnimation move = new TranslateAnimation((cell[0] + (cell[2] >> 1) - centerX) << 1, 0, (cell[1] - centerY) << 1, 0);
			animationSet.addAnimation(move);
		} else if (type == ANIMATION_OUT) {
			animationSet.addAnimation(fadeOut);
			animationSet.addAnimation(scaleUp);
			TranslateAnimation move = new TranslateAnimation(0, (cell[0] + (cell[2] >> 1) - centerX) << 1, 0, (cell[1] - centerY) << 1);
			animationSet.addAnimation(move);
		} else if (type == ANIMATION_OUT_ZOOM) {
			animationSet.addAnimation(fadeOut);
			animationSet.addAnimation(scaleOut);
			TranslateAnimation move = new TranslateAnimation(0, -cell[0] + centerX, 0, -cell[1] + centerY);
			animationSet.addAnimation(move);
		} else if (type == ANIMATION_OUT_ROTATE) {
			animationSet.addAnimation(fadeIn);
			animationSet.addAnimation(scaleIn);
			TranslateAnimation move = new TranslateAnimation(-cell[0] + centerX, 0, -cell[1] + centerY, 0);
			animationSet.addAnimation(move);
		}
		animationSet.setDuration(duration);
		return animationSet;
	}

	/**
	 * Places views nearest the centre first. For each view it finds the closest earlier view on
	 * the same side of the centre whose horizontal span overlaps. If the vertical gap to that
	 * view, or to the centre when there is none, exceeds gapV, the view is pulled toward the
	 * centre by a random amount between half and all of the excess.
	 */
	public final void placeViews(LinkedList views, int centerX, int centerY, int gapV) {
		int count = views.size();
		this.sortByY(views, count);
		for (int i = 0; i < count; i++) {
			TextView v = (TextView) views.get(i);
			int[] t = (int[]) v.getTag();
			int padding = t[1] - centerY;
			int py = Math.abs(padding);
			for (int j = i - 1; j >= 0; j--) {
				TextView other = (TextView) views.get(j);
				int[] to = (int[]) other.getTag();
				int end = to[0] + to[2];
				if ((to[1] - centerY) * padding > 0 && this.overlaps(to[0], end, t[0], t[0] + t[2])) {
					py = Math.abs(t[1] - to[1]);
					if (py > gapV) {
						break;
					}
					// A gap of at most gapV leaves py at 0, so the view stays where it is.
					py = (py > 0) ? 0 : py;
					break;
				}
			}
			// Example: py 300 and gapV 100 give p 200, so the view moves 100 to 199 pixels toward
			// the centre. padding is nonzero here, because a view on the centre line keeps py at
			// 0.
			if (py > gapV) {
				int p = py - gapV;
				int padding1 = this.random.nextInt(p);
				padding1 = Math.max(padding1, p >> 1);
				padding1 *= (padding / Math.abs(padding));
				t[1] -= padding1;
				t[3] = Math.abs(t[1] - centerY);
				// Re-sorts the views handled so far because the moved view's distance changed.
				this.sortByY(views, i + 1);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.leftMargin = t[0];
			// Position is set through margins from the top-left corner; the top margin sits 32
			// pixels above the slot's y.
			lp.topMargin = t[1] - 32;
			this.addView(v, lp);
			v.startAnimation(this.createAnimation(t, centerX, centerY, animationType));
		}
	}

	// Cell layout: {x, y, text width, distance of y from the centre}
	public final int[] pickPosition(Random ran, LinkedList gx, LinkedList gy, int w) {
		int[] r = new int[4];
		// Removing the picked entries means no two keywords share an x slot or a y slot. The width
		// and distance entries are filled in by tryLayout.
		r[0] = (Integer) gx.remove(ran.nextInt(gx.size()));
		r[1] = (Integer) gy.remove(ran.nextInt(gy.size()));

		return r;
	}

	/**
	 * Sorts the first count views by distance from the centre, ascending, by swapping; views
	 * beyond count keep their places.
	 */
	public final void sortByY(LinkedList views, int count) {
		for (int i = 0, j; i < count; i = j) {
			j = i + 1;
			for (int k = j; k < count; k++) {
				if (((int[]) ((TextView) views.get(k)).getTag())[3] < ((int[]) ((TextView) views
						.get(i)).getTag())[3]) {
					TextView tmp = (TextView) views.get(i);
					views.set(i, views.get(k));
					views.set(k, tmp);
				}
			}
		}
	}

	public final boolean tryLayout() {
		// Returns false and leaves pendingLayout set when the size or keyword list is missing.
		if (this.width <= 0 || this.height <= 0 || this.keywords == null || this.keywords.size() <= 0 || !this.pendingLayout) {
			return false;
		}
		this.pendingLayout = false;
		this.lastLayoutTime = System.currentTimeMillis();
		int centerX = this.width >> 1, centerY = this.height >> 1;
		int count = this.keywords.size();
		// Divides width and height into one band per keyword. Example: width 1000, height 600 and
		// 5 keywords give gapH 200 with x slots 0 to 800, and gapV 120 with y slots 30, 150, 270,
		// 390 and 510.
		int gapH = this.width / count, gapV = this.height / count;
		LinkedList gridX = new LinkedList(), gridY = new LinkedList();
		for (int i = 0; i < count; i++) {
			gridX.add(i * gapH);
			gridY.add((i * gapV) + (gapV >> 2));
		}
		LinkedList lt = new LinkedList(), gt = new LinkedList();
		for (int i = 0; i < count; i++) {
			String text = (String) this.keywords.get(i);
			int color = this.random.nextInt(7864319);
			// The OR makes the colour opaque and lifts each channel to at least 0x22.
			color |= 0xFF222222;
			int[] p = this.pickPosition(this.random, gridX, gridY, gapH);
			// Text size ranges from 15 to 25 sp.
			int size = this.random.nextInt(11) + 15;
			TextView v = new TextView(this.getContext());
			v.setOnClickListener(itemClickListener);
			v.setText(text);
			v.setTextColor(color);
			v.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			v.setShadowLayer(2f, 2f, 2f, 0xFF696969);
			v.setGravity(Gravity.CENTER);
			v.setPadding(16, 8, 16, 8);
			int width = (int) Math.ceil(v.getPaint().measureText(text) * 1.4d);
			p[2] = width;
			// Keeps text inside the right edge. Example: with width 1000, gapH 200 and text width
			// 300, slot 800 gives 1100 > 900, so x becomes 500 plus 0 to 99. A view in the
			// leftmost slot is moved in to between gapH/3 and gapH. Random.nextInt needs a
			// positive bound, so these branches expect gapH above 1.
			if (p[0] + width > this.width - (gapH >> 1)) {
				p[0] = this.width - width - gapH + this.random.nextInt(gapH >> 1);
			} else if (p[0] == 0) {
				p[0] = Math.max(this.random.nextInt(gapH), gapH / 3);
			}
			p[3] = Math.abs(p[1] - centerY);
			v.setTag(p);
			// Views exactly on the centre line go to the upper group.
			if (p[1] > centerY) {
				gt.add(v);
			} else {
				lt.add(v);
			}
		}
		// The groups are placed separately, so overlap checks only compare views on the same side
		// of the centre.
		this.placeViews(lt, centerX, centerY, gapV);
		this.placeViews(gt, centerX, centerY, gapV);
		return true;
	}

	public long getDuration() {
		return this.duration;
	}

	public List<String> getKeywords() {
		return this.keywords;
	}

	@Override
	public void onGlobalLayout() {
		int w = this.getWidth();
		int h = this.getHeight();
		// Only a size change reaches tryLayout; repeated layout passes at the same size return
		// here.
		if (this.width == w && this.height == h) {
			return;
		}
		this.width = w;
		this.height = h;
		this.tryLayout();
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Copies the given strings into the existing list; no layout is started here.
	 */
	public void setKeyword(List<String> keywords) {
		this.keywords.clear();
		this.keywords.addAll(keywords);
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initialize();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}

	public KeywordsFlow(Context context) {
		super(context);
		this.initialize();
	}

}

/*
 * Shows the current folder listing from GameBrowserModel in one RecyclerView, either as a
 * one-column list or as a multi-column grid of cover images. onAttach must run first because it
 * takes the hosting activity as the BrowserListener that onCreateView hands to both adapters. Each
 * adapter keeps its own copy of GameBrowserModel.items, refreshed by updateItems, and sends taps
 * and long taps back to the host. The grid or list choice is stored under the preference
 * "GameBrowserIsGrid", so it survives restarts. Game rows look up GameDbModel for cover images and
 * write the resolved image URL back to it.
 */
package com.dalsabex.damonps2.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;
import com.dalsabex.damonps2.utils.MyApp;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils2;
import unnamed.GameBrowserModel;
import unnamed.GameDbModel;
import unnamed.ImageLoader;
import unnamed.LogUtil;
import unnamed.UrlUtils;

public class GameBrowserFragment extends BaseFragment {

	/**
	 * Grid column count used in portrait. It is read from the "column-count" argument and falls
	 * back to 3 when the argument is absent or 0.
	 */
	public int mColumnCount;
	public BrowserListener mListener;
	public Drawable mUpIcon, mFolderIcon, mGameFileIcon, mSdcardIcon, mInternalIcon,
		mBrokenImageIcon;
	/**
	 * mGridColumns is the span of the grid layout manager. mDefaultColumns is the landscape column
	 * count; onCreateView may raise it to 6, and GridViewHolder also reads it to size cells.
	 */
	public int mGridColumns, mDefaultColumns = 5;
	public TextView mCurPathView;
	public RadioButton mGridList, mRadioToggle;
	public RecyclerView mAutoRecView;
	public MyGridLayoutManager mListLayoutManager, mGridLayoutManager;
	public GridItemAdapter mGridAdapter;
	public ListItemAdapter mListAdapter;
	/**
	 * When true, the grid adapter and manager are attached; when false, the list pair is. Restored
	 * from preferences in onCreateView.
	 */
	public boolean mIsGrid;
	public LinearLayout progressBarLayout;

	@Override
	public void onProStatusChanged() {
		// Flips the mode and persists it immediately, so a recreated view in onCreateView starts
		// in the same mode.
		mIsGrid = !mIsGrid;
		LogUtil.logError("xxx", "GameBrowserFragment::setGridOrList_IfNeed(): mIsGrid=" + mIsGrid);
		AppUtils2.putPrefBoolean("GameBrowserIsGrid", mIsGrid);

		updateLayout();

	}

	/**
	 * Does nothing until onCreateView has found the RecyclerView. Otherwise it swaps in the
	 * matching manager/adapter pair, copying fresh items into the adapter before attaching it.
	 */
	public final void updateLayout() {
		if (mAutoRecView == null) {
			return;
		}

		if (mIsGrid) {
			if (mGridList != null) {
				mGridList.setButtonDrawable(R.drawable.ic_view_grid);
			}
			mAutoRecView.setLayoutManager(mGridLayoutManager);
			mGridAdapter.updateItems();
			mAutoRecView.setAdapter(mGridAdapter);
		} else {
			if (mGridList != null) {
				mGridList.setButtonDrawable(R.drawable.ic_view_list);
			}
			mAutoRecView.setLayoutManager(mListLayoutManager);
			mListAdapter.updateItems();
			mAutoRecView.setAdapter(mListAdapter);
		}

		mAutoRecView.getAdapter().notifyDataSetChanged();

	}

	/**
	 * Rebuilds the header and the list from the current GameBrowserModel state. A null
	 * mCurPathView means onCreateView has not run yet, so there is nothing to update.
	 */
	public void refreshContent() {
		LogUtil.logDebug("GameBrowserFragment", "GameBrowserFragment: notifyDataSetChanged");

		if (mCurPathView == null) {
			LogUtil.logDebug("GameBrowserFragment", "GameBrowserFragment: mCurPathView == null, reInit");
			return;
		}

		LogUtil.logDebug("GameBrowserFragment", "GameBrowserModel.currentPath: " + GameBrowserModel.currentPath);
		LogUtil.logDebug("GameBrowserFragment", "GameBrowserModel.getShowPath(): " + GameBrowserModel.getCurrentPathName());
		if (GameBrowserModel.currentPath != null) {
			mCurPathView.setText(GameBrowserModel.getCurrentPathName());

			if (mRadioToggle != null) {
				// The home toggle shows its selected icon only while the current path is a root
				// path.
				if (DamonFileFactory.isRootPath(GameBrowserModel.currentPath)) {
					mRadioToggle.setButtonDrawable(R.drawable.ic_home_select);
				} else {
					mRadioToggle.setButtonDrawable(R.drawable.ic_home);
				}
			}
		}

		if (mIsGrid) {
			// Detaching the adapter before re-attaching makes the RecyclerView drop its current
			// item views, so every row is bound again against the newly copied items.
			mAutoRecView.setAdapter(null);
			// Managers are normally created in onCreateView; they are rebuilt here only if
			// missing. The grid uses mGridColumns and the list uses one column.
			if (mGridLayoutManager == null) {
				mGridLayoutManager = new MyGridLayoutManager(getActivity(), mGridColumns);
			}
			mAutoRecView.setLayoutManager(mGridLayoutManager);
			mGridAdapter.updateItems();
			mAutoRecView.setAdapter(mGridAdapter);
			mGridAdapter.notifyDataSetChanged();
		} else {
			mAutoRecView.setAdapter(null);
			if (mListLayoutManager == null) {
				mListLayoutManager = new MyGridLayoutManager(getActivity(), 1);
			}
			mAutoRecView.setLayoutManager(mListLayoutManager);
			mListAdapter.updateItems();
			mAutoRecView.setAdapter(mListAdapter);
			mListAdapter.notifyDataSetChanged();
		}

		// Both managers scroll to the selected rom, so switching modes later keeps the selection
		// in view.
		if (GameBrowserModel.romSelectedPosition != RecyclerView.NO_POSITION) {
			mListLayoutManager.scrollToPosition(GameBrowserModel.romSelectedPosition);
			mGridLayoutManager.scrollToPosition(GameBrowserModel.romSelectedPosition);
		}

		// The progress bar is hidden only once the model reports it is no longer browsing and the
		// bar is actually showing.
		if (!GameBrowserModel.browsing
				&& progressBarLayout != null && progressBarLayout.getVisibility() == View.VISIBLE) {
			setProgressBarVisible(false);
		}
	}


	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public GameBrowserFragment() {
	}

	/**
	 * Ignored while the fragment is not added or before the layout has been inflated. Hiding uses
	 * GONE, so the bar takes no space in the layout.
	 */
	public void setProgressBarVisible(boolean isVisible) {
		if (!isAdded()) {
			return;
		}
		if (progressBarLayout == null) {
			return;
		}
		if (isVisible) {
			progressBarLayout.setVisibility(View.VISIBLE);
		} else {
			progressBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		LogUtil.logError("xxx", "GameBrowserFragment::onAttach()");
		// The host activity must implement BrowserListener; any other host fails fast here instead
		// of failing later on a click.
		if (context instanceof BrowserListener) {
			mListener = (BrowserListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnGameBrowserFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so fields such as mIsGrid and
		// mColumnCount persist while onCreateView recreates all views.
		setRetainInstance(true);
		if (getArguments() != null) {
			mColumnCount = getArguments().getInt("column-count");
		}
		if (mColumnCount == 0) {        // fall back when no column count was given
			mColumnCount = 3;
		}
		LogUtil.logError("xxx", "GameBrowserFragment::onCreate() mColumnCount:" + mColumnCount);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.logError("xxx", "GameBrowserFragment::onCreateView()");
		if (!AppUtils2.isPortrait()) {
			// Integer division makes this a whole-number ratio test. For example, 2400/1080 gives
			// 2, so 6 columns are used, while 1920/1080 gives 1 and keeps 5.
			if (AppUtils2.getScreenWidth() / AppUtils2.getScreenHeightApp() >= 2) {
				mDefaultColumns = 6;
			}
		}

		View view = inflater.inflate(R.layout.fragment_gamebrowser, container, false);

		// Icons are loaded once per view creation and shared by both adapters.
		mUpIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_up);
		mFolderIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_folder);
		mGameFileIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_gamefile);
		mBrokenImageIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_brokenimage);
		mSdcardIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sdcard);
		mInternalIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_internal);

		mGridList = view.findViewById(R.id.gamebrowser_radio_viewgrid);
		mRadioToggle = view.findViewById(R.id.gamebrowser_radio_viewhome);

		mCurPathView = view.findViewById(R.id.gamebrowser_currentpath);
		if (GameBrowserModel.currentPath != null) {
			mCurPathView.setText(GameBrowserModel.getCurrentPathName());
			if (DamonFileFactory.isRootPath(GameBrowserModel.currentPath)) {
				mRadioToggle.setButtonDrawable(R.drawable.ic_home_select);
			} else {
				mRadioToggle.setButtonDrawable(R.drawable.ic_home);
			}
		}

		progressBarLayout = view.findViewById(R.id.progressBar_layout);
		View autoRecView = view.findViewById(R.id.gamebrowser);

		// All adapter and manager setup depends on the view being a RecyclerView. Otherwise
		// mAutoRecView stays null and updateLayout returns early.
		if (autoRecView instanceof RecyclerView) {
			Context context = autoRecView.getContext();

			mAutoRecView = (RecyclerView) autoRecView;
			mListLayoutManager = new MyGridLayoutManager(context, 1);
			// Both adapters start empty and are filled by updateItems when updateLayout attaches
			// them.
			mListAdapter = new ListItemAdapter(this, new ArrayList<>(), mListener, mUpIcon, mFolderIcon, mGameFileIcon, mBrokenImageIcon, mSdcardIcon, mInternalIcon);

			// Portrait uses mColumnCount (3 by default) and landscape uses mDefaultColumns (5 or
			// 6).
			if (AppUtils2.isPortrait()) {
				mGridColumns = mColumnCount;
			} else {
				mGridColumns = mDefaultColumns;
			}
			mGridLayoutManager = new MyGridLayoutManager(context, mGridColumns);
			mGridAdapter = new GridItemAdapter(this, new ArrayList<>(), mListener, mUpIcon, mFolderIcon, mGameFileIcon, mBrokenImageIcon, mSdcardIcon, mInternalIcon);
			// List mode is the default when no preference has been stored.
			mIsGrid = AppUtils2.getPrefBoolean("GameBrowserIsGrid", false);
			updateLayout();
			if (GameBrowserModel.romSelectedPosition != RecyclerView.NO_POSITION) {
				mListLayoutManager.scrollToPosition(GameBrowserModel.romSelectedPosition);
				mGridLayoutManager.scrollToPosition(GameBrowserModel.romSelectedPosition);
			}
		}


		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.logError("xxx", "GameBrowserFragment::onDetach()");
		// Clears the listener, which is the activity, once the fragment leaves it.
		mListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.logError("xxx", "GameBrowserFragment::onPause(): mIsGrid=" + mIsGrid);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.logError("xxx", "GameBrowserFragment::onResume(): mIsGrid=" + mIsGrid);

		// Re-sends the current path with type 2, the type folder rows carry, so the host treats it
		// like opening the current folder again. The bundle is null here, unlike on row taps.
		if (isAdded() && mListener != null && GameBrowserModel.currentPath != null) {
			mListener.onItemClick(GameBrowserModel.currentPath, 2, null);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.logError("xxx", "GameBrowserFragment::onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.logError("xxx", "GameBrowserFragment::onStop()");
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface BrowserListener {
		/**
		 * Row taps pass the item path, its type and a bundle with titleCN, titleEN, titleJP and
		 * serial. These are empty strings when the game database has no entry.
		 */
		void onItemClick(String path, int type, Bundle bundle);

		/**
		 * Receives the game database path and serial of the pressed entry.
		 */
		void onFileLongClick(String path, String report);
	}


	/**
	 * {@link RecyclerView.Adapter} that shows the browser items as a list.
	 */
	public static class ListItemAdapter extends RecyclerView.Adapter {

		/**
		 * Raw list of GameBrowserModel.BrowserItem, replaced wholesale by updateItems. Positions
		 * index into this copy, not into the model.
		 */
		public final List items;
		public final GameBrowserFragment.BrowserListener listener;
		public final Drawable upIcon, folderIcon, gameFileIcon, brokenImageIcon, sdcardIcon, internalIcon;
		public final Fragment fragment;

		public ListItemAdapter(Fragment fragment, List items, GameBrowserFragment.BrowserListener listener,
				Drawable upIcon, Drawable folderIcon, Drawable gameFileIcon, Drawable brokenImageIcon,
				Drawable sdcardIcon, Drawable internalIcon) {
			this.fragment = fragment;
			this.items = items;
			this.listener = listener;
			this.upIcon = upIcon;
			this.folderIcon = folderIcon;
			this.gameFileIcon = gameFileIcon;
			this.brokenImageIcon = brokenImageIcon;
			this.sdcardIcon = sdcardIcon;
			this.internalIcon = internalIcon;
		}

		@Override
		public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ListViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.fragment_gamebrowser_listitem, parent, false));
		}

		/**
		 * The icon is chosen by item.type: 3 gets the up icon, 2 the folder icon, 4 a storage
		 * icon, and anything else goes through the game database for a cover.
		 */
		public void bindView(final ListViewHolder holder, final int position) {
			final GameBrowserModel.BrowserItem item =
					(GameBrowserModel.BrowserItem) items.get(position);

			if (item.type == 3) {
				holder.iconView.setImageDrawable(upIcon);

			} else if (item.type == 2) {
				holder.iconView.setImageDrawable(folderIcon);

			} else if (item.type == 4) {
				// Storage rows whose path contains "/emulated" get the internal-storage icon; all
				// others get the sdcard icon.
				if (item.path.contains("/emulated")) {
					holder.iconView.setImageDrawable(internalIcon);
				} else {
					holder.iconView.setImageDrawable(sdcardIcon);
				}
			} else {
				// Game files with a stored imageUrl load it directly. If that load fails, the
				// stored URL is cleared, so the next bind falls back to the cover URL built from
				// the serial.
				GameDbModel.GameEntry archive = GameDbModel.findGameByPath(item.path);
				if (archive != null) {
					if (archive.imageUrl != null && !archive.imageUrl.isEmpty()) {
						ImageLoader.loadImageFragment(fragment, archive.imageUrl, gameFileIcon, new RequestListener<Drawable>() {
							@Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) { return false; }
							@Override public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								if (position < items.size()) { // 异步加载后，position对应的item可能已经变化了
									GameBrowserModel.BrowserItem item1 = item;
									GameDbModel.updateImageUrl2(item1.path, "");
								}
								return false; // 必须为 false，得继续加载
							}
						}, holder.iconView);
					} else {
						// No stored URL, so a cover URL is built from the serial. On success, the
						// loaded model, which is this URL string, is saved so later binds take the
						// direct path.
						String imgPath = UrlUtils.buildCoverUrl(archive.serial);
						ImageLoader.loadImageFragment(fragment, imgPath, gameFileIcon, new RequestListener<Drawable>() {
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								if (position < items.size()) { // 异步加载后，position对应的item可能已经变化了
									GameBrowserModel.BrowserItem item1 = item;
									GameDbModel.updateImageUrl2(item1.path, (String) model);
								}
								return false;
							}

							@Override
							public boolean onLoadFailed(GlideException e, Object resource, Target<Drawable> target, boolean isFirstResource) { return false; }
						}, holder.iconView);
					}
				} else {
					// Files unknown to the game database keep the generic game file icon.
					holder.iconView.setImageDrawable(gameFileIcon);
				}
			}

			holder.contentView.setText(item.label);
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// The position is checked against the current copy, because the click can
						// arrive after updateItems has shrunk the list.
						if (listener != null && items.size() > position) {
							GameBrowserModel.BrowserItem item = (GameBrowserModel.BrowserItem) items.get(position);
							if (item.type == 1) {
								// Only type 1 items leave their path in MyApp.pendingText; every
								// other tap clears it before the listener is called.
								MyApp.pendingText = item.path;
							} else {
								MyApp.pendingText = "";
							}

							String titleCN = "", titleEN = "", titleJP = "", report = "";
							// The database title fields are mapped onto the bundle keys as
							// titleRaw→titleCN, titleAlt→titleEN and titleDefault→titleJP, plus
							// the serial.
							GameDbModel.GameEntry dbGame = GameDbModel.findGameByPath(item.path);
							if (dbGame != null) {
								titleCN = dbGame.titleRaw;
								titleEN = dbGame.titleAlt;
								titleJP = dbGame.titleDefault;
								report = dbGame.serial;
							}
							Bundle bundle = new Bundle();
							bundle.putString("titleCN", titleCN);
							bundle.putString("titleEN", titleEN);
							bundle.putString("titleJP", titleJP);
							bundle.putString("serial", report);
							listener.onItemClick(item.path, item.type, bundle);
						}
				}
			});
		}

		/**
		 * Copies the model's items into this adapter's own list. Later changes to
		 * GameBrowserModel.items stay invisible until this is called again.
		 */
		public void updateItems() {
			items.clear();
			items.addAll(GameBrowserModel.items);
			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindView((ListViewHolder)holder, position);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public class ListViewHolder extends RecyclerView.ViewHolder {
			public final View rootView;
			public final ImageView iconView;
			public final TextView contentView;

			public ListViewHolder(View view) {
				super(view);
				rootView = view;
				iconView = view.findViewById(R.id.gamebrowser_viewlist_icon);
				contentView = view.findViewById(R.id.gamebrowser_viewlist_content);

				// List icons are a fixed 32dp square, whatever the drawable's own size.
				int size = AppUtils2.dipToPx(32);
				ViewGroup.LayoutParams params = iconView.getLayoutParams();
				params.width = size;
				params.height = size;

				// Holders are never recycled, so a late cover load or a listener from one row
				// cannot land on a view that another row has taken over.
				setIsRecyclable(false);
			}
		}
	}

	/**
	 * Inner (non-static) unlike the list adapter, so its holder can read the fragment's
	 * mDefaultColumns when sizing cells.
	 */
	public class GridItemAdapter extends RecyclerView.Adapter {

		public final List items;
		public final GameBrowserFragment.BrowserListener listener;
		public final Drawable upIcon, folderIcon, gameFileIcon, brokenImageIcon, sdcardIcon, internalIcon;
		public final Fragment fragment;
		/**
		 * Holds the most recently inflated item view.
		 */
		public View currentView = null;

		public GridItemAdapter(Fragment fragment, List items, GameBrowserFragment.BrowserListener listener,
				Drawable upIcon, Drawable folderIcon, Drawable gameFileIcon, Drawable brokenImageIcon,
				Drawable sdcardIcon, Drawable internalIcon) {
			this.fragment = fragment;
			this.items = items;
			this.listener = listener;
			this.upIcon = upIcon;
			this.folderIcon = folderIcon;
			this.gameFileIcon = gameFileIcon;
			this.brokenImageIcon = brokenImageIcon;
			this.sdcardIcon = sdcardIcon;
			this.internalIcon = internalIcon;
		}

		@Override
		public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			currentView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.fragment_gamebrowser_griditem, parent, false);
			return new GridViewHolder(currentView);
		}

		public void bindView(final GridViewHolder holder, final int position) {
			final GameBrowserModel.BrowserItem item =
					(GameBrowserModel.BrowserItem) items.get(position);

			// The delete icon is hidden first and shown again only for files found in the game
			// database.
			holder.deleteView.setVisibility(View.INVISIBLE);
			if (item.type == 3) {
				holder.iconView.setImageDrawable(upIcon);

			} else if (item.type == 2) {
				holder.iconView.setImageDrawable(folderIcon);

			} else if (item.type == 4) {
				if (item.path.contains("/emulated")) {
                    holder.iconView.setImageDrawable(internalIcon);
                } else {
                    holder.iconView.setImageDrawable(sdcardIcon);
                }
                // Storage rows move the label 16dp from the left edge.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.contentView.getLayoutParams();
                params.leftMargin = AppUtils2.dipToPx(16);
			} else {
				GameDbModel.GameEntry archive = GameDbModel.findGameByPath(item.path);
				if (archive != null) {
					if (archive.imageUrl != null && !archive.imageUrl.isEmpty()) {
						ImageLoader.loadImageFragment(fragment, archive.imageUrl, gameFileIcon, new RequestListener<Drawable>() {
							@Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) { return false; }
							@Override public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
								if (position < items.size()) { // 异步加载后，position对应的item可能已经变化了
									GameBrowserModel.BrowserItem item1 = item;
									GameDbModel.updateImageUrl2(item1.path, "");
								}
								return false; // 必须为 false，得继续加载
							}
						}, holder.iconView);
					} else {
						String imgPath = UrlUtils.buildCoverUrl(archive.serial);
						ImageLoader.loadImageFragment(fragment, imgPath, gameFileIcon, new RequestListener<Drawable>() {
							@Override
							public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
								if (position < items.size()) { // 异步加载后，position对应的item可能已经变化了
									GameBrowserModel.BrowserItem item1 = item;
									GameDbModel.updateImageUrl2(item1.path, (String) model);
								}
								return false;   // 必须为 false，得继续加载
							}

							@Override
							public boolean onLoadFailed(GlideException e, Object resource, Target<Drawable> target, boolean isFirstResource) { return false; }
						}, holder.iconView);
					}
					// Both the delete icon and a long press report the database path and serial
					// through onFileLongClick.
					holder.deleteView.setVisibility(View.VISIBLE);
					holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							try {
								// The entry is looked up again by position when pressed. Any
								// exception is printed and the press is still consumed by
								// returning true.
								GameDbModel.GameEntry dbGame = GameDbModel.findGameByPath(((GameBrowserModel.BrowserItem) items.get(position)).path);
								listener.onFileLongClick(dbGame.path, dbGame.serial);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}
					});
				} else {
					holder.iconView.setImageDrawable(gameFileIcon);
				}

				// sizes up to 110 MB are shown in MB, larger ones in GB
				long fileSize = item.timestamp;
				String str = "";
				// The limit is 110×1024×1024 = 115,343,360 bytes. For example, 52,428,800 gives
				// "50.0 MB" and 4,294,967,296 gives "4.0 GB"; the format uses the default locale's
				// decimal separator.
				if (fileSize <= (110 * 1024 * 1024)) {
					str = String.format("%.1f MB", (float) fileSize / 1024 / 1024);
				} else {
					str = String.format("%.1f GB", (float) fileSize / 1024 / 1024 / 1024);
				}
				holder.sizeView.setText(str);
				// Only rows in this branch show a size, and the value comes from item.timestamp.
				holder.sizeView.setVisibility(View.VISIBLE);
			}

			holder.contentView.setText(item.label);
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Exceptions during the tap are printed instead of propagating to the UI
					// thread.
					try {
						if (listener != null) {
							GameBrowserModel.BrowserItem item = (GameBrowserModel.BrowserItem) items.get(position);
							if (item.type == 1) {
								MyApp.pendingText = item.path;
							} else {
								MyApp.pendingText = "";
							}

							String titleCN = "", titleEN = "", titleJP = "", report = "";
							GameDbModel.GameEntry dbGame = GameDbModel.findGameByPath(item.path);
							if (dbGame != null) {
								titleCN = dbGame.titleRaw;
								titleEN = dbGame.titleAlt;
								titleJP = dbGame.titleDefault;
								report = dbGame.serial;
							}
							Bundle bundle = new Bundle();
							bundle.putString("titleCN", titleCN);
							bundle.putString("titleEN", titleEN);
							bundle.putString("titleJP", titleJP);
							bundle.putString("serial", report);
							listener.onItemClick(item.path, item.type, bundle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Bound on every row, but reachable only where the icon was made visible, which is
			// database entries.
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameDbModel.GameEntry dbGame = GameDbModel.findGameByPath(((GameBrowserModel.BrowserItem) items.get(position)).path);
					listener.onFileLongClick(dbGame.path, dbGame.serial);
				}
			});
		}

		public void updateItems() {
			items.clear();
			items.addAll(GameBrowserModel.items);
			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindView((GridViewHolder)holder, position);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public class GridViewHolder extends RecyclerView.ViewHolder {
			public final View rootView;
			public final ImageView iconView;
			public final TextView contentView;
			public final TextView sizeView;
			public final ImageView deleteView;

			public GridViewHolder(View view) {
				super(view);
				rootView = view;
				iconView = view.findViewById(R.id.gamebrowser_viewgrid_icon);
				contentView = view.findViewById(R.id.gamebrowser_viewgrid_content);
				sizeView = view.findViewById(R.id.gamebrowser_viewgrid_filesize);
				deleteView = view.findViewById(R.id.gamebrowser_viewgrid_delete);

				// Cell width is the screen width divided by the columns (a fixed 3 in portrait),
				// and the height keeps a 4:3 ratio. On a 1080 px portrait screen, 360 wide gives
				// 480 high.
				Point point = AppUtils2.getRealScreenSize();
				int columns = AppUtils2.isPortrait() ? 3 : mDefaultColumns;
				int size = point.x / columns;
				ViewGroup.LayoutParams params = iconView.getLayoutParams();
				params.width = size;
				params.height = params.width * 400 / 300;

				// Integer steps give the label margin. With a height of 480: 480*44/480 = 44, then
				// 44*10/42 = 10 px.
				int hdispad = params.height * 44 / 480 * 10/42;
				ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
				params2.leftMargin = hdispad;

				setIsRecyclable(false);
			}
		}
	}
}

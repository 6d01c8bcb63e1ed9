/*
 * Shows the file browser as a grid of entries copied from the shared FileBrowserModel, marking one
 * file as the chosen BIOS. The host activity must implement FileBrowserListener. Taps on up,
 * folder and storage entries are passed to it with a type code, while taps on any other entry
 * toggle the BIOS selection through AppUtils2 and redraw the rows. notifyDataSetChanged is the
 * refresh point: once the view exists it re-reads the model to update the path label, home icon,
 * list contents and scroll position, and it hides the loading overlay when loading has finished.
 * The fragment instance is retained across configuration changes.
 */
package com.dalsabex.damonps2.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.damonps2.MainActivity;
import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.MyGridLayoutManager;
import com.dalsabex.damonps2.utils.file.DamonFileFactory;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils2;
import unnamed.FileBrowserModel;
import unnamed.LogUtil;

/**
 * A fragment representing a list of files.
 *
 * <p>Activities containing this fragment MUST implement the {@link FileBrowserListener} interface.
 */
public class FileBrowserFragment extends BaseFragment {

  /**
   * Grid manager built in onCreateView with columnCount spans; it is also used to scroll to the
   * model's selected index.
   */
  public RecyclerView.LayoutManager layoutManager;
  /**
   * Span count for the grid, taken from the column-count argument; onCreate replaces a value of 0
   * with 1.
   */
  public int columnCount = 1;
  public FileBrowserListener listener;
  public TextView currentPathView;
  /**
   * Set at the end of onCreateView. Until then notifyDataSetChanged only touches the progress
   * overlay, because the views it uses do not exist yet.
   */
  public boolean isCreated = false;
  public Drawable upIcon;
  public Drawable folderIcon;
  public Drawable gameFileIcon;
  public Drawable sdCardIcon;
  public Drawable internalIcon;
  public RecyclerView recyclerView;
  public FileBrowserAdapter adapter;
  public RadioButton homeRadioButton;
  public LinearLayout progressLayout;
  /**
   * A single instance is kept so that removeCallbacks can cancel an auto-hide posted earlier.
   */
  private final Runnable hideProgressRunnable = this::hideProgress;

  public FileBrowserFragment() {}

  public static RecyclerView getRecyclerView(FileBrowserFragment fragment) {
    return fragment.recyclerView;
  }

  /**
   * Forces a full redraw. Clearing the adapter first makes the RecyclerView discard its current
   * views, then the layout manager is reapplied and the items are copied again from the model
   * before the adapter is set back.
   */
  public final void rebindAdapter() {
    recyclerView.setAdapter(null);
    recyclerView.setLayoutManager(layoutManager);
    adapter.loadItems();
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  public void notifyDataSetChanged() {
    LogUtil.logError("FileBrowserFragment", "notifyDataSetChanged mIsCreated:" + isCreated + " hashcode:" + hashCode());
    if (isCreated) {
      LogUtil.logError("FileBrowserFragment", "isAdded:" + isAdded());
      LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::notifyDataSetChanged(): mCurrentPath=" + FileBrowserModel.getCurrentPath());
      if (FileBrowserModel.getCurrentPath() != null && !FileBrowserModel.getCurrentPath().isEmpty()) {

        if (currentPathView != null) {
          currentPathView.setText(FileBrowserModel.getCurrentDisplayName());
        }

        // At a storage root the home button shows its selected drawable; anywhere else it shows
        // the plain one.
        if (DamonFileFactory.isRootPath(FileBrowserModel.getCurrentPath())) {
          homeRadioButton.setButtonDrawable(R.drawable.ic_home_select);
        } else {
          homeRadioButton.setButtonDrawable(R.drawable.ic_home);
        }
      }
      if (isAdded()) {
        // The rebind is posted to the UI thread, so it may run after the synchronous refresh and
        // scroll below. It is skipped when the fragment is not attached.
        getActivity().runOnUiThread(this::rebindAdapter);
      }
      adapter.notifyDataSetChanged();
      // -1 means no selection. The index must also fall inside the current list: for example,
      // selectedIndex 5 with 3 items does not scroll.
      if (FileBrowserModel.selectedIndex != -1 && adapter.getItemCount() > FileBrowserModel.selectedIndex) {
        layoutManager.scrollToPosition(FileBrowserModel.selectedIndex);
      }
      // Short lists cannot scroll, so tell the activity explicitly
      if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() < 12 && getActivity() instanceof MainActivity) {
        ((MainActivity) getActivity()).updateEmuStatus(0, -100);
      }
    }
    if (progressLayout != null) {
      // The overlay is hidden here only once the model reports that loading has finished;
      // otherwise it stays until the timeout set in setProgressVisible.
      if (!FileBrowserModel.isLoading && progressLayout.getVisibility() == View.VISIBLE) {
        setProgressVisible(false);
      }
    }
  }

  public void setProgressVisible(boolean visible) {
    if (isAdded() && progressLayout != null) {
      // Showing the overlay starts a 4000 ms timer that hides it again. Removing the pending
      // callback first means repeated calls restart the timer instead of stacking several. Nothing
      // happens when the fragment is detached or the view is missing.
      if (visible) {
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.removeCallbacks(hideProgressRunnable);
        progressLayout.postDelayed(hideProgressRunnable, 4000);
      } else {
        progressLayout.setVisibility(View.GONE);
      }
    }
  }

  public final void hideProgress() {
    setProgressVisible(false);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onAttach()");
    // The host context becomes the listener; any other kind of host fails at attach time.
    if (context instanceof FileBrowserListener) {
      listener = (FileBrowserListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFileBrowserFragmentInteractionListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this fragment instance across configuration changes, so its fields survive while the
    // view is rebuilt.
    setRetainInstance(true);

    if (getArguments() != null) {
      // Bundle.getInt returns 0 for a missing key, so an absent argument and an explicit zero both
      // end up as one column below.
      columnCount = getArguments().getInt("column-count");
    }
    if (columnCount == 0) {
      columnCount = 1;
    }
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onCreate() " + columnCount);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onCreateView() hashcode:" + hashCode());
    View view = inflater.inflate(R.layout.fragment_filebrowser, container, false);
    currentPathView = view.findViewById(R.id.filebrowser_currentpath);
    homeRadioButton = view.findViewById(R.id.filebrowser_radio_viewhome);
    // Repeats the header update from notifyDataSetChanged, so a rebuilt view shows the current
    // path and home icon at once.
    if (FileBrowserModel.getCurrentPath() != null && !FileBrowserModel.getCurrentPath().isEmpty()) {
      if (currentPathView != null) {
        currentPathView.setText(FileBrowserModel.getCurrentDisplayName());
      }

      if (DamonFileFactory.isRootPath(FileBrowserModel.getCurrentPath())) {
        homeRadioButton.setButtonDrawable(R.drawable.ic_home_select);
      } else {
        homeRadioButton.setButtonDrawable(R.drawable.ic_home);
      }
    }
    upIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_up);
    folderIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_folder);
    gameFileIcon = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_gamefile);
    sdCardIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sdcard);
    internalIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_internal);
    progressLayout = view.findViewById(R.id.progressBar_layout);
    // Set the adapter
    View recyclerViewRef = view.findViewById(R.id.filebrowser);
    // The recycler view, layout manager and adapter are set only when the layout's filebrowser
    // view is a RecyclerView.
    if (recyclerViewRef instanceof RecyclerView) {
      Context context = recyclerViewRef.getContext();
      recyclerView = (RecyclerView) recyclerViewRef;
      layoutManager = new MyGridLayoutManager(context, columnCount);
      // The adapter starts empty; loadItems fills it from FileBrowserModel.entries before it is
      // attached.
      adapter =
          new FileBrowserAdapter(
              this, new ArrayList<>(), listener, upIcon, folderIcon, gameFileIcon, sdCardIcon, internalIcon);
      recyclerView.setLayoutManager(layoutManager);
      adapter.loadItems();
      recyclerView.setAdapter(adapter);
      if (getActivity() instanceof MainActivity) {
        // Every scroll passes its horizontal and vertical deltas to MainActivity.updateEmuStatus.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            ((MainActivity) getActivity()).updateEmuStatus(dx, dy);
          }
        });
      }
      // Brings the previously selected entry back into view after the view is rebuilt.
      if (FileBrowserModel.selectedIndex != -1) {
        layoutManager.scrollToPosition(FileBrowserModel.selectedIndex);
      }
    }
    isCreated = true;
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onDetach()");
    // Cleared so that onResume stops reporting to a host that has detached.
    listener = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onPause()");
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onResume() mIsCreated:" + isCreated);
    // On each resume the current directory is reported again with type 2, the same code a folder
    // tap sends.
    if (isAdded() && listener != null && FileBrowserModel.getCurrentPath() != null)
      listener.onFileSelected(FileBrowserModel.currentPath, 2);
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onStart() mIsCreated:" + isCreated);
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.logError("FileBrowserFragment", "FileBrowserFragment::onStop()");
  }

  /**
   * The adapter sends type 3 for the up entry and type 2 for folders and storage roots.
   */
  public interface FileBrowserListener {
    void onFileSelected(String path, int type);
  }

  public class FileBrowserAdapter extends RecyclerView.Adapter<FileBrowserAdapter.FileViewHolder> {
    public final FileBrowserListener listener;
    public final Fragment fragment;
    public final Drawable upIcon;
    public final Drawable folderIcon;
    public final Drawable gameFileIcon;
    public final Drawable sdCardIcon;
    public final Drawable internalIcon;
    /**
     * Starts empty and is refilled from the model only by loadItems.
     */
    public List items = new ArrayList<>();

    public FileBrowserAdapter(
        Fragment fragment,
        List items,
        FileBrowserListener listener,
        Drawable upIcon,
        Drawable folderIcon,
        Drawable gameFileIcon,
        Drawable sdCardIcon,
        Drawable internalIcon) {
      this.fragment = fragment;
      this.listener = listener;
      this.upIcon = upIcon;
      this.folderIcon = folderIcon;
      this.gameFileIcon = gameFileIcon;
      this.sdCardIcon = sdCardIcon;
      this.internalIcon = internalIcon;
    }

    public static List getItems(FileBrowserAdapter adapter) {
      return adapter.items;
    }

    public static FileBrowserListener getListener(FileBrowserAdapter adapter) {
      return adapter.listener;
    }

    /**
     * Replaces the contents with a copy of the model's entries, so later model changes appear only
     * after another call.
     */
    public void loadItems() {
      this.items.clear();
      this.items.addAll(FileBrowserModel.entries);
      notifyDataSetChanged();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      final View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.fragment_filebrowser_listitem, parent, false);
      return new FileViewHolder(view);
    }

    public void bindItem(final FileViewHolder holder, final int position) {
      FileBrowserModel.BrowserEntry e = (FileBrowserModel.BrowserEntry) items.get(position);
      // Entry types: 3 is the up entry, 2 a folder, 4 a storage root, and any other value a
      // selectable file with a visible checkbox.
      if (e.type == 3) {
        holder.iconView.setImageDrawable(upIcon);
        holder.checkBox.setVisibility(View.INVISIBLE);
      } else if (e.type == 2) {
        holder.iconView.setImageDrawable(folderIcon);
        holder.checkBox.setVisibility(View.INVISIBLE);
      } else if (e.type == 4) {
        // Paths containing /emulated get the internal-storage icon and all others the SD-card
        // icon; for example, /storage/emulated/0 counts as internal.
        if(e.path.contains("/emulated")) {
          holder.iconView.setImageDrawable(internalIcon);
        }else{
          holder.iconView.setImageDrawable(sdCardIcon);

        }
      } else {
        holder.iconView.setImageDrawable(gameFileIcon);
        holder.checkBox.setVisibility(View.VISIBLE);
      }
      holder.nameView.setText(e.label);
      holder.rootView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Checks again at click time that the position still fits the list, and reads the
              // entry fresh, because the list may have been reloaded after this row was bound.
              if (listener != null
                  && getRecyclerView(FileBrowserFragment.this) != null
                  && getRecyclerView(FileBrowserFragment.this).getAdapter().getItemCount() > position) {
                FileBrowserModel.BrowserEntry entry =
                    (FileBrowserModel.BrowserEntry) getItems(FileBrowserAdapter.this).get(position);
                int index = entry.type;
                if (index == 3) {
                  listener.onFileSelected(entry.path, 3);
                } else if (index == 2||index == 4) {
                  listener.onFileSelected(entry.path, 2);
                } else {
                  // Toggle this file as the selected BIOS
                  if (AppUtils2.getBiosSelect().equals(entry.path)) {
                    AppUtils2.setBiosPath("");
                    AppUtils2.putPrefString("biosDirPath", "");
                  } else {
                    AppUtils2.setBiosPath(entry.path);
                    AppUtils2.putPrefString(
                        "biosDirPath", FileBrowserModel.getCurrentPath());
                  }
                  // Rebinds every row so the previously selected file loses its check mark.
                  notifyDataSetChanged();
                }
              }
            }
          });
      // A row's checked and selected state follows whichever path AppUtils2 reports as the BIOS
      // selection.
      if (e.path.equals(AppUtils2.getBiosSelect())) {
        holder.checkBox.setChecked(true);
        holder.rootView.setSelected(true);
      } else {
        holder.checkBox.setChecked(false);
        holder.rootView.setSelected(false);
      }
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
      bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
      public final ImageView iconView;
      public final TextView nameView;
      public final View rootView;
      public final CheckBox checkBox;

      public FileViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        iconView = itemView.findViewById(R.id.filebrowser_viewlist_icon);
        nameView = itemView.findViewById(R.id.filebrowser_viewlist_content);
        checkBox = itemView.findViewById(R.id.filebrowser_viewlist_checkbox);
        // Icons are set to 32 dp, converted to pixels.
        int iconSize = AppUtils2.dipToPx(32);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();

        layoutParams.width = iconSize;

        layoutParams.height = iconSize;

        // These holders are not returned to the pool for reuse.
        setIsRecyclable(false);
      }
    }
  }
}

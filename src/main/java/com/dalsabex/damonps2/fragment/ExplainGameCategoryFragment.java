/*
 * Inflates the game-category explanation layout as this fragment's view; it adds no listeners,
 * state or behaviour beyond the default fragment lifecycle.
 */
package com.dalsabex.damonps2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalsabex.damonps2.R;

public class ExplainGameCategoryFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false keeps the inflater from attaching the view, because the fragment manager adds
    // it to the container itself.
    View view = inflater.inflate(R.layout.fragment_explain_gamecategory, container, false);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}

/*
 * Shows the welcome page of the explanation flow. After the view is created it looks up the title
 * and wires the next and finish buttons to one click handler, and each time the fragment starts it
 * fills in the title text.
 */
package com.dalsabex.damonps2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.activity.ExplainActivity;

public class ExplainWelcomeFragment extends Fragment {
  public TextView welcomeTitle;

  public void onClick(View v) {
    // Clicks are ignored while the host is gone or closing. The next button casts the host to
    // ExplainActivity, so this fragment must be hosted there.
    if (getActivity() == null || getActivity().isFinishing()) return;
    if (v.getId() == R.id.fragment_explain_next) {
      ((ExplainActivity) this.getActivity()).goToNextPage();
    } else if (v.getId() == R.id.fragment_explain_finish) {
      this.getActivity().finish();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_explain_weclome, container, false);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Relies on onViewCreated having already set welcomeTitle. The title is the welcome string, then
    // the app name, then "!".
    welcomeTitle.setText(getString(R.string.welcomeuse) + getString(R.string.app_name) + "!");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    welcomeTitle = (TextView) view.findViewById(R.id.welcomeTitle);
    // Both buttons share onClick, which tells them apart by view id.
    view.findViewById(R.id.fragment_explain_next).setOnClickListener((v) -> onClick(v));
    view.findViewById(R.id.fragment_explain_finish).setOnClickListener((v) -> onClick(v));
  }
}

/*
 * Shows the progress layout. This is a framework android.app.Fragment, not the support one, so it
 * must be added through the framework fragment manager.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fabbyhair.android.R;

public final class ProgressFragment extends Fragment {

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_progress, container, false);
  }
}

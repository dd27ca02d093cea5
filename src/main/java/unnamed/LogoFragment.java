/*
 * Shows the logo layout. attachToRoot is false because the fragment manager adds the returned view
 * to the container itself.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LogoFragment extends Fragment {

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(com.fabbyhair.android.R.layout.fragment_logo, container, false);
  }
}

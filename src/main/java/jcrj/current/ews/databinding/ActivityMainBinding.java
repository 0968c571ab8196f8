/*
 * Wraps the activity_main layout, exposing its ConstraintLayout root, the tv_to_password TextView
 * and the wv_browser BrowserView. Either inflate overload builds the tree and passes it to bind.
 * bind looks the two views up in a fixed order and builds the holder only when both are found.
 */
package jcrj.current.ews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jcrj.current.ews.R;
import jcrj.current.ews.view.custom.BrowserView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvToPassword;

  @NonNull
  public final BrowserView wvBrowser;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvToPassword,
      @NonNull BrowserView wvBrowser) {
    this.rootView = rootView;
    this.tvToPassword = tvToPassword;
    this.wvBrowser = wvBrowser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so the binding's root is the inflated layout; passing
    // true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_to_password;
      TextView tvToPassword = rootView.findViewById(id);
      if (tvToPassword == null) {
        break missingId;
      }

      id = R.id.wv_browser;
      // findViewById searches the root and its descendants, and the assignment casts, so a view
      // with this id that is not a BrowserView throws ClassCastException.
      BrowserView wvBrowser = rootView.findViewById(id);
      if (wvBrowser == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, tvToPassword, wvBrowser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

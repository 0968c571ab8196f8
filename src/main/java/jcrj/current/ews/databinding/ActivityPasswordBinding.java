/*
 * Wraps the activity_password layout, holding its LinearLayout root and eight child views: two
 * buttons, the et_secret input, the tv_back container and four text views. The inflate overloads
 * build the tree and call bind, which resolves the ids one after another and stops at the first
 * one not found. When several are absent, only the earliest in that sequence is reported. Callers
 * then read the public final fields directly and use getRoot for the content view.
 */
package jcrj.current.ews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jcrj.current.ews.R;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCache;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final EditText etSecret;

  /**
   * Typed as LinearLayout, so bind requires the view with this id to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout tvBack;

  @NonNull
  public final TextView tvNetworkSetting;

  @NonNull
  public final TextView tvRestart;

  @NonNull
  public final TextView tvShowNav;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private: bind is the only caller, and it reaches this only after every lookup has returned
   * non-null.
   */
  private ActivityPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnCache,
      @NonNull Button btnSure, @NonNull EditText etSecret, @NonNull LinearLayout tvBack,
      @NonNull TextView tvNetworkSetting, @NonNull TextView tvRestart, @NonNull TextView tvShowNav,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnCache = btnCache;
    this.btnSure = btnSure;
    this.etSecret = etSecret;
    this.tvBack = tvBack;
    this.tvNetworkSetting = tvNetworkSetting;
    this.tvRestart = tvRestart;
    this.tvShowNav = tvShowNav;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here even when attachToParent is true, so the returned binding's root is the
    // inflated layout rather than parent.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cache;
      Button btnCache = rootView.findViewById(id);
      if (btnCache == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      Button btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.et_secret;
      EditText etSecret = rootView.findViewById(id);
      if (etSecret == null) {
        break missingId;
      }

      id = R.id.tv_back;
      LinearLayout tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_network_setting;
      TextView tvNetworkSetting = rootView.findViewById(id);
      if (tvNetworkSetting == null) {
        break missingId;
      }

      id = R.id.tv_restart;
      TextView tvRestart = rootView.findViewById(id);
      if (tvRestart == null) {
        break missingId;
      }

      id = R.id.tv_show_nav;
      TextView tvShowNav = rootView.findViewById(id);
      if (tvShowNav == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivityPasswordBinding((LinearLayout) rootView, btnCache, btnSure, etSecret,
          tvBack, tvNetworkSetting, tvRestart, tvShowNav, tvVersion);
    }
    // Example: if btn_cache and btn_sure are found but et_secret is not, id still holds
    // R.id.et_secret, and getResourceName gives its full package:type/entry name, so the message
    // ends in id/et_secret.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_setting layout, holding its LinearLayout root and twenty child views: five
 * EditText inputs, the tv_back LinearLayout and fourteen TextViews. Either inflate overload builds
 * the tree and hands it to bind. bind resolves each id in the order the fields are declared and
 * builds the holder only when every lookup succeeds. A missing id ends the search at once and is
 * reported by resource name in a NullPointerException, so a layout that drops or renames any of
 * these ids fails at bind time rather than at first use.
 */
package jcrj.current.ews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jcrj.current.ews.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind and is returned by getRoot; it is never
   * replaced after construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etApiHost;

  @NonNull
  public final EditText etLed;

  @NonNull
  public final EditText etTenantId;

  @NonNull
  public final EditText etWebHost;

  @NonNull
  public final EditText etWebviewHost;

  /**
   * Held as a LinearLayout, not a TextView; the lookup in bind casts to this type.
   */
  @NonNull
  public final LinearLayout tvBack;

  @NonNull
  public final TextView tvDownloadWebview;

  @NonNull
  public final TextView tvExitApp;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final TextView tvLed;

  @NonNull
  public final TextView tvLedTitle;

  @NonNull
  public final TextView tvNetworkSetting;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitleApiHost;

  @NonNull
  public final TextView tvTitleTenantId;

  @NonNull
  public final TextView tvTitleWebHost;

  @NonNull
  public final TextView tvTitleWebviewHost;

  @NonNull
  public final TextView tvTitleWebviewVersion;

  @NonNull
  public final TextView tvToggleBar;

  @NonNull
  public final TextView tvWebviewVersion;

  /**
   * Parameters follow the same order as the lookups in bind and the field declarations. Many share
   * a type, so swapping two EditText or TextView arguments at the call site would compile but bind
   * the wrong views.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull EditText etApiHost,
      @NonNull EditText etLed, @NonNull EditText etTenantId, @NonNull EditText etWebHost,
      @NonNull EditText etWebviewHost, @NonNull LinearLayout tvBack,
      @NonNull TextView tvDownloadWebview, @NonNull TextView tvExitApp, @NonNull TextView tvFlag,
      @NonNull TextView tvLed, @NonNull TextView tvLedTitle, @NonNull TextView tvNetworkSetting,
      @NonNull TextView tvSave, @NonNull TextView tvTitleApiHost, @NonNull TextView tvTitleTenantId,
      @NonNull TextView tvTitleWebHost, @NonNull TextView tvTitleWebviewHost,
      @NonNull TextView tvTitleWebviewVersion, @NonNull TextView tvToggleBar,
      @NonNull TextView tvWebviewVersion) {
    this.rootView = rootView;
    this.etApiHost = etApiHost;
    this.etLed = etLed;
    this.etTenantId = etTenantId;
    this.etWebHost = etWebHost;
    this.etWebviewHost = etWebviewHost;
    this.tvBack = tvBack;
    this.tvDownloadWebview = tvDownloadWebview;
    this.tvExitApp = tvExitApp;
    this.tvFlag = tvFlag;
    this.tvLed = tvLed;
    this.tvLedTitle = tvLedTitle;
    this.tvNetworkSetting = tvNetworkSetting;
    this.tvSave = tvSave;
    this.tvTitleApiHost = tvTitleApiHost;
    this.tvTitleTenantId = tvTitleTenantId;
    this.tvTitleWebHost = tvTitleWebHost;
    this.tvTitleWebviewHost = tvTitleWebviewHost;
    this.tvTitleWebviewVersion = tvTitleWebviewVersion;
    this.tvToggleBar = tvToggleBar;
    this.tvWebviewVersion = tvWebviewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout parameters for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout parameters can be built; attaching is done by
    // addView below, and asking for it with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so on a break id already names the view that was not
      // found.
      id = R.id.et_api_host;
      EditText etApiHost = rootView.findViewById(id);
      if (etApiHost == null) {
        break missingId;
      }

      id = R.id.et_led;
      EditText etLed = rootView.findViewById(id);
      if (etLed == null) {
        break missingId;
      }

      id = R.id.et_tenantId;
      EditText etTenantId = rootView.findViewById(id);
      if (etTenantId == null) {
        break missingId;
      }

      id = R.id.et_web_host;
      EditText etWebHost = rootView.findViewById(id);
      if (etWebHost == null) {
        break missingId;
      }

      id = R.id.et_webview_host;
      EditText etWebviewHost = rootView.findViewById(id);
      if (etWebviewHost == null) {
        break missingId;
      }

      // The assignment casts to LinearLayout, so a view with this id of another type throws
      // ClassCastException instead of reaching the missing-id path.
      id = R.id.tv_back;
      LinearLayout tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_download_webview;
      TextView tvDownloadWebview = rootView.findViewById(id);
      if (tvDownloadWebview == null) {
        break missingId;
      }

      id = R.id.tv_exit_app;
      TextView tvExitApp = rootView.findViewById(id);
      if (tvExitApp == null) {
        break missingId;
      }

      id = R.id.tv_flag;
      TextView tvFlag = rootView.findViewById(id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.tv_led;
      TextView tvLed = rootView.findViewById(id);
      if (tvLed == null) {
        break missingId;
      }

      id = R.id.tv_led_title;
      TextView tvLedTitle = rootView.findViewById(id);
      if (tvLedTitle == null) {
        break missingId;
      }

      id = R.id.tv_network_setting;
      TextView tvNetworkSetting = rootView.findViewById(id);
      if (tvNetworkSetting == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title_api_host;
      TextView tvTitleApiHost = rootView.findViewById(id);
      if (tvTitleApiHost == null) {
        break missingId;
      }

      id = R.id.tv_title_tenantId;
      TextView tvTitleTenantId = rootView.findViewById(id);
      if (tvTitleTenantId == null) {
        break missingId;
      }

      id = R.id.tv_title_web_host;
      TextView tvTitleWebHost = rootView.findViewById(id);
      if (tvTitleWebHost == null) {
        break missingId;
      }

      id = R.id.tv_title_webview_host;
      TextView tvTitleWebviewHost = rootView.findViewById(id);
      if (tvTitleWebviewHost == null) {
        break missingId;
      }

      id = R.id.tv_title_webview_version;
      TextView tvTitleWebviewVersion = rootView.findViewById(id);
      if (tvTitleWebviewVersion == null) {
        break missingId;
      }

      id = R.id.tv_toggle_bar;
      TextView tvToggleBar = rootView.findViewById(id);
      if (tvToggleBar == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty views were found.
      id = R.id.tv_webview_version;
      TextView tvWebviewVersion = rootView.findViewById(id);
      if (tvWebviewVersion == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; any other type throws
      // ClassCastException even though all children were found.
      return new ActivitySettingBinding((LinearLayout) rootView, etApiHost, etLed, etTenantId,
          etWebHost, etWebviewHost, tvBack, tvDownloadWebview, tvExitApp, tvFlag, tvLed, tvLedTitle,
          tvNetworkSetting, tvSave, tvTitleApiHost, tvTitleTenantId, tvTitleWebHost,
          tvTitleWebviewHost, tvTitleWebviewVersion, tvToggleBar, tvWebviewVersion);
    }
    // Example: if the first nineteen lookups succeed and tv_webview_version is absent, id still
    // holds R.id.tv_webview_version, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

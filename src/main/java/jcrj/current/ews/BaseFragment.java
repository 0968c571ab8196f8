/*
 * Base fragment that inflates its view binding, calls initData once the view exists, and offers
 * lazily built loading popups and confirm dialogs tied to the host activity. The host activity is
 * captured on attach and used as the popup context; binding and popups are released in
 * onDestroyView because the fragment can outlive its view. Back presses are passed on unless a
 * subclass overrides onBackClick.
 */
package jcrj.current.ews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.FragmentUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public abstract class BaseFragment<V extends ViewBinding> extends Fragment implements FragmentUtils.OnBackClickListener {

    protected Activity mActivity;

    protected V binding;

    private LoadingPopupView loading;

    private ConfirmPopupView dialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored because the popup builders below need the host activity as their context, not the
        // fragment.
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getLayoutView(inflater, container);
        return binding.getRoot();
    }

    protected abstract V getLayoutView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has returned the binding root, so subclasses can read
        // binding views inside initData.
        initData();
    }

    protected abstract void initData();

    @Override
    public boolean onBackClick() {
        // Returning false leaves the back press unconsumed so the host handles it; subclasses
        // return true to keep it.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so binding must not be used between here and the next
        // onCreateView.
        binding = null;
        if (this.loading != null) {
            loading.dismiss();
            loading = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void showLoading(String msg) {
        if (loading != null) {
            loading.setTitle(msg);
        } else {
            // Built on first use only; later calls reuse the same popup and just change its title.
            loading = new XPopup.Builder(mActivity).dismissOnTouchOutside(false).asLoading(msg);
        }
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.smartDismiss();
        }
    }

    protected void showDialog(String tip) {
        showDialog(tip, null);
    }

    protected void showDialog(String tip, OnConfirmListener onConfirmListener) {
        showDialog(tip, onConfirmListener, "确定");
    }

    protected void showDialog(String tip, OnConfirmListener onConfirmListener, String oktxt) {
        new XPopup.Builder(mActivity).asConfirm("提示", tip, "", oktxt, onConfirmListener, null, true).show();
    }

}

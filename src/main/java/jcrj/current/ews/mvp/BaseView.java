/*
 * Loading-indicator contract that presenters call around network requests.
 */
package jcrj.current.ews.mvp;

public interface BaseView {
    void showLoading(String msg);

    void hideLoading();
}

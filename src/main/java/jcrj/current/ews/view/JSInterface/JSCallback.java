/*
 * Receives JavaScript-originated calls as a method name plus an argument string.
 */
package jcrj.current.ews.view.JSInterface;

public interface JSCallback {
    String onCallAndroid = "onCallAndroid";
    String onToPassword = "onToPassword";

    void accept(String method, String args);
}

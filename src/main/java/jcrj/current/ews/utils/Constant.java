package jcrj.current.ews.utils;

import android.net.Uri;

import com.blankj.utilcode.util.PathUtils;

import jcrj.current.ews.entity.WebParams;

/**
 * Hosts and parameters the screens share. LunchActivity and SettingActivity fill the hosts from
 * the saved settings; the paths lie in the app's external data folder.
 */
public class Constant {
    public static String ApiHost = "";
    public static String WebHost = "";
    public static String WebViewHost = "";

    public static WebParams webParams = new WebParams();

    public static final String CrashFilePath = PathUtils.getExternalAppDataPath() + "/crash/";
    public static final String LocalPDFPath = PathUtils.getExternalAppDataPath() + "/pdf/";
    public static final String LocalWebViewPath = PathUtils.getExternalAppDataPath() + "/webview/";

    /**
     * The query string of the web page: tenant and network type.
     */
    public static String getWebParams(WebParams params) {
        return "tenantId=" + Uri.encode(params.getTenantId())
                + "&networkType=" + Uri.encode(params.getNetworkType());
    }
}

/*
 * Gathers device and app details for the terminal login request that MainPresenter.LoginTerminal
 * sends through ApiCenter. The constructor fills every field except the two MAC address fields,
 * using utility calls and Constant.webParams, so the values are a snapshot taken at construction
 * time. The MAC fields stay null until the caller sets the one that matches the connection.
 */
package jcrj.current.ews.entity.LoginTerminal;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;

import jcrj.current.ews.utils.Constant;

public class LoginTerminalRequest {
    // ---------------------------- 设备信息
    private String mac_wifi;
    /**
     * The constructor leaves both MAC fields null, and only their setters fill them.
     */
    private String mac_lan;
    private String screenResolution;
    private String appVersion;
    private String tenantId;
    private String deviceId;
    private String hardwareModel;//设备型号
    //EWS有线:mac_lan,无线:mac_wifi
    public LoginTerminalRequest() {
        // Joins width and height with an asterisk, e.g. a width of 1080 and a height of 1920 give
        // "1080*1920".
        screenResolution = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
        appVersion = AppUtils.getAppVersionName();
        deviceId = DeviceUtils.getAndroidID();
        hardwareModel = NetworkUtils.getIPAddress(true) + " " +
                DeviceUtils.getModel() + " android" + DeviceUtils.getSDKVersionName();
        // Tenant ID is read once here, so a later change to Constant.webParams is not reflected
        // unless setTenantId is called.
        tenantId = Constant.webParams.getTenantId();
    }

    public String getMac_lan() {
        return mac_lan;
    }

    public void setMac_lan(String mac_lan) {
        this.mac_lan = mac_lan;
    }

    public String getMac_wifi() {
        return mac_wifi;
    }

    public void setMac_wifi(String mac_wifi) {
        this.mac_wifi = mac_wifi;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHardwareModel() {
        return hardwareModel;
    }

    public void setHardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }
}

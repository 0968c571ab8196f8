package jcrj.current.ews.entity;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * What the web page is told of this terminal: its tenant and its network type.
 */
public class WebParams {
    private String tenantId = "";
    private String networkType = "";

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkUtils.NetworkType networkType) {
        this.networkType = networkType.name();
    }
}

/*
 * The result of the refresh call carries only the server's current time, as text.
 */
package jcrj.current.ews.entity.EWSRefresh;

public class EWSRefreshResponse {
    // 服务器时间, ISO 8601
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }
}

// Stand-in for the CTCC one-tap login SDK: the timeouts of a call (connect, read, total; ms).
package cn.com.chinatelecom.account.api;

public class CtSetting {
    private final int connTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }
}

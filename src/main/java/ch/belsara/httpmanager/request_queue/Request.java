package ch.belsara.httpmanager.request_queue;

import java.util.Map;

/**
 * One HTTP request waiting in the RequestQueue. It is sent while its pending retry count is above
 * 0, so a request built with a retry count of 3 is tried at most three times.
 */
public class Request {

    public enum Method {GET, POST, PUT}

    private long id;
    private final String url;
    private final Method method;
    private final boolean multipart;
    private final Map<String, String> parts;
    private final String paramJson;
    private final Map<String, String> urlParams;
    private int pendingRetryCount;
    private long nextRetryTime;

    /**
     * A request whose body, for POST and PUT, is the JSON text paramJson.
     */
    public Request(Method method, String url, String paramJson, int retryCount) {
        this(0, url, method, false, null, paramJson, null, retryCount, 0);
    }

    /**
     * A GET whose params are appended to the url as a query, or a POST or PUT that sends them as
     * multipart/form-data parts.
     */
    public Request(Method method, String url, Map<String, String> params, int retryCount) {
        this(0, url, method, method != Method.GET, method != Method.GET ? params : null, null,
                method == Method.GET ? params : null, retryCount, 0);
    }

    Request(long id, String url, Method method, boolean multipart, Map<String, String> parts, String paramJson,
            Map<String, String> urlParams, int pendingRetryCount, long nextRetryTime) {
        this.id = id;
        this.url = url;
        this.method = method;
        this.multipart = multipart;
        this.parts = parts;
        this.paramJson = paramJson;
        this.urlParams = urlParams;
        this.pendingRetryCount = pendingRetryCount;
        this.nextRetryTime = nextRetryTime;
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public Map<String, String> getParts() {
        return parts;
    }

    public String getParamJson() {
        return paramJson;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public int getPendingRetryCount() {
        return pendingRetryCount;
    }

    public void setPendingRetryCount(int pendingRetryCount) {
        this.pendingRetryCount = pendingRetryCount;
    }

    public long getNextRetryTime() {
        return nextRetryTime;
    }

    public void setNextRetryTime(long nextRetryTime) {
        this.nextRetryTime = nextRetryTime;
    }
}

package ch.belsara.httpmanager;

/**
 * Status and body of an HTTP answer; status 0 means no connection could be made.
 */
public class Response {

    private final int mStatusCode;
    private final String mResponseBody;

    public Response(int statusCode, String responseBody) {
        mStatusCode = statusCode;
        mResponseBody = responseBody;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getResponseBody() {
        return mResponseBody;
    }
}

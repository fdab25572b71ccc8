/*
 * Fetches the latest-news list over HTTP on a background thread and hands the parsed array to a
 * callback on the UI thread. doInBackground turns any thrown exception into a Response with status
 * 0, so onPostExecute sees either a real HTTP status or 0. Only status 200 is parsed and passed to
 * onSuccess; every other status goes to onFailed. An optional SwipeRefreshLayout has its spinner
 * stopped before the callback runs.
 */
package com.peltevia.manjapada.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import ch.belsara.httpmanager.HTTPManager;
import ch.belsara.httpmanager.Response;

import com.peltevia.manjapada.FrameWork.ManjappadaApplication;
import com.peltevia.manjapada.Model.LatestNews;

import java.net.HttpURLConnection;

public class LatestNewsAsynTask extends AsyncTask<Void, Void, Response> {

    private static final String LOG_TAG = "GetLatestNewsList";
    private Context mContext;
    private LatestNews[] mLatestNews;
    private Callback mCallback;
    private SwipeRefreshLayout mRefreshLayout;

    public interface Callback {
        void onSuccess(LatestNews[] latestNews);

        void onFailed(int errorCode);
    }

    public LatestNewsAsynTask(Context context, SwipeRefreshLayout refreshLayout, Callback callback) {
        mContext = context;
        mCallback = callback;
        mRefreshLayout = refreshLayout;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Response doInBackground(Void... params) {
        Response response = null;
        try {
            HTTPManager httpManager = new HTTPManager(ManjappadaApplication.GET_LATEST_NEWS());
            response = httpManager.get();
        } catch (Exception e) {
            e.getMessage();
            Log.d("URL ERROR", String.valueOf(e.getMessage()));
            // Status 0 marks a request that threw before any HTTP status arrived, so onFailed
            // receives 0 in that case.
            response = new Response(0, e.getMessage());
        }
        return response;
    }

    @Override
    public void onPostExecute(Response response) {
        // Stopped first and on every outcome, so the spinner ends even when the response is null
        // or parsing throws.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        try {
            if (response != null && mCallback != null) {
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    // parse returns null for a null body or JSON that Gson rejects, so onSuccess
                    // may receive null.
                    mLatestNews = LatestNews.parse(response.getResponseBody());
                    mCallback.onSuccess(mLatestNews);
                } else {
                    mCallback.onFailed(response.getStatusCode());
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

}

/*
 * Fetches player details over HTTP on a background thread and delivers the result to a callback on
 * the UI thread. An exception during the request becomes a Response with status 0. On status 200
 * the body is parsed with LatestNews.parse, the same parser the news task uses, and passed to
 * onSuccess; any other status goes to onFailed.
 */
package com.peltevia.manjapada.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ch.belsara.httpmanager.HTTPManager;
import ch.belsara.httpmanager.Response;

import com.peltevia.manjapada.FrameWork.ManjappadaApplication;
import com.peltevia.manjapada.Model.LatestNews;

import java.net.HttpURLConnection;

public class PlayerDetailsAsynTask extends AsyncTask<Void, Void, Response> {

    private static final String LOG_TAG = "GetPlayerList";
    private Context mContext;
    private LatestNews[] mLatestNews;
    private Callback mCallback;

    public interface Callback {
        void onSuccess(LatestNews[] latestNews);

        void onFailed(int errorCode);
    }

    public PlayerDetailsAsynTask(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Response doInBackground(Void... params) {
        Response response = null;
        try {
            HTTPManager httpManager = new HTTPManager(ManjappadaApplication.GET_PLAYER_DETAILS());
            response = httpManager.get();
        } catch (Exception e) {
            e.getMessage();
            // Status 0 stands for a request that threw, so onFailed(0) means no HTTP answer was
            // received.
            response = new Response(0, e.getMessage());
        }
        return response;
    }

    @Override
    public void onPostExecute(Response response) {
        try {
            // With a null response or a null callback, the result is dropped without any call.
            if (response != null && mCallback != null) {
                if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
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

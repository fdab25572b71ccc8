/*
 * Keeps outgoing HTTP requests in a RequestQueueDB store and sends them in the background, handing
 * out a request only while the shared status is AVAILABLE and the device is online. enqueue stores
 * a request and calls sync. sync takes the next stored request and either sends it, reinserts it
 * because its retry time has not come, or drops it. After a send, the task removes the request,
 * broadcasts the result or reinserts it for a retry, sets the status back to AVAILABLE and calls
 * sync again, which moves on to the next stored request.
 */
package ch.belsara.httpmanager.request_queue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import ch.belsara.httpmanager.HTTPManager;
import ch.belsara.httpmanager.Response;

/**
 * RequestQueue stores HTTP requests in a database and sends them one at a time while the device is online.
 * Failed requests are retried later until their retry count runs out.
 * The outcome of each request is announced with a broadcast.
 */
public class RequestQueue{
    private static final String LOG_TAG = RequestQueue.class.getSimpleName();
    /**
     * 1000 * 60 * 5 = 300000 ms, added to the current time to give a failed request its next retry
     * time.
     */
    private static final long RETRY_INTERVAL = 1000 * 60 * 5; // 5min
    /**
     * Monitor for every database open and every status check-and-set done from enqueue, remove,
     * fetchRequest and sync.
     */
    private static final Boolean lock = true;
    private static RequestQueue mInstance = null;
    /**
     * Replaced on every getInstance call, so the database, connectivity checks and broadcasts use
     * the context of the latest caller.
     */
    private static Context mContext;
    /**
     * Shared by the queue and every SendRequestTask; BUSY from the moment fetchRequest hands out a
     * request until that request is settled.
     */
    private static Status mStatus;

    private RequestQueue() {
        mStatus = Status.AVAILABLE;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance, though the context is
     * still overwritten on each call.
     */
    public static synchronized RequestQueue getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new RequestQueue();
        }
        return mInstance;
    }

    /**
     * Returns the request's id read after insertion and sync, or -1 when the request is null; sync
     * may start sending at once.
     */
    public long enqueue(Request requestItem) {
        long id = -1L;
        Log.d(LOG_TAG, "Adding new request to the Queue.");
        if (requestItem != null) {
            synchronized (lock) {
                RequestQueueDB mDB = new RequestQueueDB(mContext);
                mDB.insert(requestItem);
                mDB.close();
            }
            // Called outside the lock because fetchRequest takes the lock itself.
            sync();
            id = requestItem.getId();
        }
        return id;
    }

    /**
     * Removes Request from the Queue.
     */
    private void remove(Request requestItem) {
        if (requestItem != null) {
            Log.d(LOG_TAG, "Removing request with id:" + requestItem.getId() + " from the Queue");
            synchronized (lock) {
                RequestQueueDB mDB = new RequestQueueDB(mContext);
                mDB.delete(requestItem);
                mDB.close();
            }
        }
    }

    /**
     * Checks and sets the status in one locked step; returns null when busy, offline or the store
     * is empty, and on success leaves the status BUSY for the caller to reset.
     */
    private Request fetchRequest() {
        synchronized (lock) {
            Request requestItem = null;
            if (mStatus == Status.AVAILABLE && isConnectedToNetwork()) {
                mStatus = Status.BUSY;
                RequestQueueDB mDB = new RequestQueueDB(mContext);
                requestItem = mDB.getNextRequest();
                mDB.close();
                // The store was empty, so the status goes back to AVAILABLE and a later enqueue
                // can fetch again.
                if (requestItem == null) {
                    mStatus = Status.AVAILABLE;
                }
            }
            return requestItem;
        }
    }

    /**
     * Example: a stored request with 2 retries left and a next retry time 300000 ms ahead is not
     * due, so it is removed, the status is reset and it is inserted again through enqueue.
     */
    public void sync() {
        Request request = fetchRequest();
        if (request != null) {
            // If Request is permanently failed or if time for retry is not reached then break
            if (request.getPendingRetryCount() != 0) {
                long nextRetry = request.getNextRetryTime();
                if (nextRetry == 0 || nextRetry < System.currentTimeMillis()) {
                    new SendRequestTask(request).execute();
                } else {
                    remove(request);
                    // The status must be AVAILABLE before enqueue, because enqueue's sync goes
                    // through fetchRequest, which returns nothing while BUSY.
                    synchronized (lock) {
                        mStatus = Status.AVAILABLE;
                    }
                    enqueue(request);
                }
            } else {
                remove(request);
                synchronized (lock) {
                    mStatus = Status.AVAILABLE;
                }
            }
        }
    }

    /**
     * Returns if device is connected to network or not.
     *
     * @return true if connected to network, false otherwise.
     */
    private boolean isConnectedToNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private enum Status {AVAILABLE, BUSY}

    /**
     * Internal class for sending request in background thread.
     */
    private class SendRequestTask extends AsyncTask<Void, Void, Response> {
        private Request mRequest;

        public SendRequestTask(Request request) {
            mRequest = request;
        }

        @Override
        protected void onPreExecute() {
            // Keeps the status BUSY, as fetchRequest already set it, while the task runs.
            mStatus = RequestQueue.Status.BUSY;
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = null;
            if (mRequest != null) {
                Log.d(LOG_TAG, "Processing request (id: " + mRequest.getId() + ").");
                HTTPManager httpManager = new HTTPManager(mRequest.getUrl());

                // Multipart requests accept POST and PUT; plain requests accept POST and PUT with
                // a JSON body and GET with URL parameters; any other method is logged and leaves
                // the response null.
                if (mRequest.isMultipart()) {
                    switch (mRequest.getMethod()) {
                        case POST:
                            response = httpManager.postMultiPart(mRequest.getParts());
                            break;
                        case PUT:
                            response = httpManager.putMultiPart(mRequest.getParts());
                            break;
                        default:
                            Log.e(LOG_TAG, "Unknown method" + mRequest.getMethod());
                            break;
                    }
                } else {
                    switch (mRequest.getMethod()) {
                        case POST:
                            response = httpManager.post(mRequest.getParamJson());
                            break;
                        case PUT:
                            response = httpManager.put(mRequest.getParamJson());
                            break;
                        case GET:
                            response = httpManager.get(mRequest.getUrlParams());
                            break;
                        default:
                            Log.e(LOG_TAG, "Unknown method" + mRequest.getMethod());
                            break;
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            // The request leaves the store before the outcome is judged, so a retry is stored
            // again as a new insert.
            remove(mRequest);

            // Integer division keeps the hundreds digit: 204 / 100 = 2 counts as success, while
            // 404 / 100 = 4 counts as failure.
            if (response.getStatusCode() / 100 == 2) {
                Log.d(LOG_TAG, "Request success for request (id: " + mRequest.getId() + "). Status code: " + response.getStatusCode());
                Intent intent = new Intent("ch.belsara.httpmanager.send_complete");
                intent.putExtra("request_id", mRequest.getId());
                intent.putExtra("response_status", response.getStatusCode());
                intent.putExtra("response_body", response.getResponseBody());
                mContext.sendBroadcast(intent);
            } else {
                Log.d(LOG_TAG, "Request failed for request (id: " + mRequest.getId() + "). Status code: " + response.getStatusCode() + ". Response: " + response.getResponseBody());
                // Example: 3 retries left becomes 2, which is stored with a next time 5 minutes
                // ahead; 1 left becomes 0, which broadcasts send_failed instead.
                int count = mRequest.getPendingRetryCount() - 1;
                if (count > 0) {
                    mRequest.setPendingRetryCount(count);
                    long nextTime = System.currentTimeMillis() + RETRY_INTERVAL;
                    mRequest.setNextRetryTime(nextTime);
                    enqueue(mRequest);
                } else {
                    Log.d(LOG_TAG, "Request failed for request (id: " + mRequest.getId() + "). Status code: " + response.getStatusCode());
                    Intent intent = new Intent("ch.belsara.httpmanager.send_failed");
                    intent.putExtra("request_id", mRequest.getId());
                    intent.putExtra("response_status", response.getStatusCode());
                    intent.putExtra("response_body", response.getResponseBody());
                    mContext.sendBroadcast(intent);
                }
            }
            // Reset before sync so that fetchRequest will hand out the next stored request.
            mStatus = RequestQueue.Status.AVAILABLE;
            sync();
        }
    }
}

/*
 * Shows a list of news items in a RecyclerView, filling it first from JSON cached in the default
 * SharedPreferences and then from a LatestNewsAsynTask fetch. A successful non-empty fetch
 * replaces the list, overwrites the cache and hides the error layout. An empty result, or a
 * failure with status 0, swaps the list for the error layout with a message. Pulling to refresh
 * reruns the same cache-then-fetch path, and the toolbar's navigation icon opens the side menu
 * instead of going back.
 */
package com.peltevia.manjapada.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevia.manjapada.Adapter.LatestNewsAdapter;
import com.peltevia.manjapada.AsyncTask.LatestNewsAsynTask;
import com.peltevia.manjapada.FrameWork.BaseActivity;
import com.peltevia.manjapada.Model.LatestNews;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.Utils;
import com.google.gson.Gson;

public class LatestNewsActivity extends BaseActivity {

    private Context mContext;
    private LatestNewsAdapter mLatestNewsAdapter;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_news);

        mContext = LatestNewsActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.news);
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_menu_selector_white_color));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSideMenu();
                }
            });
        }
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView newsView = findViewById(R.id.latest_news_list);
        newsView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is created once and kept in a field, so cached and fetched results both land
        // in the same list.
        mLatestNewsAdapter = new LatestNewsAdapter(mContext);
        newsView.setAdapter(mLatestNewsAdapter);
        mRefreshLayout = findViewById(R.id.refresh_news_list_layout);
        if (mRefreshLayout != null) {
            mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blasters_blue));
            // Each pull starts a new fetch, and either callback of that fetch stops the spinner
            // again.
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getNewsDetails();
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
        // Loads on first open without waiting for a pull.
        getNewsDetails();
    }

    /**
     * Stores the whole array as one Gson JSON string under the key that getCachedNews reads back.
     * commit writes synchronously on the calling thread, so the cache is updated before the method
     * returns.
     */
    private void saveNewsToCache(LatestNews[] news) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(news);
        prefsEditor.putString("LatestNewsCache", json);
        prefsEditor.commit();
    }

    /**
     * Returns whatever LatestNews.parse builds from the stored JSON; getNewsDetails treats a null
     * or zero-length result as no cache.
     */
    private LatestNews[] getCachedNews() {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String json = appSharedPrefs.getString("LatestNewsCache", "");
        return LatestNews.parse(json);
    }

    private void getNewsDetails() {
        LatestNews[] cachedNews = getCachedNews();
        // With nothing cached, the list stays hidden behind the loading message until the fetch
        // answers; otherwise the cached items stay visible in the meantime.
        if(cachedNews == null || cachedNews.length <= 0){
            showErrorLayout(getString(R.string.loading));
        }else {
            mLatestNewsAdapter.setLatestNews(cachedNews);
        }
        new LatestNewsAsynTask(mContext, mRefreshLayout, new LatestNewsAsynTask.Callback() {
            @Override
            public void onSuccess(LatestNews[] latestNews) {
                mRefreshLayout.setRefreshing(false);
                // A fetch that returns nothing replaces even cached items on screen with the error
                // message, while the stored cache is left as it was.
                if (latestNews != null && latestNews.length > 0) {
                    mLatestNewsAdapter.setLatestNews(latestNews);
                    saveNewsToCache(latestNews);
                    hideErrorLayout();
                } else {
                    showErrorLayout(getString(R.string.news_error));
                }
            }

            @Override
            public void onFailed(int statusCode) {
                mRefreshLayout.setRefreshing(false);
                // Only status 0 shows the no-connection message; any other failure code leaves the
                // screen unchanged, whether it shows the cached list or the loading message.
                if(statusCode == 0){
                    showErrorLayout(getString(R.string.no_internet_connection));
                }
            }

        }).execute();
    }

    /**
     * Instead of simply returning to the previous screen, this opens HomePageActivity. CLEAR_TOP
     * removes any activities above an existing home instance in its task, and finish closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent homeIntent = new Intent(this, HomePageActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * hideErrorLayout and showErrorLayout mirror each other: after either call exactly one of the
     * error layout and the list is visible, and a view missing from the layout is skipped.
     */
    public void hideErrorLayout(){
        LinearLayout errorLayout = findViewById(R.id.error_layout);
        if(errorLayout != null){
            errorLayout.setVisibility(View.GONE);
        }

        RecyclerView newsView = findViewById(R.id.latest_news_list);
        if(newsView != null){
            newsView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorLayout(String message){
        LinearLayout errorLayout = findViewById(R.id.error_layout);
        if(errorLayout != null){
            errorLayout.setVisibility(View.VISIBLE);
        }

        RecyclerView newsView = findViewById(R.id.latest_news_list);
        if(newsView != null){
            newsView.setVisibility(View.GONE);
        }

        TextView error = findViewById(R.id.error_view);
        Utils.setText(error, message);
    }
}

/*
 * Shows one news item passed in through the launching Intent: a LatestNews object under
 * "Latest_news", an optional Boolean under "IS_NEWS_FROM_NOTIFICATION" and an optional URL under
 * "LINK". If the Boolean is true, the native detail views are hidden and the link is loaded in a
 * WebView. Otherwise the image, title, date and description views are filled from the LatestNews
 * object. The toolbar shows the stripped headline, and its navigation button closes the screen.
 * The share menu builds its text from the same Intent extra, read again in shareIt.
 */
package com.peltevia.manjapada.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltevia.manjapada.FrameWork.BaseActivity;
import com.peltevia.manjapada.Model.LatestNews;
import com.peltevia.manjapada.R;
import com.peltevia.manjapada.Utils.DateUtils;
import com.peltevia.manjapada.Utils.FontUtils;
import com.peltevia.manjapada.Utils.Utils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.MalformedURLException;
import java.net.URL;

public class NewsDetailsActivity extends BaseActivity {

    /**
     * Read from the Intent in onCreate and again in shareIt; if it is null, onCreate sets up no
     * content and the toolbar is never installed as the action bar.
     */
    private LatestNews latestNews;
    /**
     * Assigned only once the share menu is inflated in onCreateOptionsMenu.
     */
    ShareActionProvider shareActionProvider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        latestNews = (LatestNews) getIntent().getSerializableExtra("Latest_news");
        Boolean isFromNotification = (Boolean) getIntent().getSerializableExtra("IS_NEWS_FROM_NOTIFICATION");

        WebView webView = findViewById(R.id.news_details_webView);
        // Starts hidden; only the notification branch makes it visible.
        webView.setVisibility(View.GONE);
        String newsLink = (String) getIntent().getSerializableExtra("LINK");

        if (latestNews != null && toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            toolbar.setTitle(Utils.stripHtml(latestNews.getTittle()));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // A missing or false flag both fall through to the native layout branch.
            if(isFromNotification!=null && isFromNotification){
                Log.e("showng_news_det2", "From: " + isFromNotification);
                findViewById(R.id.news_description_layout).setVisibility(View.GONE);
                findViewById(R.id.news_description_layout).setBackgroundColor(Color.TRANSPARENT);
                ScrollView scrollView = findViewById(R.id.newsDetailsScrollView);
                // Removing the scroll view's children as well as hiding it leaves the WebView as
                // the only visible content.
                scrollView.removeAllViews();
                scrollView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // A null or empty link leaves the WebView visible but blank.
                if(newsLink!=null && !newsLink.equalsIgnoreCase("")) {
                    // If the URL constructor throws MalformedURLException, every setting and the
                    // load below are skipped, and only the stack trace is printed.
                    try {
                        // Validates the link before loading it
                        new URL(newsLink);

                        WebSettings webSettings = webView.getSettings();
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webSettings.setPluginState(WebSettings.PluginState.ON);
                        webSettings.setJavaScriptEnabled(true);

                        // Wide viewport together with overview mode makes the page open zoomed out
                        // to fit the screen width.
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);
                        // Sends link clicks back into this WebView instead of to another app.
                        webView.setWebViewClient(new HelloWebViewClient());
                        webView.loadUrl(newsLink);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
            else{
                SimpleDraweeView newsIcon;
                TextView newsDescription,newsTittle,newsDate;
                newsIcon = findViewById(R.id.news_icons);
                newsDescription = findViewById(R.id.news_description);
                newsTittle = findViewById(R.id.news_title_view);
                newsDate = findViewById(R.id.news_date_view);
                Utils.setText(newsDate, DateUtils.getFormattedTimeView(latestNews.getDate()));
                Utils.setText(newsTittle,Utils.stripHtml(latestNews.getTittle()));
                Utils.setText(newsDescription,Utils.stripHtml(latestNews.getContent()));
                // isEmpty covers both null and "", so the image view keeps its default content
                // when there is no image.
                if(!TextUtils.isEmpty(latestNews.getImageUrl())) {
                    newsIcon.setImageURI(Uri.parse(latestNews.getImageUrl()));
                    // FIT_XY stretches the image to fill the view's bounds without keeping its
                    // aspect ratio.
                    newsIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                }

                FontUtils.setFiraSansRegular(newsDescription);
                FontUtils.setFirasansBold(newsTittle);
                FontUtils.setFiraSansRegular(newsDate);

                LinearLayout newsDescLayout = findViewById(R.id.news_description_layout);
                if (newsDescLayout != null) {
                    // An alpha of 100 out of 255 makes the background about 39% opaque, so content
                    // behind it shows through.
                    newsDescLayout.getBackground().setAlpha(100);
                }

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        // The share intent is attached as soon as the menu is created, so the provider has content
        // before the user taps Share.
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share));
        shareActionProvider.setShareIntent(shareIt());
        return true;
    }
    private void setShareIntent(Intent shareIntent) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * The body is the raw title, a blank line, the link, two blank lines, then a promotional line
     * with the store link. For title "A" and link "L" it starts "A\n\nL\n\n\n Shared via". Unlike
     * the toolbar, the title here is not passed through stripHtml.
     */
    private Intent shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        latestNews = (LatestNews) getIntent().getSerializableExtra("Latest_news");
        String shareBody = latestNews.getTittle()+"\n\n" +
                ""+latestNews.getLink()+"\n\n\n" +
                " Shared via Manjappada Android App :"+"https://play.google.com/store/apps/details?id=com.peltevia.manjapada";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        return sharingIntent;
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // The chrome client is attached only on the first in-page navigation, not for the
            // initial loadUrl.
            webview.setWebChromeClient(mWebChromeClient);
            webview.loadUrl(url);
            return true;
        }
    }

    /**
     * The full-screen callbacks have empty bodies, so a page's request to show a custom view, such
     * as full-screen video, is neither displayed nor acknowledged.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onShowCustomView (View view, CustomViewCallback callback){
        }
        @Override
        public void onHideCustomView(){
        }
    };
}

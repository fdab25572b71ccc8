/*
 * Helpers for filling and styling Android views that tolerate null. Each one checks its view, and
 * usually its value, and does nothing when either is missing, so callers can pass optional views
 * without checks of their own. The string helpers return "" for null or empty input, and
 * setMatchDate sends a timestamp through DateUtils.getDateInFormat before showing it. No state is
 * kept between calls.
 */
package com.peltevia.manjapada.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class Utils {


    /**
     * When the value is null or empty, the existing text is left in place, not cleared.
     */
    public static void setText(TextView textView, String value) {
        if (textView != null && !TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }

    /**
     * An empty or null value hides the view with GONE, so it takes no layout space. A non-empty
     * value makes it visible again if an earlier call hid it.
     */
    public static void setTextIfEmpty(TextView textView, String value) {
        if (textView != null) {
            if (!TextUtils.isEmpty(value)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(value);
            }else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "IST" is appended directly after the formatted text. If parsing fails, getDateInFormat
     * returns "" and the view shows only "IST".
     */
    public static void setMatchDate(TextView textView, String value) {
        if (textView != null && !TextUtils.isEmpty(value)) {
            String dateValue = DateUtils.getDateInFormat(value);
            textView.setText(dateValue+"IST");
        }
    }

    /**
     * API 24 and later use the FROM_HTML_MODE_LEGACY flag, while older releases use the
     * one-argument form. toString drops the spans and keeps only the plain text.
     */
    public static String stripHtml(String html) {
        String value = "";
        if(!TextUtils.isEmpty(html)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                value = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                value = Html.fromHtml(html).toString();
            }
        }
        return value;
    }

    /**
     * Only the first character is uppercased, using the default locale, and the rest is kept as
     * is, so "match day" becomes "Match day". A one-character string also works, because
     * substring(1) is then "".
     */
    public static String setCapitalize(String string) {
        String capString = "";
        if(!TextUtils.isEmpty(string)) {
            capString = string.substring(0, 1).toUpperCase() + string.substring(1);
        }
        return capString;
    }

    /**
     * A null drawable is passed through, which clears the image.
     */
    public static void setImage(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    public static void setScroll(TextView textView) {
        if (textView != null) {
            textView.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    public static void hideImageView(ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void showImageView(ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void setGravity(TextView textView, int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    /**
     * imageUrl becomes the path of a URI with Fresco's local resource scheme, so it is resolved as
     * an app resource reference, not as a network address.
     */
    public static void setFrescoImage(SimpleDraweeView draweeView, String imageUrl) {
        if (draweeView != null&&!TextUtils.isEmpty(imageUrl)) {
            Uri resUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(imageUrl)
                    .build();
            draweeView.setImageURI(resUri);
        }
    }

    public static void setTextViewColor(TextView textView,int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Replaces the background with a transparent rectangle that has a 1-pixel white border and
     * 8-pixel corner radius; both sizes are raw pixels, not dp.
     */
    public static void setAlphaLinearLayout(LinearLayout layout, Context context) {
        if (layout != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(1, Color.WHITE);
            gradientDrawable.setCornerRadius(8f);
            gradientDrawable.setColor(Color.TRANSPARENT);
            layout.setBackground(gradientDrawable);
        }
    }

    /**
     * Draws the same outline as setAlphaLinearLayout, for a RelativeLayout.
     */
    public static void setAlphaRelativeLayout(RelativeLayout layout, Context context) {
        if (layout != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(1, Color.WHITE);
            gradientDrawable.setCornerRadius(8f);
            gradientDrawable.setColor(Color.TRANSPARENT);
            layout.setBackground(gradientDrawable);
        }
    }

}

package com.peltevia.manjapada.Utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the typeface of a text view from the fonts in assets; a null view is passed over.
 */
public class FontUtils {

    public static void setFiraSansRegular(TextView textView) {
        setFont(textView, "fonts/FiraSans-Regular.ttf");
    }

    public static void setFirasansBold(TextView textView) {
        setFont(textView, "fonts/FiraSans-Bold.ttf");
    }

    public static void setFiraSansBoldItalic(TextView textView) {
        setFont(textView, "fonts/FiraSans-BoldItalic.ttf");
    }

    private static void setFont(TextView textView, String fontPath) {
        if (textView != null) {
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), fontPath));
        }
    }
}

/*
 * Link span drawn in a fixed blue without an underline, keeping URLSpan's behavior of opening its
 * URL when clicked.
 */
package com.jaltatia.base.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

public class URLSpanLink extends URLSpan {
    public URLSpanLink(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Called first because the superclass sets the link color and underline; the two lines
        // after it override both.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#1994FF"));
    }
}

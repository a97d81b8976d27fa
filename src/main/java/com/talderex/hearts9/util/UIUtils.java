/*
 * Builds the intents that start camera and gallery pickers for a result, and renders link text in
 * TextViews. setLinkText with a link list strips the markup delimiters using each link's name and
 * url positions and collects the resulting name ranges with their urls. It then hands them to the
 * map overload, which adds a colored StyleURLSpan for each range, scans the text for bare web URLs
 * through addUrlLinks and can enable link clicks. Any failure while stripping markup shows the raw
 * text instead.
 */
package com.talderex.hearts9.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.talderex.hearts9.Consts;
import com.talderex.hearts9.model.Block;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

    /**
     * Android's built-in web URL matcher, used by addUrlLinks.
     */
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    public static void showCameraForResult(Activity context, File photoFile) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when photoFile is null or no activity handles image capture, and the caller
        // then gets no result.
        if (photoFile != null && takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
            context.startActivityForResult(takePictureIntent, Consts.REQUEST_CAMERA);
        }
    }

    /**
     * Unlike the Activity variant, this does not check for a handler first; a missing camera app
     * is caught and ignored, and photoUri is not checked.
     */
    public static void showCameraForResult(Fragment fragment, Uri photoUri) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            fragment.startActivityForResult(takePictureIntent, Consts.REQUEST_CAMERA);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    public static void showGalleryForResult(Activity context) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        // Starts only when some activity can pick images; the result arrives under
        // Consts.REQUEST_GALLERY.
        if (pickPhotoIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivityForResult(pickPhotoIntent, Consts.REQUEST_GALLERY);
        }
    }

    /**
     * Uses a fixed link color and otherwise behaves like the overload that takes linkColor.
     */
    public static void setLinkText(TextView textView, String rawText, List<Block.Link> links, boolean clickable) {
        // An empty list shows rawText as it is; any exception while stripping, such as a position
        // outside the text, also falls back to rawText.
        if (!links.isEmpty()) {
            try {
                StringBuffer str = new StringBuffer(rawText);
                HashMap<int[], String> values = new HashMap<int[], String>();
                // Each link's text shrinks by (urlEnd - urlStart) + 2 characters, and offset
                // carries that shift. Positions refer to rawText, so links must be listed in
                // ascending order with the name before its url.
                int offset = 0;
                for (Block.Link link : links) {
                    int urlStart = link.urlStartPosition;
                    int urlEnd = link.urlEndPosition;
                    int nameStart = link.nameStartPosition;
                    int nameEnd = link.nameEndPosition;
                    // Drops one delimiter character at each end of the url range. Example:
                    // "[ab](u)" with nameStart=0, nameEnd=4, urlStart=4, urlEnd=7 gives value "u".
                    // The text becomes "ab" with span {0, 2}, and offset drops by 5.
                    String value = rawText.substring(urlStart + 1, urlEnd - 1);
                    // Deletes the url first, then the name's closing delimiter, then its opening
                    // one, working from right to left so that no deletion shifts a position still
                    // to be used.
                    str.delete(urlStart + offset, urlEnd + offset);
                    str.delete(nameEnd + offset - 1, nameEnd + offset);
                    str.delete(nameStart + offset, nameStart + offset + 1);
                    // The end subtracts 2 for the two delimiters removed around the name. A fresh
                    // array for each link keeps the keys distinct, since HashMap compares arrays
                    // by identity.
                    int[] keys = new int[]{nameStart + offset, nameEnd + offset - 2};
                    values.put(keys, value);
                    offset += -(urlEnd - urlStart + 2);
                }
                setLinkText(textView, str.toString(), values, clickable, 0xff2267bd);
            } catch (Exception e) {
                textView.setText(rawText);
            }
        } else {
            textView.setText(rawText);
        }
    }

    public static void setText(TextView textView, String rawText) {
        textView.setText(rawText.replaceAll("\\n", ""));
    }

    public static String getFormatString(String rawText) {
        return rawText.replaceAll("\\n", "");
    }

    /**
     * Same stripping and fallback as the fixed-color overload, with the caller's color passed
     * through.
     */
    public static void setLinkText(TextView textView, String rawText, List<Block.Link> links, boolean clickable, int linkColor) {
        if (!links.isEmpty()) {
            try {
                StringBuffer str = new StringBuffer(rawText);
                HashMap<int[], String> values = new HashMap<int[], String>();
                int offset = 0;
                for (Block.Link link : links) {
                    int urlStart = link.urlStartPosition;
                    int urlEnd = link.urlEndPosition;
                    int nameStart = link.nameStartPosition;
                    int nameEnd = link.nameEndPosition;
                    String value = rawText.substring(urlStart + 1, urlEnd - 1);
                    str.delete(urlStart + offset, urlEnd + offset);
                    str.delete(nameEnd + offset - 1, nameEnd + offset);
                    str.delete(nameStart + offset, nameStart + offset + 1);
                    int[] keys = new int[]{nameStart + offset, nameEnd + offset - 2};
                    values.put(keys, value);
                    offset += -(urlEnd - urlStart + 2);
                }
                setLinkText(textView, str.toString(), values, clickable, linkColor);
            } catch (Exception e) {
                textView.setText(rawText);
            }
        } else {
            textView.setText(rawText);
        }
    }

    /**
     * Entries whose key is null or not exactly two ints are skipped. Keys must be a start and end
     * within rawText, or setSpan throws, which the list overloads catch by showing the raw text.
     */
    public static void setLinkText(TextView textView, String rawText, HashMap<int[], String> linkLocationName, boolean clickable, int linkColor) {
        SpannableStringBuilder span = new SpannableStringBuilder(rawText);
        if (linkLocationName != null) {
            Set<Map.Entry<int[], String>> entries = linkLocationName.entrySet();
            for (Map.Entry<int[], String> entry : entries) {
                int[] keys = entry.getKey();
                String value = entry.getValue();
                if (keys != null && keys.length == 2) {
                    span.setSpan(new StyleURLSpan(value, linkColor), keys[0], keys[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Bare web URLs are linked after the markup spans, so any URL left in the final text also
        // becomes a link.
        addUrlLinks(span, linkColor);
        textView.setText(span);
        // Without LinkMovementMethod the spans are drawn in color, but taps on them do nothing.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static SpannableStringBuilder addUrlLinks(SpannableStringBuilder builder, int linkColor) {
        Matcher matcher = URL_PATTERN.matcher(builder);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String url = matcher.group();
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null) {
                url = "http://" + url;
            }
            if (url != null) {
                builder.setSpan(new StyleURLSpan(url, linkColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Width in pixels from the current display metrics, so it changes with orientation.
     */
    public static int getScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Link span drawn in a fixed color with no underline; a click opens its url with ACTION_VIEW
     * from the clicked view's context.
     */
    public static class StyleURLSpan extends URLSpan {
        private int mTextColor;

        public StyleURLSpan(String url, int textColor) {
            super(url);
            mTextColor = textColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mTextColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
            view.getContext().startActivity(intent);
        }
    }
}

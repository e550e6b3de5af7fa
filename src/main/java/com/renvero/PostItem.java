/*
 * Plain data record for one list entry, including thumbnail-loading state.
 */
package com.renvero;

import android.graphics.Bitmap;

public class PostItem {
    public String title;
    public Bitmap thumbnail;
    public String imageUrl;
    public String date;
    public boolean thumbLoading = false;
    public String extra;
}

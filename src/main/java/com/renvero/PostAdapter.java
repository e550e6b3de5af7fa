/*
 * Binds PostItem entries to rss_item rows, caching each row's child views in a ViewHolder, and
 * fetches missing thumbnails in the background. getView starts at most one ThumbnailLoader per
 * item, guarded by thumbLoading. The loader writes thumbnail, or clears imageUrl, directly on the
 * shared items list. On success, onPostExecute calls notifyDataSetChanged, so getView runs again
 * and shows the result. The display flags and colors are fields set by the caller; the colors take
 * effect only when a row is first inflated.
 */
package com.renvero;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PostAdapter extends ArrayAdapter<PostItem> {

    /**
     * -1 matches no row, since positions start at 0; it is compared only when showSelection is
     * true.
     */
    protected int selectedPosition = -1;
    protected boolean showSelection = false;
    protected Drawable selectedDrawable;
    protected boolean showThumbnails = true;
    protected boolean showDates = true;

    /**
     * A null color leaves the layout's own color. Colors are checked only at inflation, so
     * recycled rows keep the color they got then.
     */
    Integer titleColor;
    Integer dateColor;
    private Activity activity;
    private ArrayList<PostItem> items;
    config appConfig;

    /**
     * Runs downloadThumbnail for one list index on a background thread, then refreshes the list on
     * the UI thread.
     */
    private class ThumbnailLoader extends AsyncTask<Integer, Integer, Integer> {


        /**
         * Fetches the image twice: first only its bounds, to pick a sample size for a 300x300
         * target, then the pixels decoded at that size. Returns 0 when the item changed and -1 on
         * an I/O error or an undecodable image.
         */
        protected Integer downloadThumbnail(Integer... args) {
            URL imgUrl;
            HttpURLConnection conn = null;
            InputStream is = null;
            Bitmap b;
            int index = args[0];

            try {

                // Only spaces are encoded, as %20; every other character is passed as given.
                // getView starts a load only when imageUrl is non-null.
                imgUrl = new URL(items.get(index).imageUrl.replace(" ", "%20"));
                conn = (HttpURLConnection) imgUrl.openConnection();
                conn.setDoInput(true);
                // The timeouts are in milliseconds. If one expires, SocketTimeoutException, an
                // IOException, makes the method return -1.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(7000);
                conn.connect();
                is = conn.getInputStream();

                BitmapFactory.Options o = new BitmapFactory.Options();

                // In bounds-only mode decodeStream fills outWidth and outHeight but returns no
                // bitmap. That consumes the stream, so a second connection is opened below.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, o);
                is.close();
                conn.disconnect();

                if (o.outWidth == 1 && o.outHeight == 1) {

                    //Una imagen de 1x1 se descarta: el elemento queda sin imagen
                    items.get(index).imageUrl = null;
                    return 0;
                }


                // BitmapFactory shrinks each side by this factor; a value of 4, for example,
                // decodes a 1200x1200 image at 300x300.
                o.inSampleSize = appConfig.calculateInSampleSize(o, 300, 300);


                // A new request is needed because the first stream was read and closed.
                conn = (HttpURLConnection) imgUrl.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(7000);
                conn.connect();
                is = conn.getInputStream();

                o.inJustDecodeBounds = false;
                b = BitmapFactory.decodeStream(is, null, o);
                is.close();

                // decodeStream returns null for data it cannot decode. The item then keeps a null
                // thumbnail and the list is not refreshed.
                if (b == null) {
                    return -1;
                }

                // Re-encodes the bitmap as JPEG at quality 100 and decodes it again, so the stored
                // thumbnail is a copy without alpha.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                try {
                    baos.close();
                } catch (IOException ignored) {
                }

                items.get(index).thumbnail = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);


                return 0;
            } catch (IOException e) {
                return -1;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        protected void refreshList(Integer result) {
            // notifyDataSetChanged makes the list call getView again, which then shows the new
            // bitmap or the cleared image.
            if (result == 0) {
                notifyDataSetChanged();
            }
        }

        @Override
        protected Integer doInBackground(Integer... args) {
            return downloadThumbnail(args);
        }

        @Override
        protected void onPostExecute(Integer result) {
            refreshList(result);
        }
    }

    /**
     * context must be an Activity whose application object is a config, or a cast throws
     * ClassCastException. items is the same list given to ArrayAdapter, so the loader's changes
     * are what getView reads.
     */
    public PostAdapter(Context context, int textViewResourceId,
                       ArrayList<PostItem> list) {
        super(context, textViewResourceId, list);
        activity = (Activity) context;
        appConfig = (config) activity.getApplicationContext();
        items = list;
    }

    static class ViewHolder {
        ImageView thumb;
        TextView titleLabel;
        TextView dateLabel;
        ImageView selectIcon;
        ImageView rightIcon;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A null v means there is no row to recycle, so one is inflated and its views are cached
        // in the tag. Later calls then skip findViewById.
        if (v == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            v = layoutInflater.inflate(R.layout.rss_item, null);

            holder = new ViewHolder();
            holder.thumb = v.findViewById(R.id.postThumb);

            TextView tv = v.findViewById(R.id.postTitleLabel);
            holder.titleLabel = tv;
            if (titleColor != null) {

                tv.setTextColor(titleColor);
            }
            if(activity.getResources().getBoolean(R.bool.es_rtl)){
                holder.titleLabel.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

            tv = v.findViewById(R.id.postDateLabel);
            holder.dateLabel = tv;
            if (dateColor != null) {

                tv.setTextColor(dateColor);
            }
            holder.selectIcon = v.findViewById(R.id.iv_item_sel);
            holder.rightIcon = v.findViewById(R.id.iv_item_der);
            v.setTag(holder);
        } else holder = (ViewHolder) v.getTag();

        // Thumbnail states: hidden when thumbnails are off; transparent with no URL, which
        // includes a discarded 1x1 image; a loader drawable while downloading; otherwise the
        // cached bitmap.
        if (!showThumbnails) {
            holder.thumb.setVisibility(View.GONE);
        } else if (items.get(position).imageUrl == null) {
            holder.thumb.setImageResource(android.R.color.transparent);
        } else if (items.get(position).thumbnail == null) {

            holder.thumb.setImageResource(R.drawable.loader_g);
            // The flag stops repeated getView calls for the same item, for example while
            // scrolling, from starting duplicate downloads.
            if (!items.get(position).thumbLoading) {
                items.get(position).thumbLoading = true;
                new ThumbnailLoader().execute(position);
            }
        } else {
            holder.thumb.setImageBitmap(items.get(position).thumbnail);
        }


        holder.titleLabel.setText(items.get(position).title);
        // The date view is set VISIBLE again in the else branch because a recycled row may have
        // been hidden earlier.
        if (!showDates || items.get(position).date == null || items.get(position).date.equals("")) {
            holder.dateLabel.setVisibility(View.GONE);
        } else {
            holder.dateLabel.setText(items.get(position).date);
            holder.dateLabel.setVisibility(View.VISIBLE);
        }


        // With selection on, only the row at selectedPosition shows selectIcon. With it off,
        // rightIcon is hidden instead and selectIcon is left as it was.
        if (showSelection) {


            if (position == selectedPosition) {

                holder.selectIcon.setImageDrawable(selectedDrawable);

                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {

                holder.selectIcon.setVisibility(View.GONE);
            }

        } else {
            holder.rightIcon.setVisibility(View.GONE);
        }

        return v;
    }
}

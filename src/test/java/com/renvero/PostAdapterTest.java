/*
 * Tests row binding against a local HTTP server: a thumbnail is fetched asynchronously, cached on
 * its PostItem and reused on rebind. A 1 px image and a missing one are each expected to end in a
 * distinct placeholder, and an empty date hides its label. Row options hide thumbnails and mark
 * the selection, and config's sample size is checked on worked sizes.
 */
package com.renvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PostAdapterTest {
    /**
     * Field initializers run per test instance, so every test gets a freshly set-up activity.
     */
    private final notifs_cats activity = Robolectric.buildActivity(notifs_cats.class).setup().get();
    private final ListView parent = new ListView(activity);

    /**
     * Encodes an all-black size-by-size PNG, giving the server real image bytes at a chosen
     * resolution.
     */
    private static byte[] png(int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static PostItem item(String imageUrl, String date) {
        PostItem item = new PostItem();
        item.imageUrl = imageUrl;
        item.date = date;
        return item;
    }

    private ImageView thumb(PostAdapter adapter, int position) {
        return adapter.getView(position, null, parent).findViewById(R.id.postThumb);
    }

    @Test
    public void thumbnailsLoadOnceAndEmptyDatesHide() throws Exception {
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        // Port 0 lets the OS pick a free port; the handler counts requests per path, serves a 1200
        // px or 1 px PNG and answers 404 with no body otherwise.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            byte[] body = path.equals("/big.png") ? png(1200) : path.equals("/dot.png") ? png(1) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ArrayList<PostItem> items = new ArrayList<>();
        items.add(item(base + "/big.png", "1 Dec"));
        items.add(item(base + "/dot.png", ""));
        items.add(item(base + "/gone.png", null));
        PostAdapter adapter = new PostAdapter(activity, R.layout.rss_item, items);
        for (int i = 0; i < 3; i++) {
            adapter.getView(i, null, parent);
        }
        // Polls for up to 400 × 25 ms = 10 s until the big thumbnail is stored, the 1 px item's
        // imageUrl is cleared and the missing path has been requested.
        for (int i = 0; i < 400 && (items.get(0).thumbnail == null || items.get(1).imageUrl != null
                || !hits.containsKey("/gone.png")); i++) {
            Thread.sleep(25);
        }
        // Drains the main looper so anything the loads posted there runs before rows are rebound.
        shadowOf(Looper.getMainLooper()).idle();

        View row = adapter.getView(0, null, parent);
        // A new view for row 0 must show the very Bitmap cached on the item.
        assertSame(items.get(0).thumbnail, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.postThumb)).getDrawable()).getBitmap());
        assertEquals("1 Dec", ((TextView) row.findViewById(R.id.postDateLabel)).getText().toString());
        assertEquals(0, ((ColorDrawable) thumb(adapter, 1).getDrawable()).getColor());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.postDateLabel).getVisibility());
        // After the 404 the row keeps the loader drawable, stays flagged loading without a bitmap,
        // and the path was hit once despite two bindings.
        assertEquals(R.drawable.loader_g, shadowOf(thumb(adapter, 2).getDrawable()).getCreatedFromResId());
        assertTrue(items.get(2).thumbLoading);
        assertNull(items.get(2).thumbnail);
        assertEquals(Integer.valueOf(1), hits.get("/gone.png"));
        server.stop(0);
    }

    @Test
    public void rowOptionsHideThumbnailsAndMarkTheSelection() {
        ArrayList<PostItem> items = new ArrayList<>();
        items.add(item(null, null));
        items.add(item(null, null));
        PostAdapter adapter = new PostAdapter(activity, R.layout.rss_item, items);
        adapter.showThumbnails = false;
        adapter.showSelection = true;
        adapter.selectedPosition = 1;
        assertEquals(View.GONE, thumb(adapter, 0).getVisibility());
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.iv_item_sel).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.iv_item_sel).getVisibility());
    }

    @Test
    public void sampleSizeKeepsBothSidesAtLeastTheRequest() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each case is width, height and expected size for a 300×300 request: for 1200×1200 the
        // halves 600 and 300 pass, doubling to 4, and 150 stops; height 600 stops at 2; 500 gives
        // 250, below 300, so 1.
        int[][] cases = {{1200, 1200, 4}, {1200, 600, 2}, {500, 500, 1}};
        for (int[] c : cases) {
            options.outWidth = c[0];
            options.outHeight = c[1];
            assertEquals(c[2], notifs_cats.getAdHelper(activity).calculateInSampleSize(options, 300, 300));
        }
    }
}

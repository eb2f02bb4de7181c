/*
 * Tests the banner fetch and the banner choice against a loopback HTTP server started fresh for
 * each test on a free port. The server answers /ad.json with a one-banner list, /missing with a
 * 404, and any other path with "not json" and a 200. JSONParser is checked for both its success
 * and its null answers, and randomIGTBanner for both of its branches. resetApp in AppTest empties
 * Globalvar.banner_list first, so the first randomIGTBanner call sees no banners.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The banner fetch and choice, against a small HTTP server on this machine. */
public class AdTest extends AppTest {
    HttpServer server;
    String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back into base once the
        // server starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.equals("/ad.json")
                    ? "{\"ad_item\":[{\"banner_url\":\"https://a.example\",\"banner\":\"a.png\",\"pkey\":\"1\",\"campaign\":\"c\",\"banner_type\":\"html\",\"banner_html\":\"<b>house</b>\",\"banner_url_html\":\"\"}]}"
                    : "not json").getBytes(StandardCharsets.UTF_8);
            // The length sent equals the byte count, so the client reads the whole body. /missing
            // still sends "not json", but with 404.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void jsonParserReadsListAndAnswersNullOnFailure() throws Exception {
        JSONObject json = new JSONParser().getJSONFromUrl(base + "/ad.json");
        assertEquals("<b>house</b>", json.getJSONArray("ad_item").getJSONObject(0).getString("banner_html"));
        // /text gets a 200 whose body fails to parse, while /missing fails at the status; both
        // must give null.
        assertNull(new JSONParser().getJSONFromUrl(base + "/text"));
        assertNull(new JSONParser().getJSONFromUrl(base + "/missing"));
    }

    @Test
    public void randomBannerShowsHouseBannerOrFallsBackToAd() {
        LinearLayout container = new LinearLayout(context);
        WebView banner = new WebView(context);
        // banner_list is empty here, so the ad banner fallback runs.
        Ad.randomIGTBanner(context, container, banner);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // createAdmobBanner cleared the container first, so the AdView sits at index 0.
        assertTrue(container.getChildAt(0) instanceof AdView);

        Banner house = new Banner();
        house.banner_url = "https://a.example";
        house.banner_html = "<b>house</b>";
        // With one banner, random.nextInt(1) always returns 0, so the pick is predictable.
        Globalvar.banner_list.add(house);
        Ad.randomIGTBanner(context, container, banner);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The shadow records the data argument of the last loadDataWithBaseURL call.
        assertEquals("<b>house</b>", shadowOf(banner).getLastLoadDataWithBaseURL().data);
    }
}

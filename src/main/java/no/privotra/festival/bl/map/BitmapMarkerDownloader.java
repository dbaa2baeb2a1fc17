/*
 * Turns a marker icon URL into a map BitmapDescriptor. Each URL's image is downloaded and
 * density-scaled once, then kept in memory until flush() is called. Any URL that gives no image
 * falls back to the caller's default marker.
 */
package no.privotra.festival.bl.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import dagger.Lazy;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BitmapMarkerDownloader {
  private OkHttpClient httpClient;
  // prevent querying the result multiple times
  private Map<String, Bitmap> cache = new HashMap<>();
  /**
   * URLs in this list skip the download and get the default marker.
   */
  private final List<String> blackListedUrls = Arrays.asList("http://www.gstatic.com/mapspro/images/stock/503-wht-blank_maps.png");
  private Lazy<DisplayMetrics> displayMetrics;

  @Inject
  public BitmapMarkerDownloader(OkHttpClient httpClient, Lazy<DisplayMetrics> displayMetrics) {
    this.httpClient = httpClient;
    this.displayMetrics = displayMetrics;
  }

  public BitmapDescriptor getBitmap(String url, float scale, Bitmap defaultMarker) {
    if (url == null || blackListedUrls.contains(url)) {
      return BitmapDescriptorFactory.fromBitmap(defaultMarker);
    }

    Bitmap cached = cache.get(url);
    if (cached != null) {
      return BitmapDescriptorFactory.fromBitmap(cached);
    }

    try {
      Request request = new Request.Builder()
          .url(url)
          .build();

      // execute() is synchronous, so getBitmap blocks its caller for the whole download.
      byte[] bytes = httpClient.newCall(request)
          .execute()
          .body()
          .bytes();

      BitmapFactory.Options opts = new BitmapFactory.Options();
      // Treats the image as drawn for 320 dpi divided by scale, so decoding scales it to the
      // screen. For example, scale 2 gives inDensity 160, and on a 480 dpi screen the bitmap comes
      // out three times larger.
      opts.inDensity = (int)(DisplayMetrics.DENSITY_XHIGH / scale);
      opts.inTargetDensity = displayMetrics.get().densityDpi;
      Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
      cache.put(url, bitmap);
      return BitmapDescriptorFactory.fromBitmap(bitmap);
    } catch (IOException e) {
      // Network failures are only logged; the default marker is returned below and nothing is
      // cached, so a later call tries the download again.
      e.printStackTrace();
    }

    return BitmapDescriptorFactory.fromBitmap(defaultMarker);
  }

  public void flush() {
    cache.clear();
  }
}

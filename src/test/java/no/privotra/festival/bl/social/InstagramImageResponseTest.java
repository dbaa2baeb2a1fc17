/*
 * Checks InstagramImageResponse.fromJson on a last page. Each post yields its thumbnail URL,
 * standard-resolution URL and user name, and a null caption stays null. Both an empty pagination
 * object and a missing one give a null nextMaxTagId.
 */
package no.privotra.festival.bl.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InstagramImageResponseTest {

  @Test public void lastPageAndPostsWithoutCaption() {
    String post = "{\"user\":{\"username\":\"u\"},\"caption\":null,\"images\":"
        + "{\"thumbnail\":{\"url\":\"t\"},\"standard_resolution\":{\"url\":\"s\"}}}";
    InstagramImageResponse r = InstagramImageResponse.fromJson("{\"pagination\":{},\"data\":[" + post + "]}");
    InstagramImageResponse.Image i = r.images.get(0);
    assertEquals("t s u", i.thumbnailUrl + " " + i.imageUrl + " " + i.user);
    assertNull(i.caption);
    assertNull(r.nextMaxTagId);
    assertNull(InstagramImageResponse.fromJson("{\"data\":[]}").nextMaxTagId);
  }
}

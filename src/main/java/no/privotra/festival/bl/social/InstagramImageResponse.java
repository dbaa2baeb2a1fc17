/*
 * Parses one JSON page from Instagram's tag-media endpoint with org.json into a list of images and
 * a paging cursor. For each post in data it takes the thumbnail and standard-resolution URLs, the
 * username, and the caption text when there is one. Malformed JSON or a missing required field
 * becomes an IllegalArgumentException.
 */
package no.privotra.festival.bl.social;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of Instagram's tag media: each post's images, user and caption, and the id that the
 * next older page starts below.
 */
public class InstagramImageResponse {
  public static class Image {
    public String thumbnailUrl;
    public String imageUrl;
    public String user;
    public String caption;
  }

  public List<Image> images = new ArrayList<>();
  /**
   * Null when pagination is absent or has no next_max_tag_id.
   */
  public String nextMaxTagId;

  public static InstagramImageResponse fromJson(String json) {
    try {
      JSONObject root = new JSONObject(json);
      InstagramImageResponse response = new InstagramImageResponse();
      JSONObject pagination = root.optJSONObject("pagination");
      if (pagination != null && pagination.has("next_max_tag_id")) {
        response.nextMaxTagId = pagination.getString("next_max_tag_id");
      }
      JSONArray data = root.getJSONArray("data");
      for (int i = 0; i < data.length(); i++) {
        JSONObject post = data.getJSONObject(i);
        JSONObject images = post.getJSONObject("images");
        Image image = new Image();
        image.thumbnailUrl = images.getJSONObject("thumbnail").getString("url");
        image.imageUrl = images.getJSONObject("standard_resolution").getString("url");
        image.user = post.getJSONObject("user").getString("username");
        JSONObject caption = post.optJSONObject("caption");
        // caption may be missing or JSON null; optJSONObject returns null for both.
        image.caption = caption == null ? null : caption.getString("text");
        response.images.add(image);
      }
      return response;
    } catch (JSONException e) {
      // Unchecked, so a failure inside an Rx map reaches onError.
      throw new IllegalArgumentException("Not an Instagram tag media response", e);
    }
  }
}

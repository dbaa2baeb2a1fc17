/*
 * Builds a Picasso Transformation that draws a bitmap, through a clamped BitmapShader, into a new
 * ARGB_8888 bitmap of the same size with rounded corners.
 */
package no.privotra.festival.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class ImageTransform {

  /**
   * Rounds the image's corners with the given radius, inset by margin pixels on each side.
   */
  public static Transformation roundTransform(final int radius, final int margin) {
    return new Transformation() {
      @Override public Bitmap transform(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Pixels outside the rectangle inset by margin stay transparent. For example, a 100x100
        // source with margin 5 is drawn into 5..95 on each axis.
        new Canvas(output).drawRoundRect(new RectF(margin, margin,
            source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
        // The source is recycled once the output holds the drawing; the check keeps the returned
        // bitmap from being recycled.
        if (source != output) {
          source.recycle();
        }
        return output;
      }

      @Override public String key() {
        // The key includes radius and margin, so Picasso's cache keeps results of different
        // parameters apart.
        return "round(" + radius + "," + margin + ")";
      }
    };
  }
}

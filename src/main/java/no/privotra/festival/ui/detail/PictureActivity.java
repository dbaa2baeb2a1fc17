/*
 * Shows a picture with its user name and caption, all taken from the extras the intent factory
 * writes. Picasso loads the URL into the image view, showing a placeholder until the image
 * arrives. It fits the image to the view's size and rounds its corners by a radius taken from a
 * dimension resource.
 */
package no.privotra.festival.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.base.BaseActivity;
import no.privotra.festival.ui.util.ImageTransform;

public class PictureActivity extends BaseActivity {

  public static Intent intent(Context context, String imageUrl, String user, String message) {
    // The extra keys must match the ones onCreate reads: url, user and caption.
    Intent intent = new Intent(context, PictureActivity.class);
    intent.putExtra("url", imageUrl);
    intent.putExtra("user", user);
    intent.putExtra("caption", message);

    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail_image);
    ImageView image = (ImageView) findViewById(R.id.image);
    TextView user = (TextView) findViewById(R.id.user);
    TextView caption = (TextView) findViewById(R.id.caption);

    Intent intent = getIntent();
    String url = intent.getStringExtra("url");
    String userText = intent.getStringExtra("user");
    String captionText = intent.getStringExtra("caption");

    Picasso.with(this)
        .load(url)
        .placeholder(R.drawable.placeholder)
        .fit()
        .transform(ImageTransform.roundTransform(
            getResources().getDimensionPixelSize(R.dimen.image_round_radius), 0))
        .into(image);

    user.setText(userText);
    caption.setText(captionText);

    getActionBar().setDisplayHomeAsUpEnabled(true);
  }

}

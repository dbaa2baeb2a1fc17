/*
 * Base for screens: it tints the status and navigation bars and handles the action bar's home
 * button by navigating to the parent activity. Subclasses change the colour through getTintColor
 * and the up behaviour through onNavigateUpClicked.
 */
package no.privotra.festival.ui.base;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import no.privotra.festival.herkules.R;

public class BaseActivity extends android.app.Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int tint = getResources().getColor(getTintColor());
    // setStatusBarColor and setNavigationBarColor exist only from API 21.
    getWindow().setStatusBarColor(tint);
    getWindow().setNavigationBarColor(tint);
  }

  /**
   * The colour resource of the window's bars.
   */
  protected int getTintColor() {
    return R.color.primary;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onNavigateUpClicked();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected void onNavigateUpClicked() {
    NavUtils.navigateUpFromSameTask(this);
  }
}

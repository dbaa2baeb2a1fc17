/*
 * Checks that the splash leads to MainActivity with five titled tabs. It then checks that tapping
 * the Info tab moves the pager to page 2, shows InfoFragment resumed and visible, and marks that
 * tab as selected.
 */
package no.privotra.festival;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.MainActivity;
import no.privotra.festival.ui.info.InfoFragment;

import org.junit.Test;

import standin.StartApp;

public class StartTest extends AppTestCase {

  @Test public void splashOpensMainWithFiveTabsAndATapShowsItsPage() throws Exception {
    MainActivity main = openMain();
    // The first child of the tabs view is the strip, holding one view per page.
    ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
    assertEquals(5, strip.getChildCount());
    String[] titles = new String[5];
    for (int i = 0; i < 5; i++) {
      // Each tab view is cast straight to TextView, so the tab layout's root holds the title.
      titles[i] = ((TextView) strip.getChildAt(i)).getText().toString();
    }
    assertEquals("[Program, News, Info, Images, Map]", java.util.Arrays.toString(titles));

    openTab(main, 2);
    ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
    assertEquals(2, pager.getCurrentItem());
    StartApp.await(() -> main.getFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof InfoFragment && f.isResumed() && f.getView() != null
            && f.getView().isShown()));
    // The tab shows as selected because markSelected ran on the page change.
    assertEquals(true, strip.getChildAt(2).isSelected());
  }
}

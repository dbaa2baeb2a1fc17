/*
 * Hosts the app's five main tabs: a SlidingTabLayout over a ViewPager whose adapter creates the
 * events, news, info, images and map fragments by position. Instead of injecting itself, the
 * activity extends the shared injector with a module bound to itself and hands it out through
 * getInjector. That lets the hosted fragments be injected with this activity as their
 * Activity-qualified Context. Tab titles come from getPageTitle on the same adapter.
 */
package no.privotra.festival.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import dagger.Provides;

import no.privotra.festival.Festival;
import no.privotra.festival.Injector;
import no.privotra.festival.herkules.R;
import no.privotra.festival.raporting.WtfReporter;
import no.privotra.festival.ui.base.BaseActivity;
import no.privotra.festival.ui.event.EventsFragment;
import no.privotra.festival.ui.info.InfoFragment;
import no.privotra.festival.ui.map.FestivalMapFragment;
import no.privotra.festival.ui.news.NewsFragment;
import no.privotra.festival.ui.social.InstagramFragment;
import no.privotra.festival.ui.util.InjectionProvider;
import no.privotra.festival.ui.widget.SlidingTabLayout;

public class MainActivity extends BaseActivity implements InjectionProvider {

  private Injector injector;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Built before super.onCreate, so getInjector already returns it while base-class setup and
    // fragment restoring run.
    injector = Injector.obtain().addModule(new Module(this));
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    setupTabs();
  }

  private void setupTabs() {
    SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
    ViewPager pager = (ViewPager) findViewById(R.id.pager);
    MyFragmentAdapter adapter = new MyFragmentAdapter(getFragmentManager());
    tabs.setSelectedIndicatorColors(getResources().getColor(R.color.secondary));
    tabs.setCustomTabView(R.layout.tab_main, R.id.text1);
    pager.setAdapter(adapter);
    tabs.setViewPager(pager);
  }

  @Override  // implements InjectionProvider
  public Injector getInjector() {
    return injector;
  }

  private class MyFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Must equal the number of cases in getItem and getTitle; pager positions run from 0 to 4.
     */
    final static int NUM_ITEMS = 5;

    public MyFragmentAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment;
      switch (position) {
        case 0: fragment = new EventsFragment(); break;
        case 1: fragment = new NewsFragment(); break;
        case 2: fragment = new InfoFragment(); break;
        case 3: fragment = new InstagramFragment(); break;
        case 4: fragment = new FestivalMapFragment(); break;
        default: throw new RuntimeException();
      }
      return fragment;
    }

    public String getTitle(int position) {
      String title;
      switch (position) {
        case 0: title = getString(R.string.tab_title_events); break;
        case 1: title = getString(R.string.tab_title_news); break;
        case 2: title = getString(R.string.tab_title_info); break;
        case 3: title = getString(R.string.tab_title_images) ; break;
        case 4: title = getString(R.string.tab_title_map); break;
        // Unlike getItem, an unknown position is logged and shown as placeholder text instead of
        // throwing.
        default: WtfReporter.obtain().log("Couldn't get title for tab on position: " + position);
                 title = "???"; break;
      }

      return title;
    }

    @Override
    public String getPageTitle(int position) {
      return getTitle(position);
    }

  }

  @dagger.Module(
      addsTo = Festival.Module.class,
      injects = {
          MainActivity.class,
          EventsFragment.class,
          NewsFragment.class,
          InfoFragment.class,
          InstagramFragment.class,
          FestivalMapFragment.class,
      }
  )
  static class Module {
    private MainActivity activity;

    Module(MainActivity activity) {
      this.activity = activity;
    }

    // Supplies the activity itself under the Activity qualifier, so injected users hold a
    // reference to this activity.
    @Provides @Activity
    Context context() {
      return activity;
    }
  }


}

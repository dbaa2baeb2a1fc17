/*
 * Lays out one tab per ViewPager page in a horizontally scrolling strip and keeps the marked tab
 * in step with the pager. setCustomTabView must be called before setViewPager, because the tabs
 * are inflated from that layout and text id. setViewPager rebuilds the strip from the adapter's
 * count and titles, makes each tab tap call setCurrentItem, and listens for page changes.
 * markSelected then flags the current tab as selected, colours its background and scrolls it into
 * view.
 */
package no.privotra.festival.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled with its page titles. The selected tab is
 * marked in the indicator colour; a tap selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
  private final LinearLayout tabStrip;
  /**
   * Default single colour; with one entry every position uses it.
   */
  private int[] indicatorColors = {0xFF33B5E5};
  private int tabViewLayoutId;
  private int tabViewTextViewId;
  private ViewPager viewPager;

  public SlidingTabLayout(Context context) {
    this(context, null);
  }

  public SlidingTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    // Filling the viewport stretches the strip to full width when the tabs fit, so their equal
    // weights share that width.
    setFillViewport(true);
    tabStrip = new LinearLayout(context);
    addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * Colours of the selection mark, by position; the last one repeats.
   */
  public void setSelectedIndicatorColors(int... colors) {
    indicatorColors = colors;
    // Recolours at once, and does nothing until a pager is set.
    markSelected();
  }

  public void setCustomTabView(int layoutResId, int textViewId) {
    tabViewLayoutId = layoutResId;
    tabViewTextViewId = textViewId;
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    // Old tabs are removed, so a second call rebuilds the strip instead of adding to it.
    tabStrip.removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
      ((TextView) tab.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
      final int position = i;
      tab.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          SlidingTabLayout.this.viewPager.setCurrentItem(position);
        }
      });
      // Width 0 with weight 1 gives every tab an equal share of the strip.
      tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        markSelected();
      }
    });
    markSelected();
  }

  private void markSelected() {
    if (viewPager == null) {
      return;
    }
    int selected = viewPager.getCurrentItem();
    for (int i = 0; i < tabStrip.getChildCount(); i++) {
      View tab = tabStrip.getChildAt(i);
      tab.setSelected(i == selected);
      // The colour index is capped at the last entry; with two colours, tab 4 uses colors[1].
      // Unselected tabs get 0, which is transparent.
      tab.setBackgroundColor(i == selected
          ? indicatorColors[Math.min(i, indicatorColors.length - 1)] : 0);
    }
    // getChildAt returns null when the current item has no tab, e.g. with an empty adapter, and
    // then nothing scrolls.
    View tab = tabStrip.getChildAt(selected);
    if (tab != null) {
      // Scrolling to the tab's left edge brings the selected tab to the start of the visible area,
      // as far as the scroll range allows.
      smoothScrollTo(tab.getLeft(), 0);
    }
  }
}

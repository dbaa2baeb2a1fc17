// Stand-in for the support-v13 FragmentStatePagerAdapter: pages are framework fragments added to and removed from the pager.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
  private final FragmentManager fragmentManager;
  private FragmentTransaction transaction;
  private Fragment current;

  public FragmentStatePagerAdapter(FragmentManager fm) {
    fragmentManager = fm;
  }

  public abstract Fragment getItem(int position);

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    String tag = "android:pager:" + container.getId() + ":" + position;
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    if (fragment == null) {
      fragment = getItem(position);
      pending().add(container.getId(), fragment, tag);
    }
    if (fragment != current) {
      fragment.setMenuVisibility(false);
      fragment.setUserVisibleHint(false);
    }
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Drops the page's fragment and keeps none of its state. The library adapter saves each
    // removed fragment's instance state and restores it when that position is shown again.
    Fragment fragment = (Fragment) object;
    if (fragment == current) {
      current = null;
    }
    pending().remove(fragment);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    if (fragment == current) {
      return;
    }
    if (current != null) {
      current.setMenuVisibility(false);
      current.setUserVisibleHint(false);
    }
    if (fragment != null) {
      fragment.setMenuVisibility(true);
      fragment.setUserVisibleHint(true);
    }
    current = fragment;
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (transaction != null) {
      transaction.commitNowAllowingStateLoss();
      transaction = null;
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  private FragmentTransaction pending() {
    if (transaction == null) {
      transaction = fragmentManager.beginTransaction();
    }
    return transaction;
  }
}

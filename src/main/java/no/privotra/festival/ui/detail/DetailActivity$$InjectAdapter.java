/*
 * Dagger binding that creates DetailActivity instances and fills their injected fields. attach
 * looks up the news provider, subscription helper and BaseActivity member bindings by key, and
 * getDependencies reports them for linking. injectMembers assigns the two fields, then hands the
 * object to the base-class injector. attach must run before get or injectMembers, because until
 * then the three bindings are null.
 */
package no.privotra.festival.ui.detail;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import no.privotra.festival.bl.news.NewsProvider;
import no.privotra.festival.ui.base.BaseActivity;
import no.privotra.festival.ui.util.SubscriptionHelper;

public final class DetailActivity$$InjectAdapter extends Binding<DetailActivity> implements Provider<DetailActivity>, MembersInjector<DetailActivity> {
  private Binding<NewsProvider> newsProvider;
  private Binding<SubscriptionHelper> subscriptionHelper;
  private Binding<BaseActivity> supertype;

  public DetailActivity$$InjectAdapter() {
    // Passes the provider key and the members key, and marks the binding as not a singleton.
    super("no.privotra.festival.ui.detail.DetailActivity", "members/no.privotra.festival.ui.detail.DetailActivity", false, DetailActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    newsProvider = (Binding<NewsProvider>) linker.requestBinding("no.privotra.festival.bl.news.NewsProvider", DetailActivity.class, getClass().getClassLoader());
    subscriptionHelper = (Binding<SubscriptionHelper>) linker.requestBinding("no.privotra.festival.ui.util.SubscriptionHelper", DetailActivity.class, getClass().getClassLoader());
    // Requests the supertype's members binding, so base-class fields are injected too.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/no.privotra.festival.ui.base.BaseActivity", DetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(newsProvider);
    injectMembersBindings.add(subscriptionHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DetailActivity get() {
    DetailActivity result = new DetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DetailActivity object) {
    // Assigns the package-private fields directly, which works because this adapter shares their
    // package.
    object.newsProvider = newsProvider.get();
    object.subscriptionHelper = subscriptionHelper.get();
    // Runs after this class's own fields are set.
    supertype.injectMembers(object);
  }
}

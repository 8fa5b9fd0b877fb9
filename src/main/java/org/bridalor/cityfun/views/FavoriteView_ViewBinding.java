/*
 * Fills the four view fields of a FavoriteView from the source by resource id and clears them
 * again on unbind. Each lookup is required and type-checked by the Finder, so a missing or
 * mistyped view fails construction.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.MultiStateView;

public class FavoriteView_ViewBinding<T extends FavoriteView> implements Unbinder {
  protected T target;

  public FavoriteView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the field in the Finder's error message.
    target.favoriteRecyclerView = finder.findRequiredViewAsType(source, R.id.favorite_recycler_view, "field 'favoriteRecyclerView'", RecyclerView.class);
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.mFavoriteMulti = finder.findRequiredViewAsType(source, R.id.favorite_multi, "field 'mFavoriteMulti'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is set to null only after every field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.favoriteRecyclerView = null;
    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.mFavoriteMulti = null;

    this.target = null;
  }
}

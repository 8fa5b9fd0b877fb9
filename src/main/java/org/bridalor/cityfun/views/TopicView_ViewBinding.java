/*
 * Binds TopicView's recycler view, back button, bottom order text and multi-state container from
 * source by id, and nulls them on unbind. headOrderText and headImage are not set here; TopicView
 * finds them in its own inflated header.
 */
package org.bridalor.cityfun.views;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.MultiStateView;

public class TopicView_ViewBinding<T extends TopicView> implements Unbinder {
  protected T target;

  public TopicView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required and fails if the id is absent or the view has another type; the
    // quoted field name is used in the failure message.
    target.mTopicRecyclerView = finder.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'mTopicRecyclerView'", RecyclerView.class);
    target.mTopicFabBack = finder.findRequiredViewAsType(source, R.id.topic_fab_back, "field 'mTopicFabBack'", Button.class);
    target.mIvTopicFooterOrder = finder.findRequiredViewAsType(source, R.id.iv_topic_footer_order, "field 'mIvTopicFooterOrder'", TextView.class);
    target.mCategoryMulti = finder.findRequiredViewAsType(source, R.id.category_multi, "field 'mCategoryMulti'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated call because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopicRecyclerView = null;
    target.mTopicFabBack = null;
    target.mIvTopicFooterOrder = null;
    target.mCategoryMulti = null;

    this.target = null;
  }
}

/*
 * Creates the MessageListView binding for a source and returns it as the Unbinder that later
 * clears those fields.
 */
package org.bridalor.cityfun.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageListView_ViewBinder implements ViewBinder<MessageListView> {
  @Override public Unbinder bind(Finder finder, MessageListView target, Object source) {
    return new MessageListView_ViewBinding<>(target, finder, source);
  }
}

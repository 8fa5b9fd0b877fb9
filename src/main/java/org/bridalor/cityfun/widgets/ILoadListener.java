/*
 * Load-state callbacks for a list footer; onLoadError receives the retry click handler.
 */
package org.bridalor.cityfun.widgets;

import android.view.View;

public interface ILoadListener {
  void onLoadReady();
  void onLoading();
  void onLoadFinished();
  void onLoadError(View.OnClickListener l);
  void onLoadNoMore();
}

/*
 * Links the line-list fragment's RecyclerView field to its layout: the constructor looks up
 * lineasRecyclerView in the source view and assigns it, and the lookup fails if the view is
 * missing or of another type. unbind clears both the field and the held target.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Frag_ListarLineas_ViewBinding implements Unbinder {
  private Frag_ListarLineas target;

  @UiThread
  public Frag_ListarLineas_ViewBinding(Frag_ListarLineas target, View source) {
    this.target = target;

    target.mRecyclerViewLineas = Utils.findRequiredViewAsType(source, R.id.lineasRecyclerView, "field 'mRecyclerViewLineas'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_ListarLineas target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewLineas = null;
  }
}

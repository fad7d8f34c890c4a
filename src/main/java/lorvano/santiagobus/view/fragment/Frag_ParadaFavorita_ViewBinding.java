/*
 * Fills the fragment's four view fields by looking up their ids in the inflated layout, failing
 * with the field's name if a view is missing or has the wrong type. unbind() sets the same fields
 * back to null and clears its target, so a second call throws IllegalStateException.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Frag_ParadaFavorita_ViewBinding implements Unbinder {
  private Frag_ParadaFavorita target;

  /**
   * Runs on the UI thread, after inflation, since every lookup searches the source view tree.
   */
  @UiThread
  public Frag_ParadaFavorita_ViewBinding(Frag_ParadaFavorita target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewLinea, "field 'recyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.clayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.botonAnadir = Utils.findRequiredViewAsType(source, R.id.agregaParada, "field 'botonAnadir'", FloatingActionButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_ParadaFavorita target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.coordinatorLayout = null;
    target.botonAnadir = null;
    target.mSwipeRefreshLayout = null;
  }
}

/*
 * Binds Frag_Incidencias to its layout: the constructor looks up the RecyclerView and the loading
 * LinearLayout by id and type and writes them into the fragment's fields, and unbind sets both
 * fields back to null.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Unbinds resources bound with {@code Frag_Incidencias}.
 */
public class Frag_Incidencias_ViewBinding implements Unbinder {
  private Frag_Incidencias target;

  @UiThread
  public Frag_Incidencias_ViewBinding(Frag_Incidencias target, View source) {
    this.target = target;

    target.mRecyclerViewIncidencias = Utils.findRequiredViewAsType(source, R.id.recyclerViewMulti, "field 'mRecyclerViewIncidencias'", RecyclerView.class);
    target.incidenciaLoadingLinearLayout = Utils.findRequiredViewAsType(source, R.id.incidenciaLoadingLinearLayout, "field 'incidenciaLoadingLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Incidencias target = this.target;
    // Once unbound the target is null, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewIncidencias = null;
    target.incidenciaLoadingLinearLayout = null;
  }
}

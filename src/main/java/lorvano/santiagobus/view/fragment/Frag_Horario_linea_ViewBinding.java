/*
 * Connects a Frag_Horario_linea instance to its layout: the constructor finds the txtDescripcion
 * TextView in the given root view and stores it in the fragment's field, and unbind clears that
 * field again, so the fragment keeps no reference to the view.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Unbinds resources bound with {@code Frag_Horario_linea}.
 */
public class Frag_Horario_linea_ViewBinding implements Unbinder {
  private Frag_Horario_linea target;

  @UiThread
  public Frag_Horario_linea_ViewBinding(Frag_Horario_linea target, View source) {
    this.target = target;

    target.txtDescripcion = Utils.findRequiredViewAsType(source, R.id.txtDescripcion, "field 'txtDescripcion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Horario_linea target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDescripcion = null;
  }
}

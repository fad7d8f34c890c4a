/*
 * Links the stop-list fragment's RecyclerView field to its layout. The constructor finds
 * rv_listarParadas in the source view and fails if it is absent or not a RecyclerView. unbind then
 * nulls that field and the held target.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Frag_ListarParadasPorLinea_ViewBinding implements Unbinder {
  private Frag_ListarParadasPorLinea target;

  @UiThread
  public Frag_ListarParadasPorLinea_ViewBinding(Frag_ListarParadasPorLinea target, View source) {
    this.target = target;

    target.mRvListarParadas = Utils.findRequiredViewAsType(source, R.id.rv_listarParadas, "field 'mRvListarParadas'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_ListarParadasPorLinea target = this.target;
    // Calling unbind a second time throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvListarParadas = null;
  }
}

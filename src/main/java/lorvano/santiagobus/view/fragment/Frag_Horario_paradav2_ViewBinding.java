/*
 * Wires the seven view fields of Frag_Horario_paradav2 to views in its inflated layout and later
 * releases them. The constructor looks each view up by id, casts it where the field has a narrower
 * type, and writes it straight into the fragment's fields. unbind nulls the same fields and
 * detaches the target.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Unbinds resources bound with {@code Frag_Horario_paradav2}.
 */
public class Frag_Horario_paradav2_ViewBinding implements Unbinder {
  private Frag_Horario_paradav2 target;

  @UiThread
  public Frag_Horario_paradav2_ViewBinding(Frag_Horario_paradav2 target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view has another
    // type, instead of leaving a null field to fail later.
    target.rvHorarioParada = Utils.findRequiredViewAsType(source, R.id.rvHorarioParada, "field 'rvHorarioParada'", RecyclerView.class);
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
    // viewNoInternet and coordinatorLayout are plain View fields, so these two lookups need no
    // cast.
    target.viewNoInternet = Utils.findRequiredView(source, R.id.containerProblem, "field 'viewNoInternet'");
    target.btnSendWarning = Utils.findRequiredViewAsType(source, R.id.btnSendWarning, "field 'btnSendWarning'", Button.class);
    target.txtViewMensaje = Utils.findRequiredViewAsType(source, R.id.txtViewMensaje, "field 'txtViewMensaje'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Frag_Horario_paradav2 target = this.target;
    // After the first unbind the target is null, so a second call throws and each binding is
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHorarioParada = null;
    target.progressBarLoading = null;
    target.viewNoInternet = null;
    target.btnSendWarning = null;
    target.txtViewMensaje = null;
    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
  }
}

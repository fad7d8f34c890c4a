/*
 * Connects an incidence list holder to its row view. The constructor looks up four TextViews by id
 * in the source view and stores them in the holder's fields, and unbind clears those fields and
 * forgets the holder.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdaptaIncidencia$HeaderViewModel_ViewBinding implements Unbinder {
  private AdaptaIncidencia.HeaderViewModel target;

  @UiThread
  public AdaptaIncidencia$HeaderViewModel_ViewBinding(AdaptaIncidencia.HeaderViewModel target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.txtTitleIncident = Utils.findRequiredViewAsType(source, R.id.txtTitleIncident, "field 'txtTitleIncident'", TextView.class);
    target.txtDateIniInci = Utils.findRequiredViewAsType(source, R.id.txtDateIniInci, "field 'txtDateIniInci'", TextView.class);
    target.txtDateEndInci = Utils.findRequiredViewAsType(source, R.id.txtDateEndInci, "field 'txtDateEndInci'", TextView.class);
    target.txtDescInci = Utils.findRequiredViewAsType(source, R.id.txtDescInci, "field 'txtDescInci'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdaptaIncidencia.HeaderViewModel target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitleIncident = null;
    target.txtDateIniInci = null;
    target.txtDateEndInci = null;
    target.txtDescInci = null;
  }
}

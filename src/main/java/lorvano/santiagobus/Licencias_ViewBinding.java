/*
 * Fills the Licencias activity's recyclerView from the rvLicense view. The one-argument
 * constructor uses the window's decor view as the lookup root. unbind sets the field back to null
 * and throws if it is called a second time.
 */
package lorvano.santiagobus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Licencias_ViewBinding implements Unbinder {
  private Licencias target;

  @UiThread
  public Licencias_ViewBinding(Licencias target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Licencias_ViewBinding(Licencias target, View source) {
    this.target = target;

    // This fails with an exception if rvLicense is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvLicense, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Licencias target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

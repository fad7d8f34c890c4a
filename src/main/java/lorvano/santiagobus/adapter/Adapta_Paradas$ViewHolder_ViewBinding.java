/*
 * Fills the two icon fields and two text fields of an Adapta_Paradas row holder from its view and
 * releases them on unbind. The constructor looks up each view by id, and a view missing from the
 * layout makes the lookup fail with a message naming the field. unbind nulls all four fields, and
 * a second call throws IllegalStateException because the target has already been cleared.
 */
package lorvano.santiagobus.adapter;

import lorvano.santiagobus.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Adapta_Paradas$ViewHolder_ViewBinding implements Unbinder {
  private Adapta_Paradas.ViewHolder target;

  @UiThread
  public Adapta_Paradas$ViewHolder_ViewBinding(Adapta_Paradas.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.iconMap = Utils.findRequiredViewAsType(source, R.id.iconMap, "field 'iconMap'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.textSubtitle = Utils.findRequiredViewAsType(source, R.id.textSubtitle, "field 'textSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapta_Paradas.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail instead of running twice.
    this.target = null;

    target.imageView = null;
    target.iconMap = null;
    target.textView = null;
    target.textSubtitle = null;
  }
}

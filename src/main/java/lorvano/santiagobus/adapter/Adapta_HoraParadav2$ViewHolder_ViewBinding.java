/*
 * Fills the icon and text fields of an Adapta_HoraParadav2 row holder from its view and clears
 * them again on unbind. The constructor looks up each view by id, and a view missing from the
 * layout makes the lookup fail with a message naming the field. unbind nulls the fields, and a
 * second call throws IllegalStateException.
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

public class Adapta_HoraParadav2$ViewHolder_ViewBinding implements Unbinder {
  private Adapta_HoraParadav2.ViewHolder target;

  @UiThread
  public Adapta_HoraParadav2$ViewHolder_ViewBinding(Adapta_HoraParadav2.ViewHolder target,
      View source) {
    this.target = target;

    target.iconMap = Utils.findRequiredViewAsType(source, R.id.iconMap, "field 'iconMap'", ImageView.class);
    // iconCode is looked up under the id imageView, not under a matching id.
    target.iconCode = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'iconCode'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adapta_HoraParadav2.ViewHolder target = this.target;
    // Clearing target first makes any later unbind fail instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconMap = null;
    target.iconCode = null;
    target.textView = null;
  }
}

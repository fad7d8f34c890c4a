/*
 * Binds the license row's text view into the view holder and routes clicks on it to onClickItem
 * through a debouncing listener. unbind clears the field and the listener, and a second unbind
 * throws.
 */
package lorvano.santiagobus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Licencias$AdaptaLicenses$ViewHolder_ViewBinding implements Unbinder {
  private Licencias.AdaptaLicenses.ViewHolder target;

  private View textViewView;

  @UiThread
  public Licencias$AdaptaLicenses$ViewHolder_ViewBinding(
      final Licencias.AdaptaLicenses.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup fails loudly if the layout has no text1 view. The description names both the
    // field and the click method that need it.
    view = Utils.findRequiredView(source, android.R.id.text1, "field 'textView' and method 'onClickItem'");
    target.textView = Utils.castView(view, android.R.id.text1, "field 'textView'", TextView.class);
    textViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Licencias.AdaptaLicenses.ViewHolder target = this.target;
    // target is set to null on the first unbind, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    textViewView.setOnClickListener(null);
    textViewView = null;
  }
}

/*
 * Connects the four views of a substitute-medicine row to SubstitutesViewHolder's fields by id and
 * expected type, and nulls them on unbind. Construction fails with an error naming the field if a
 * view is missing or of another class. unbind may run only once, because it clears target after
 * checking it.
 */
package app.com.docsvalley.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubstitutesAdapter$SubstitutesViewHolder_ViewBinding implements Unbinder {
  private SubstitutesAdapter.SubstitutesViewHolder target;

  public SubstitutesAdapter$SubstitutesViewHolder_ViewBinding(
      SubstitutesAdapter.SubstitutesViewHolder target, View source) {
    this.target = target;

    target.subsImage = Utils.findRequiredViewAsType(source, R.id.sub_image, "field 'subsImage'", ImageView.class);
    target.subsTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subsTitle'", TextView.class);
    target.subsQuantity = Utils.findRequiredViewAsType(source, R.id.sub_quantity, "field 'subsQuantity'", TextView.class);
    // mainLayout is the view the holder listens on for row taps, so this lookup must succeed
    // before the holder registers its listener.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.subs_main_ll, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubstitutesAdapter.SubstitutesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into an IllegalStateException.
    this.target = null;

    target.subsImage = null;
    target.subsTitle = null;
    target.subsQuantity = null;
    target.mainLayout = null;
  }
}

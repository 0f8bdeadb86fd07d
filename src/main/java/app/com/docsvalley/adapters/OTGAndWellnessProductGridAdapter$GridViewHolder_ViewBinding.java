/*
 * Binds the five views of an OTGAndWellnessProductGridAdapter.GridViewHolder in ButterKnife's
 * binding form. The constructor finds the image, title, quantity, card and button by id in the
 * item view and stores them in the holder's fields. findRequiredViewAsType throws if an id is
 * absent from the inflated layout or its view is not of the expected type, so the holder never
 * gets a null view here. unbind sets all five fields back to null and drops the target.
 */
package app.com.docsvalley.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OTGAndWellnessProductGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private OTGAndWellnessProductGridAdapter.GridViewHolder target;

  public OTGAndWellnessProductGridAdapter$GridViewHolder_ViewBinding(
      OTGAndWellnessProductGridAdapter.GridViewHolder target, View source) {
    this.target = target;

    target.gridImage = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'gridImage'", ImageView.class);
    target.gridTitle = Utils.findRequiredViewAsType(source, R.id.grid_title, "field 'gridTitle'", TextView.class);
    target.gridQuantity = Utils.findRequiredViewAsType(source, R.id.grid_quantity, "field 'gridQuantity'", TextView.class);
    target.gridCardview = Utils.findRequiredViewAsType(source, R.id.grid_cardview, "field 'gridCardview'", CardView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.grid_btn, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    OTGAndWellnessProductGridAdapter.GridViewHolder target = this.target;
    // target is cleared after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridImage = null;
    target.gridTitle = null;
    target.gridQuantity = null;
    target.gridCardview = null;
    target.button = null;
  }
}

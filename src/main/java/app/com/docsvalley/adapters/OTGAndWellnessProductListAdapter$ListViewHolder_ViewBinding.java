/*
 * Connects the six views of a product-list row to a ListViewHolder's fields, and clears those
 * fields again on unbind. The constructor looks up each view by id inside the given row view and
 * casts it to the field's type. unbind nulls every field and may run only once per binding.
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

public class OTGAndWellnessProductListAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private OTGAndWellnessProductListAdapter.ListViewHolder target;

  public OTGAndWellnessProductListAdapter$ListViewHolder_ViewBinding(
      OTGAndWellnessProductListAdapter.ListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // requested class; the quoted text names the field in that error.
    target.listImage = Utils.findRequiredViewAsType(source, R.id.list_image, "field 'listImage'", ImageView.class);
    target.listTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'listTitle'", TextView.class);
    target.listQuantity = Utils.findRequiredViewAsType(source, R.id.list_quantity, "field 'listQuantity'", TextView.class);
    target.listPrice = Utils.findRequiredViewAsType(source, R.id.list_price, "field 'listPrice'", TextView.class);
    target.listCardview = Utils.findRequiredViewAsType(source, R.id.list_cardview, "field 'listCardview'", CardView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.list_btn, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    OTGAndWellnessProductListAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated call fail at the null check above instead
    // of running twice.
    this.target = null;

    target.listImage = null;
    target.listTitle = null;
    target.listQuantity = null;
    target.listPrice = null;
    target.listCardview = null;
    target.button = null;
  }
}

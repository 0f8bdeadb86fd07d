/*
 * Connects the three views of a medicine search row to MyViewHolder's fields by id and expected
 * type, and nulls them on unbind. A missing or differently typed view fails construction with an
 * error naming the field.
 */
package app.com.docsvalley.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchMedicineAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SearchMedicineAdapter.MyViewHolder target;

  public SearchMedicineAdapter$MyViewHolder_ViewBinding(SearchMedicineAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.searchProductName = Utils.findRequiredViewAsType(source, R.id.search_product_name, "field 'searchProductName'", TextView.class);
    target.productPackageSize = Utils.findRequiredViewAsType(source, R.id.product_package_size, "field 'productPackageSize'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_item_normal, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    SearchMedicineAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above instead of repeating.
    this.target = null;

    target.searchProductName = null;
    target.productPackageSize = null;
    target.cardView = null;
  }
}

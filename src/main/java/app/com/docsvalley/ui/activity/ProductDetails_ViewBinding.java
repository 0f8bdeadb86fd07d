/*
 * Binds each view field of ProductDetails to its view under a given root by id, and clears them
 * all again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root, and unbind may run only once per binding.
 */
package app.com.docsvalley.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductDetails_ViewBinding implements Unbinder {
  private ProductDetails target;

  /**
   * Searching from the decor view covers the whole window, including the toolbar and the content
   * set by setContentView.
   */
  public ProductDetails_ViewBinding(ProductDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetails_ViewBinding(ProductDetails target, View source) {
    this.target = target;

    // The first three lookups are optional, so a layout without these ids leaves those fields
    // null; the rest are required and make binding fail when their id is absent or the view has
    // another type.
    target.productName = Utils.findOptionalViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productPackageSize = Utils.findOptionalViewAsType(source, R.id.product_package, "field 'productPackageSize'", TextView.class);
    target.productCompany = Utils.findOptionalViewAsType(source, R.id.product_company, "field 'productCompany'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productType = Utils.findRequiredViewAsType(source, R.id.product_type, "field 'productType'", TextView.class);
    target.productCategory = Utils.findRequiredViewAsType(source, R.id.product_category, "field 'productCategory'", TextView.class);
    target.productUse = Utils.findRequiredViewAsType(source, R.id.product_use, "field 'productUse'", TextView.class);
    target.matchesFound = Utils.findRequiredViewAsType(source, R.id.matches_found, "field 'matchesFound'", TextView.class);
    target.bottomRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bottom_rel_layout, "field 'bottomRelativeLayout'", RelativeLayout.class);
    target.product_price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'product_price'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.fetchingSubs = Utils.findRequiredViewAsType(source, R.id.fetchinig_subs, "field 'fetchingSubs'", ProgressBar.class);
    target.matchesLL = Utils.findRequiredViewAsType(source, R.id.matches_ll, "field 'matchesLL'", LinearLayout.class);
    target.cardView1 = Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'cardView1'", CardView.class);
    target.cardView2 = Utils.findRequiredViewAsType(source, R.id.cardView2, "field 'cardView2'", CardView.class);
    target.errorMsg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'errorMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductDetails target = this.target;
    // A second unbind finds target already null and throws, so unbinding twice is an error rather
    // than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference before clearing fields means this binder no longer holds the
    // activity even if the binder itself is kept.
    this.target = null;

    // Once these are nulled, any code in ProductDetails that touches these view fields sees null.
    target.productName = null;
    target.productPackageSize = null;
    target.productCompany = null;
    target.productImage = null;
    target.productType = null;
    target.productCategory = null;
    target.productUse = null;
    target.matchesFound = null;
    target.bottomRelativeLayout = null;
    target.product_price = null;
    target.progressBar = null;
    target.fetchingSubs = null;
    target.matchesLL = null;
    target.cardView1 = null;
    target.cardView2 = null;
    target.errorMsg = null;
  }
}

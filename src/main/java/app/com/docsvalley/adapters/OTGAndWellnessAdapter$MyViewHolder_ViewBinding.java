/*
 * Binds the three views of an OTGAndWellnessAdapter.MyViewHolder in ButterKnife's binding form.
 * The constructor looks each view up by id in the row view and assigns it to the holder's field.
 * findRequiredViewAsType throws if an id is missing or the view has the wrong type. unbind clears
 * the fields and may run only once.
 */
package app.com.docsvalley.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OTGAndWellnessAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private OTGAndWellnessAdapter.MyViewHolder target;

  public OTGAndWellnessAdapter$MyViewHolder_ViewBinding(OTGAndWellnessAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.categoryImg = Utils.findRequiredViewAsType(source, R.id.category_img, "field 'categoryImg'", ImageView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.otc_cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    OTGAndWellnessAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryImg = null;
    target.categoryName = null;
    target.cardView = null;
  }
}

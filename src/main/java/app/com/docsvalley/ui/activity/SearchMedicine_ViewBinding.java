/*
 * Looks up each of SearchMedicine's five annotated view fields by id in a root view and assigns
 * it. By default the root is the window's decor view. unbind sets all five fields back to null and
 * throws if called a second time.
 */
package app.com.docsvalley.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchMedicine_ViewBinding implements Unbinder {
  private SearchMedicine target;

  public SearchMedicine_ViewBinding(SearchMedicine target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchMedicine_ViewBinding(SearchMedicine target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted field
    // name appears in that error.
    target.search_medicine_recyclerView = Utils.findRequiredViewAsType(source, R.id.search_medicine_recyclerView, "field 'search_medicine_recyclerView'", RecyclerView.class);
    target.pgBar = Utils.findRequiredViewAsType(source, R.id.pgBar, "field 'pgBar'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_box, "field 'searchView'", SearchView.class);
    target.search_results = Utils.findRequiredViewAsType(source, R.id.search_results, "field 'search_results'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchMedicine target = this.target;
    // A null target means unbind has already run, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_medicine_recyclerView = null;
    target.pgBar = null;
    target.searchView = null;
    target.search_results = null;
    target.backBtn = null;
  }
}

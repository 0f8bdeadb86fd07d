/*
 * Connects LanguageActivity to its toolbar and language list by finding both in the given root
 * view and storing them in the activity's fields. unbind clears both fields and throws if it is
 * called a second time. The Next button is not bound here; LanguageActivity looks it up itself
 * with findViewById.
 */
package app.com.docsvalley.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcl_lang = Utils.findRequiredViewAsType(source, R.id.rcl_lang, "field 'rcl_lang'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rcl_lang = null;
  }
}

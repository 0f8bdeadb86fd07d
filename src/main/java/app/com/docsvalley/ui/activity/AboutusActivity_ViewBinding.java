/*
 * Connects AboutusActivity to its views. The constructor finds the toolbar and five rows in the
 * given root view, stores the toolbar in the activity's field and gives each row a debouncing
 * listener that calls the matching handler on the activity. unbind reverses this by clearing the
 * activity field, every listener and every held view, and it may run only once.
 */
package app.com.docsvalley.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutusActivity_ViewBinding implements Unbinder {
  private AboutusActivity target;

  private View view7f0801c1;

  private View view7f0801c2;

  private View view7f0801be;

  private View view7f0801bb;

  private View view7f0801bd;

  /**
   * Uses the window's decor view as the root, so the layout must already be set; ButterKnife.bind
   * is called after setContentView.
   */
  public AboutusActivity_ViewBinding(AboutusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutusActivity_ViewBinding(final AboutusActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the layout, and the quoted text
    // names the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'openPrivacyPolicy'");
    view7f0801c1 = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a double tap opens
    // one page rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms_condition, "method 'openTermsAndCondition'");
    view7f0801c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsAndCondition(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_editorial_policy, "method 'openEditorialPolicy'");
    view7f0801be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEditorialPolicy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'openAboutUs'");
    view7f0801bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAboutUs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'openContact'");
    view7f0801bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContact(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field lets a second call detect cleared bindings
    // and throw.
    AboutusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    view7f0801c1.setOnClickListener(null);
    view7f0801c1 = null;
    view7f0801c2.setOnClickListener(null);
    view7f0801c2 = null;
    view7f0801be.setOnClickListener(null);
    view7f0801be = null;
    view7f0801bb.setOnClickListener(null);
    view7f0801bb = null;
    view7f0801bd.setOnClickListener(null);
    view7f0801bd = null;
  }
}

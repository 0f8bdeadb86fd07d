/*
 * ButterKnife-style binding for ConferenceDialogFragment: the constructor finds the six dialog
 * views by id under the given root and assigns them to the fragment's package-visible fields, and
 * unbind sets them back to null so the fragment lets go of the old views. The ids and types must
 * match the layout, since findRequiredViewAsType throws when a view is missing or of another type.
 */
package app.com.docsvalley.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.com.docsvalley.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * View bindings for ConferenceDialogFragment
 **/



public class ConferenceDialogFragment_ViewBinding implements Unbinder {
  private ConferenceDialogFragment target;

  @UiThread
  public ConferenceDialogFragment_ViewBinding(ConferenceDialogFragment target, View source) {
    this.target = target;

    target.before15Days = Utils.findRequiredViewAsType(source, R.id.before15_days, "field 'before15Days'", RadioButton.class);
    target.before30Days = Utils.findRequiredViewAsType(source, R.id.before30_days, "field 'before30Days'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.setBtn = Utils.findRequiredViewAsType(source, R.id.set_btn, "field 'setBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    target.notificationBookmarkBtn = Utils.findRequiredViewAsType(source, R.id.notification_bookmark_btn, "field 'notificationBookmarkBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConferenceDialogFragment target = this.target;
    // The target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.before15Days = null;
    target.before30Days = null;
    target.radioGroup = null;
    target.setBtn = null;
    target.cancelBtn = null;
    target.notificationBookmarkBtn = null;
  }
}

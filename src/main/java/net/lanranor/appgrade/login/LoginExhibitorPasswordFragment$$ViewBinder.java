/*
 * Binds the exhibitor password screen's views into the fragment's fields and wires its continue
 * button. bind looks up each view in source by id, casts it to the field's type and assigns it.
 * findRequiredView throws if a view is missing, and the quoted text names the field in that error.
 * The button's click goes through a debouncing listener to configLoginButtonListener. unbind
 * clears the same six fields, so the fragment keeps no view references after teardown.
 */
package net.lanranor.appgrade.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.lanranor.lexnet.R;

public class LoginExhibitorPasswordFragment$$ViewBinder<T extends net.lanranor.appgrade.login.LoginExhibitorPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The overlay id comes from net.lanranor.lexnet.R, matching the fragment's own binding, while
    // the other ids use net.lanranor.R.
    view = finder.findRequiredView(source, R.id.overlaid, "field 'mOverlaid'");
    target.mOverlaid = finder.castView(view, R.id.overlaid, "field 'mOverlaid'");
    // The view found here also gets the click listener below, before the variable is reused for
    // the next lookup.
    view = finder.findRequiredView(source, net.lanranor.R.id.login_exhibitor_button, "field 'mLoginButton' and method 'configLoginButtonListener'");
    target.mLoginButton = finder.castView(view, net.lanranor.R.id.login_exhibitor_button, "field 'mLoginButton'");
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.configLoginButtonListener();
      }
    });
    view = finder.findRequiredView(source, net.lanranor.R.id.login_message_title, "field 'mLoginTitle'");
    target.mLoginTitle = finder.castView(view, net.lanranor.R.id.login_message_title, "field 'mLoginTitle'");
    view = finder.findRequiredView(source, net.lanranor.R.id.login_exhibitor_password_hint, "field 'mPasswordHint'");
    target.mPasswordHint = finder.castView(view, net.lanranor.R.id.login_exhibitor_password_hint, "field 'mPasswordHint'");
    view = finder.findRequiredView(source, net.lanranor.R.id.login_message_description, "field 'mLoginDescription'");
    target.mLoginDescription = finder.castView(view, net.lanranor.R.id.login_message_description, "field 'mLoginDescription'");
    view = finder.findRequiredView(source, net.lanranor.R.id.login_exhibitor_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, net.lanranor.R.id.login_exhibitor_password, "field 'mPassword'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is nulled here; a new bound field needs a matching line in both
    // methods.
    target.mOverlaid = null;
    target.mLoginButton = null;
    target.mLoginTitle = null;
    target.mPasswordHint = null;
    target.mLoginDescription = null;
    target.mPassword = null;
  }
}

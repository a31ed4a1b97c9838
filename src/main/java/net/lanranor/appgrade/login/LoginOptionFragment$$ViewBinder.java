/*
 * Binds the login choice screen's views into the fragment's fields and wires its two buttons. bind
 * finds each required view in source by id and casts it to the field's type. The visitor button's
 * click calls configLoginVisitorScreen and the exhibitor button's click calls
 * configLoginExpositorScreen. Both clicks go through debouncing listeners, so rapid taps trigger
 * one switch. unbind nulls the five fields again.
 */
package net.lanranor.appgrade.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.lanranor.lexnet.R;

public class LoginOptionFragment$$ViewBinder<T extends net.lanranor.appgrade.login.LoginOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The overlay id resolves through net.lanranor.lexnet.R while the others use net.lanranor.R.
    view = finder.findRequiredView(source, R.id.overlaid, "field 'mOverlaid'");
    target.mOverlaid = finder.castView(view, R.id.overlaid, "field 'mOverlaid'");
    // The listener below attaches to this view, the visitor button, before the variable is
    // reassigned for the exhibitor button.
    view = finder.findRequiredView(source, net.lanranor.R.id.login_button_visitor, "field 'mButtonLoginVisitor' and method 'configLoginVisitorScreen'");
    target.mButtonLoginVisitor = finder.castView(view, net.lanranor.R.id.login_button_visitor, "field 'mButtonLoginVisitor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.configLoginVisitorScreen();
      }
    });
    view = finder.findRequiredView(source, net.lanranor.R.id.login_button_exhibitor, "field 'mButtonLoginExhibitor' and method 'configLoginExpositorScreen'");
    target.mButtonLoginExhibitor = finder.castView(view, net.lanranor.R.id.login_button_exhibitor, "field 'mButtonLoginExhibitor'");
    // A separate listener instance per button keeps each click routed to its own method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.configLoginExpositorScreen();
      }
    });
    view = finder.findRequiredView(source, net.lanranor.R.id.login_message_title, "field 'mLoginMessageTitle'");
    target.mLoginMessageTitle = finder.castView(view, net.lanranor.R.id.login_message_title, "field 'mLoginMessageTitle'");
    view = finder.findRequiredView(source, net.lanranor.R.id.login_message_description, "field 'mLoginMessageDescription'");
    target.mLoginMessageDescription = finder.castView(view, net.lanranor.R.id.login_message_description, "field 'mLoginMessageDescription'");
  }

  @Override
  public void unbind(T target) {
    // These five assignments mirror the fields set in bind; a field added to one method needs
    // adding to the other.
    target.mOverlaid = null;
    target.mButtonLoginVisitor = null;
    target.mButtonLoginExhibitor = null;
    target.mLoginMessageTitle = null;
    target.mLoginMessageDescription = null;
  }
}

/*
 * Shows a splash screen, then opens the main screen, first asking for a password when the auth
 * provider says one is needed. Each onStart subscribes to needPassword. A false answer schedules
 * the startMain runnable. A true answer opens a dialog whose login result either schedules the
 * runnable too or reopens the dialog with a wrong-password title. The runnable is posted on the
 * decor view after whatever remains of a three-second minimum. onStop drops the subscription, the
 * dialog and any pending post, so leaving and returning runs the check again.
 */
package no.privotra.festival.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import javax.inject.Inject;

import no.privotra.festival.Festival;
import no.privotra.festival.Injector;
import no.privotra.festival.bl.auth.AuthProvider;
import no.privotra.festival.herkules.R;
import no.privotra.festival.ui.base.BaseActivity;
import no.privotra.festival.ui.util.DefaultObserver;
import no.privotra.festival.ui.util.SubscriptionHelper;

public class LaunchActivity extends BaseActivity {

  /**
   * Milliseconds counted from onCreate; a quick auth answer still waits out the rest of this time.
   */
  private static final long MINIMUM_SPLASH_TIME = 3000l;
  @Inject
  AuthProvider authProvider;

  @Inject
  SubscriptionHelper subscriptionHelper;

  /**
   * Set once in onCreate, so the minimum counts from creation, not from each onStart.
   */
  private long launchTime;

  /**
   * Holds the newest dialog shown; a retry replaces it, so onStop dismisses only the latest one.
   */
  private AlertDialog passwordDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Fields are injected before super.onCreate, so they are already set when base-class setup
    // runs.
    Injector.obtain().addModule(new Module()).inject(this);
    super.onCreate(savedInstanceState);
    launchTime = System.currentTimeMillis();
    setContentView(R.layout.activity_splash);
  }

  @Override
  public void onStart() {
    super.onStart();
    subscriptionHelper.subscribe(authProvider.needPassword(), new DefaultObserver<Boolean>() {
      @Override
      public void onNext(Boolean needPassword) {
        if (needPassword) {
          showPasswordDialog(R.string.dialog_enter_password);
        } else {
          startMain();
        }
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    subscriptionHelper.dispose();
    // onStart asks again, so an open password dialog is closed rather than left under the new one.
    if (passwordDialog != null) {
      passwordDialog.dismiss();
    }
    getWindow().getDecorView().removeCallbacks(startMain);
  }

  @Override
  protected int getTintColor() {
    return R.color.background;
  }

  /**
   * Schedules rather than starts: the runnable field of the same name fires after the remaining
   * splash time, and onStop can cancel it.
   */
  private void startMain() {
    getWindow().getDecorView().postDelayed(startMain, calculateRemainingSplashTime() );
  }

  /**
   * Example: an answer 1200 ms after launch gives 3000 - 1200 = 1800 ms of delay; an answer after
   * 5000 ms gives -2000, which is clamped to 0 so the post runs at once.
   */
  private long calculateRemainingSplashTime() {
    return Math.max(0l, MINIMUM_SPLASH_TIME - (System.currentTimeMillis() - launchTime));
  }

  private void showPasswordDialog(final int titleStringId) {
    AccentAlertDialog.Builder alert = new AccentAlertDialog.Builder(this);

    alert.setTitle(titleStringId);
    // Not cancelable, so only the login button closes the dialog and moves the flow on.
    alert.setCancelable(false);

    // Set an EditText view to get user input
    final EditText input = new EditText(this);
    input.setFocusable(true);
    // Combining the password variation with the text class masks the typed characters.
    input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    input.setHint(R.string.dialog_password);
    alert.setView(input);

    InputMethodManager imm = (InputMethodManager) getSystemService(
        INPUT_METHOD_SERVICE);
    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

    alert.setPositiveButton(R.string.dialog_login, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        String value = input.getText().toString();
        subscriptionHelper.subscribe(authProvider.login(value), new DefaultObserver<Boolean>() {
          @Override
          public void onNext(Boolean success) {
            if (success == true) {
              startMain();
            } else {
              // A failed login opens a fresh dialog with the wrong-password title, and that dialog
              // becomes the one onStop dismisses.
              showPasswordDialog(R.string.dialog_wrong_password);
            }
          }
        });
      }
    });

    final AlertDialog dialog = alert.create();
    // Asks for the soft keyboard whenever the dialog window gets focus.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    dialog.show();
    passwordDialog = dialog;
  }

  /**
   * Finishes the splash after starting the main screen, so pressing back there does not return
   * here.
   */
  private final Runnable startMain = new Runnable() {
    @Override
    public void run() {
      startActivity(new Intent(LaunchActivity.this, MainActivity.class));
      finish();
    }
  };

  /**
   * Empty module that only lets the shared object graph inject this activity's fields.
   */
  @dagger.Module(
      addsTo = Festival.Module.class,
      injects = LaunchActivity.class
  )
  static class Module {
  }
}

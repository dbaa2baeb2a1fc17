/*
 * Checks the password prompt on start. With no password set, the splash goes straight to
 * MainActivity. Once the server requires one, the dialog first asks for it, shows its
 * wrong-password title after an empty and a wrong entry, and opens MainActivity on the right
 * password. A later launch goes straight through without a new dialog.
 */
package no.privotra.festival.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import no.privotra.festival.AppTestCase;
import no.privotra.festival.herkules.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StartApp;

public class PasswordTest extends AppTestCase {

  @Test public void splashAsksUntilTheRightPasswordThenNeverAgain() throws Exception {
    openMain();
    // No dialog has been shown yet, so the latest is null.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    server.setPassword("herkules");
    StartApp.launch();
    enter(R.string.dialog_enter_password, "");
    enter(R.string.dialog_wrong_password, "wrong");
    AlertDialog last = enter(R.string.dialog_wrong_password, "herkules");
    assertEquals(MainActivity.class, StartApp.next().getClass());

    StartApp.launch();
    assertEquals(MainActivity.class, StartApp.next().getClass());
    // The latest dialog is still the one that took the right password, so no new prompt was built.
    assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
  }

  private AlertDialog enter(int title, String password) throws Exception {
    AlertDialog[] d = new AlertDialog[1];
    // Waits for a dialog that is showing. The title check then tells the first prompt apart from
    // the repeat after a wrong entry.
    StartApp.await(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
        && d[0].isShowing());
    assertEquals(d[0].getContext().getString(title), shadowOf(d[0]).getTitle().toString());
    ((EditText) shadowOf(d[0]).getView()).setText(password);
    d[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    return d[0];
  }
}

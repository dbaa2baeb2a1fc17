// Stand-in for the accent-themed alert dialog: a plain framework AlertDialog.Builder.
package com.negusoft.holoaccent.dialog;

import android.content.Context;

public class AccentAlertDialog {
  public static class Builder extends android.app.AlertDialog.Builder {
    public Builder(Context context) {
      super(context);
    }
  }
}

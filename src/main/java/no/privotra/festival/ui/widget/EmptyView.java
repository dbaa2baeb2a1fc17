/*
 * Switches between a loading child and a message child, and fills the message text from an error,
 * a given string or a default empty text. The three child views are looked up once in
 * onFinishInflate. The layout therefore has to contain loading, message and message_text, and the
 * display methods work only after inflation finishes.
 */
package no.privotra.festival.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import no.privotra.festival.herkules.R;

/**
 * Displays either a loading indicator or a message (error or empty).
 */
public class EmptyView extends FrameLayout {

    private View loading;
    private View message;
    private TextView messageText;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loading = findViewById(R.id.loading);
        message = findViewById(R.id.message);
        messageText = (TextView) findViewById(R.id.message_text);
    }

    public void displayLoading() {
        loading.setVisibility(VISIBLE);
        message.setVisibility(GONE);
    }

    public void displayError(Throwable cause) {
        loading.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        // The throwable's message is shown as it is, so a throwable without a message leaves the
        // text empty.
        messageText.setText(cause.getMessage());
    }

    public void displayEmpty() {
        // Passing null selects the default empty text resource.
        displayEmpty(null);
    }

    public void displayEmpty(String optionalMessage) {
        loading.setVisibility(GONE);
        message.setVisibility(VISIBLE);

        messageText.setText(optionalMessage == null ?
                getResources().getString(R.string.empty_view_empty) : optionalMessage);
    }
}

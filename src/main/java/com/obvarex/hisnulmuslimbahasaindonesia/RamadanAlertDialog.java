/*
 * A reminder dialog shows a title, message and source, and offers three actions: copy the message
 * and source to the clipboard, follow a support link, or close. The constructor inflates the
 * layout, and setAlertContent then fills the views and attaches the click handlers. Both the
 * support and close actions dismiss the dialog and store the given alert version in shared
 * preferences. The support action first hands the link to the listener, if one was given.
 */
package com.obvarex.hisnulmuslimbahasaindonesia;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class RamadanAlertDialog extends Dialog {
    /**
     * May be null; the support handler checks it before calling, so a dialog without a listener
     * still dismisses and saves the version.
     */
    private AlertActionListener listener;

    public RamadanAlertDialog(Context context, AlertActionListener listener) {
        super(context);
        this.listener = listener;
        // The title bar is hidden. It has to be requested before setContentView, because Android
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ramadan_alert);
        if (getWindow() != null) {
            // Replaces the default window background with a transparent one, so only the layout's
            // own drawing is visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Views are looked up from the content set in the constructor, so this works only after
     * construction. It needs to run before the dialog is shown for the texts and handlers to be in
     * place. The handlers capture supportLink and alertVersion.
     */
    public void setAlertContent(String title, String message, String source, String supportButtonText, String supportPrompt, final String supportLink, String closeText, final int alertVersion) {
        TextView tvTitle = findViewById(R.id.text_main_title);
        final TextView tvMessage = findViewById(R.id.text_main_message);
        Button btnSupport = findViewById(R.id.button_support);
        Button btnCopy = findViewById(R.id.button_copy);
        final TextView tvSource = findViewById(R.id.text_source);
        TextView tvSupportPrompt = findViewById(R.id.text_support_prompt);
        TextView tvClose = findViewById(R.id.button_close);
        tvTitle.setText(title);
        tvMessage.setText(message);
        tvSource.setText(source);
        tvSupportPrompt.setText(supportPrompt);
        btnSupport.setText(supportButtonText);
        tvClose.setText(closeText);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is the message, a newline, then the source: a message "A" with
                // source "B" gives "A\nB".
                String textToCopy = tvMessage.getText().toString() + "\n" + tvSource.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) RamadanAlertDialog.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Ramadan Reminder", textToCopy);
                // If no clipboard service is returned, nothing is copied and no toast appears.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(RamadanAlertDialog.this.getContext(), "Teks berhasil disalin ✅", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RamadanAlertDialog.onSupportClicked(RamadanAlertDialog.this, supportLink, alertVersion, view);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RamadanAlertDialog.onCloseClicked(RamadanAlertDialog.this, alertVersion, view);
            }
        });
        // Back presses and outside touches cannot close the dialog, so the version is saved only
        // through the support or close handlers.
        setCancelable(false);
    }

    private static void onSupportClicked(RamadanAlertDialog ramadanAlertDialog, String supportLink, int alertVersion, View view) {
        if (ramadanAlertDialog.listener != null) {
            ramadanAlertDialog.listener.onPositiveActionClicked(supportLink);
        }
        // The listener has already received the link before the dialog closes and the version is
        // stored.
        ramadanAlertDialog.dismiss();
        ramadanAlertDialog.saveAlertVersion(ramadanAlertDialog.getContext(), alertVersion);
    }

    private static void onCloseClicked(RamadanAlertDialog ramadanAlertDialog, int alertVersion, View view) {
        ramadanAlertDialog.dismiss();
        ramadanAlertDialog.saveAlertVersion(ramadanAlertDialog.getContext(), alertVersion);
    }

    // Remembers which alert version was shown so it is not shown again
    private void saveAlertVersion(Context context, int version) {
        // apply() writes in the background, so the value is in memory at once but may not be on
        // disk yet.
        SharedPreferences prefs = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("alert_version", version);
        editor.apply();
    }
}

/*
 * Shows a confirmation dialog with a title, message, image and cancel label, then reports the
 * user's choice to a ConfirmDialogListener. The constructor only stores the texts; onCreate
 * inflates the layout, fills the views and gives both buttons a click handler that routes by view
 * id. System cancellation goes through onCancel, which passes resultCode to the listener just as
 * the cancel button does, while the download button calls onDownload. The listener field must be
 * assigned before a button is pressed.
 */
package com.sydarex.emoji.keyboard.theme.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarex.emoji.keyboard.theme.R;

public final class ConfirmDialog extends Dialog implements DialogInterface.OnCancelListener {
    private Button downloadButton;
    public Button cancelButton;
    public ImageView contentImage;
    /**
     * Passed unchanged to onCancelled on both cancel paths; it starts at 0.
     */
    public int resultCode;
    public TextView contentView;
    public ConfirmDialogListener listener;
    public Context context;
    public CharSequence cancelLabel;
    public TextView titleView;
    public int imageRes;
    public String downloadUrl;
    public CharSequence message;
    public CharSequence title;

    public ConfirmDialog(Context context, String title, String message, String cancel, int imageRes) {
        super(context);
        this.resultCode = 0;
        this.context = context;
        this.title = title;
        this.message = message;
        this.cancelLabel = cancel;
        this.imageRes = imageRes;
        // Market URI whose referrer value embeds this app's package name, percent-encoded so the
        // nested ampersand and equals signs stay inside the referrer parameter.
        this.downloadUrl = "market://details?id=com.example.keyboard&referrer=utm_source%3D" + context.getPackageName() + "%26utm_medium%3Dcpc";
    }

    public final void onCancel(DialogInterface dialog) {
        // Guarded so a system cancel with no listener attached does nothing.
        if (this.listener != null) {
            this.listener.onCancelled(this.resultCode);
        }
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        this.titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        this.contentView = (TextView) findViewById(R.id.content_text);
        this.cancelButton = (Button) findViewById(R.id.dialog_cancel);
        this.downloadButton = (Button) findViewById(R.id.dialog_download);
        this.contentImage = (ImageView) findViewById(R.id.content_image);
        this.titleView.setText(this.title);
        this.contentView.setText(this.message);
        this.cancelButton.setText(this.cancelLabel);
        // imageRes must be a drawable resource id.
        this.contentImage.setImageResource(this.imageRes);
        this.downloadButton.setOnClickListener(new ButtonClickListener());
        this.cancelButton.setOnClickListener(new ButtonClickListener());
        // Registering itself here routes back-press and outside-touch cancels to onCancel, giving
        // the same callback as the cancel button.
        setOnCancelListener(this);
    }

    public interface ConfirmDialogListener {
        void onCancelled(int resultCode);

        void onDownload();
    }

    private final class ButtonClickListener implements View.OnClickListener {
        public final void onClick(View v) {
            // Both buttons share this handler class; the view id picks the callback, and any other
            // id is ignored.
            switch (v.getId()) {
                case R.id.dialog_cancel:
                    ConfirmDialog.this.listener.onCancelled(ConfirmDialog.this.resultCode);
                    return;
                case R.id.dialog_download:
                    ConfirmDialog.this.listener.onDownload();
                    return;
                default:
                    return;
            }
        }
    }
}

// Stand-in for Material Dialogs' com.afollestad.materialdialogs.MaterialDialog under its shrunk
// name f, as a real android.app.AlertDialog. f.a_2 is its Builder: c(int) content,
// d(int) positiveText, e(int) negativeText, a(f.j) onPositive, b(f.j) onNegative, c() show.
// f.j is SingleButtonCallback. The callbacks run when the buttons are pressed, then the dialog
// dismisses itself (autoDismiss).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class f extends AlertDialog {

    /** SingleButtonCallback */
    public interface j {
        void a(f dialog, b_2 which);
    }

    protected f(a_2 builder) {
        super(builder.context);
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, clickTo(builder.onPositive, b_2.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, clickTo(builder.onNegative, b_2.NEGATIVE));
        }
    }

    private DialogInterface.OnClickListener clickTo(final j callback, final b_2 action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.a(f.this, action);
                }
            }
        };
    }

    /** Builder */
    public static class a_2 {
        private final Context context;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private j onPositive;
        private j onNegative;

        public a_2(Context context) {
            this.context = context;
        }

        /** content(int) */
        public a_2 c(int textRes) {
            content = context.getText(textRes);
            return this;
        }

        /** positiveText(int) */
        public a_2 d(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        /** negativeText(int) */
        public a_2 e(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        /** onPositive */
        public a_2 a(j callback) {
            onPositive = callback;
            return this;
        }

        /** onNegative */
        public a_2 b(j callback) {
            onNegative = callback;
            return this;
        }

        /** show() */
        public f c() {
            f dialog = new f(this);
            dialog.show();
            return dialog;
        }
    }
}

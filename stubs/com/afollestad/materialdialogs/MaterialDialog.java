// Stand-in for Material Dialogs' com.afollestad.materialdialogs.MaterialDialog and its Builder, as a
// real android.app.AlertDialog, with the members the app calls. The button callbacks run when the buttons are pressed, then the dialog dismisses itself (autoDismiss).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

/**
 * Copies the builder's title, content, custom view and up to two buttons onto the platform dialog;
 * a theme other than LIGHT, or none, passes 0, which leaves the context's default alert dialog
 * theme.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context, builder.theme == Theme.LIGHT
                ? android.R.style.Theme_Material_Light_Dialog_Alert : 0);
        if (builder.title != null) {
            CharSequence title = builder.title;
            if (builder.titleColorSet) {
                SpannableString colored = new SpannableString(title);
                colored.setSpan(new ForegroundColorSpan(builder.titleColor), 0, colored.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title = colored;
            }
            setTitle(title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        customView = builder.customView;
        if (customView != null) {
            setView(customView);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, clickTo(builder.onPositive, DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, clickTo(builder.onNegative, DialogAction.NEGATIVE));
        }
    }

    private DialogInterface.OnClickListener clickTo(final SingleButtonCallback callback, final DialogAction action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
            }
        };
    }

    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private int titleColor;
        private boolean titleColorSet;
        private View customView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private Theme theme;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            titleColorSet = true;
            return this;
        }

        /**
         * Material Dialogs throws IllegalStateException from customView() when content was set
         * before it; this stub keeps both, and both are shown.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            if (wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(view);
                view = scroll;
            }
            customView = view;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder content(int textRes) {
            content = context.getText(textRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

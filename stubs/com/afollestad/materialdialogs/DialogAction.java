// Stand-in for Material Dialogs' com.afollestad.materialdialogs.DialogAction: which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}

// Stand-in for Material Dialogs' com.afollestad.materialdialogs.DialogAction under its shrunk name b.
package com.afollestad.materialdialogs;

public enum b_2 {
    POSITIVE,
    NEGATIVE
}

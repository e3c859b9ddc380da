// Stand-in for Material Dialogs' com.afollestad.materialdialogs.Theme.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT
}

// Stands in for android.support.v4.content.ContextCompat (support-v4) under the shrunk member names
// the app calls: c(context, id) = getColor, a(context, id) = getDrawable.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static Drawable a(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}

// Stands in for android.support.v4.content.ContextCompat (support-v4) under its shrunk name
// android.support.v4.a.a_2: a(context, permission) = checkSelfPermission.
package android.support.v4.a;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        if (permission == null) throw new IllegalArgumentException("permission is null");
        return context.checkSelfPermission(permission);
    }
}

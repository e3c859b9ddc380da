// Stand-in for the support library's FragmentActivity, which Glide 3.7's signatures name.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}

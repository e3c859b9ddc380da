// Stand-in for the support library's Fragment, which Glide 3.7's signatures name.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}

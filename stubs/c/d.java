// Stand-in name for Retrofit's Callback (retrofit2.Callback): a(call, response) = onResponse,
// a(call, throwable) = onFailure. Called by c.b_2 on the main looper.
package c;

public interface d<T> {
    void a(b_2<T> call, l<T> response);

    void a(b_2<T> call, Throwable t);
}

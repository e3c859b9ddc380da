// Stand-in name for Retrofit's Response: hands each call on to retrofit2.Response.
package c;

import retrofit2.Response;

public final class l<T> {
    private final Response<T> response;

    l(Response<T> response) {
        this.response = response;
    }

    /** code(). */
    public int a() {
        return response.code();
    }

    /** body(). */
    public T b() {
        return response.body();
    }
}

// Stand-in name for Retrofit's Call: hands the call on to a real retrofit2.Call (made by c.m) and
// its converter, and reports to the callback on the Android main looper, as Retrofit does on Android.
package c;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public final class b_2<T> {
    private final Call<ResponseBody> call;
    private final Converter<ResponseBody, T> converter;

    b_2(Call<ResponseBody> call, Converter<ResponseBody, T> converter) {
        this.call = call;
        this.converter = converter;
    }

    /** enqueue(callback). */
    public void a(final d<T> callback) {
        final b_2<T> self = this;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> raw) {
                final Response<T> response;
                try {
                    if (!raw.isSuccessful()) {
                        response = Response.error(raw.errorBody(), raw.raw());
                    } else {
                        ResponseBody body = raw.body();
                        // Retrofit gives no body for 204/205; the result is then null.
                        response = Response.success(body == null ? null : converter.convert(body), raw.raw());
                    }
                } catch (final Throwable t) {
                    onFailure(c, t);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(self, new l<T>(response));
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> c, final Throwable t) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(self, t);
                    }
                });
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

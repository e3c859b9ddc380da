// Stand-in name for Retrofit (retrofit2.Retrofit, builder a_2 = Retrofit.Builder). The real Retrofit
// does the HTTP and the conversion; a(Class) only reads the shrunk annotations (c.b.*) of the
// service, which Retrofit cannot see, and hands each call on to a real Retrofit call.
package c;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public final class m {

    /** The real Retrofit service every shrunk-annotated method is handed on to. */
    interface Raw {
        @GET
        Call<ResponseBody> get(@Url String url);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> form(@Url String url, @FieldMap Map<String, String> fields);
    }

    private final Retrofit retrofit;
    private final Raw raw;

    m(Retrofit retrofit) {
        this.retrofit = retrofit;
        this.raw = retrofit.create(Raw.class);
    }

    /** Retrofit.create(service). */
    public <T> T a(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return call(method, args == null ? new Object[0] : args);
                    }
                }));
    }

    private b_2<?> call(Method method, Object[] args) {
        Type body = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        Converter<ResponseBody, ?> converter = retrofit.responseBodyConverter(body, method.getAnnotations());
        c.b.f get = method.getAnnotation(c.b.f.class);
        if (get != null) {
            return new b_2<>(raw.get(get.a()), converter);
        }
        c.b.o post = method.getAnnotation(c.b.o.class);
        if (post != null && method.isAnnotationPresent(c.b.e.class)) {
            Map<String, String> fields = new LinkedHashMap<>();
            Annotation[][] params = method.getParameterAnnotations();
            for (int i = 0; i < params.length; i++) {
                for (Annotation an : params[i]) {
                    // Like Retrofit's @Field, a null value leaves the field out.
                    if (an instanceof c.b.c_2 && args[i] != null) {
                        fields.put(((c.b.c_2) an).a(), String.valueOf(args[i]));
                    }
                }
            }
            return new b_2<>(raw.form(post.a(), fields), converter);
        }
        throw new IllegalArgumentException("Service method needs @c.b.f, or @c.b.e with @c.b.o: " + method);
    }

    /** Stand-in name for Retrofit.Builder. */
    public static final class a_2 {
        private final Retrofit.Builder builder = new Retrofit.Builder();

        /** baseUrl(String). */
        public a_2 a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        /** addConverterFactory(factory). */
        public a_2 a(c.a.a.a_2 factory) {
            builder.addConverterFactory(factory.factory);
            return this;
        }

        /**
         * build(). Retrofit's callback runs on the network thread, where b_2 converts the body
         * and then posts to the main looper, as Retrofit does on Android.
         */
        public m a() {
            builder.callbackExecutor(Runnable::run);
            return new m(builder.build());
        }
    }
}

// Stand-in name for Retrofit's GsonConverterFactory: hands on to retrofit2.converter.gson.GsonConverterFactory,
// with a Gson that reads field names from the shrunk @SerializedName (com.google.a.a.c_2).
package c.a.a;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

import retrofit2.converter.gson.GsonConverterFactory;

public final class a_2 {
    /** The real factory, handed to Retrofit by c.m.a_2. */
    public final GsonConverterFactory factory;

    private a_2(GsonConverterFactory factory) {
        this.factory = factory;
    }

    /** create(). */
    public static a_2 a() {
        return new a_2(GsonConverterFactory.create(new GsonBuilder()
                .setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public String translateName(Field f) {
                        com.google.a.a.c_2 name = f.getAnnotation(com.google.a.a.c_2.class);
                        return name != null ? name.a() : FieldNamingPolicy.IDENTITY.translateName(f);
                    }
                })
                .create()));
    }
}

// Stand-in name for Retrofit's @GET (retrofit2.http.GET): read by c.m, which hands the call on to a
// real Retrofit GET. a() = value(), a relative path.
package c.b;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface f {
    String a();
}

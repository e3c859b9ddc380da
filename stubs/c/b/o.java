// Stand-in name for Retrofit's @POST (retrofit2.http.POST): read by c.m, which hands the call on to a
// real Retrofit POST. a() = value(), a relative path.
package c.b;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface o {
    String a();
}

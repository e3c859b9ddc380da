// Stand-in name for Retrofit's @Field (retrofit2.http.Field): read by c.m, which hands the values on
// to a real Retrofit form request. a() = value(), the form field name.
package c.b;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface c_2 {
    String a();
}

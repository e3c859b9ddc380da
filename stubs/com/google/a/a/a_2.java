// Stand-in name for Gson's @Expose. A marker only: the app's Gson (c.a.a.a_2) is built without
// excludeFieldsWithoutExposeAnnotation(), so, as with the real @Expose there, it changes nothing.
package com.google.a.a;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a_2 {
}

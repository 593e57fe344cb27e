// Stand-in for the handler annotation of an outside event bus (see O00000o0).
package org.greenrobot.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface O0000o0 {
    ThreadMode O000000o() default ThreadMode.POSTING;
}

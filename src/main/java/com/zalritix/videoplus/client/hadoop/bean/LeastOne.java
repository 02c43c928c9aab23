/*
 * Marks String fields of which at least one must be non-empty; IEvent.check reads it at runtime by
 * reflection.
 */
package com.zalritix.videoplus.client.hadoop.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface LeastOne {
}

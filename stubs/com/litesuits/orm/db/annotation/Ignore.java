package com.litesuits.orm.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stands in for LiteOrm's @Ignore (a jar no registry serves): the field is not stored.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {
}

package com.litesuits.orm.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stands in for LiteOrm's @Table (a jar no registry serves): names the table a class is stored in.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String value();
}

package com.litesuits.orm.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stands in for LiteOrm's @Column (a jar no registry serves): names the column a field is stored in.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String value();
}

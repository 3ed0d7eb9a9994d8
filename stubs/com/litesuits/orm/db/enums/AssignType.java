package com.litesuits.orm.db.enums;

/**
 * Stands in for LiteOrm's AssignType (a jar no registry serves): how a primary key gets its value.
 */
public enum AssignType {
    /** The database assigns the next key when the row is first saved with key 0. */
    AUTO_INCREMENT
}

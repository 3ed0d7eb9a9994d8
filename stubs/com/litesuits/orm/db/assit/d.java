package com.litesuits.orm.db.assit;

/**
 * Stands in for LiteOrm's QueryBuilder (a jar no registry serves), under the obfuscated name the
 * module uses: the class to read and an optional where on one column.
 */
public class d<T> {
    public final Class<T> claxx;
    public String where;
    public String[] whereArgs;

    public d(Class<T> claxx) {
        this.claxx = claxx;
    }

    /**
     * whereEquals: keeps the rows whose column equals the value, bound as a parameter.
     */
    public d<T> a(String column, Object value) {
        where = "\"" + column + "\"=?";
        whereArgs = new String[]{String.valueOf(value)};
        return this;
    }
}

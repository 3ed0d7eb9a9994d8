package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.f;

/**
 * Stands in for LiteOrm's DataBaseConfig (a jar no registry serves), under the obfuscated names the
 * module uses: the database's name, its version {@code d} and its upgrade listener {@code e}.
 */
public class b_2 {
    public final Context context;
    public final String name;
    public int d = 1;
    public f.a e;

    public b_2(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }
}

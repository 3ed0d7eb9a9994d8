package com.litesuits.orm.db.assit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stands in for LiteOrm's SQLiteHelper (a jar no registry serves), under the obfuscated name the
 * module uses: opens the database and hands a version upgrade to its listener {@link a}. It creates
 * no tables; the ORM makes each one on first use.
 */
public class f extends SQLiteOpenHelper {
    private final a listener;

    public f(Context context, String name, int version, a listener) {
        super(context, name, null, version);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (listener != null) {
            listener.onUpdate(db, oldVersion, newVersion);
        }
    }

    /**
     * SQLiteHelper.OnUpdateListener.
     */
    public interface a {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}

/*
 * Opens the bundled autobuses.db through SQLiteAssetHelper at version 5 and turns foreign key
 * enforcement on at each open. It offers raw SQL execution, raw queries and a reset that deletes
 * all paradas rows. It also acts as a Dagger module that provides itself as a singleton.
 */
package lorvano.santiagobus.dataBase;

import lorvano.santiagobus.model.Linea;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SqliteAssets extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "autobuses.db";

    private static final int DATABASE_VERSION = 5;

    public SqliteAssets(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void updateDB(String query) {
        SQLiteDatabase mSQLiteDatabase = getReadableDatabase();
        try {
            mSQLiteDatabase.execSQL(query);
            mSQLiteDatabase.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned Cursor is open; the caller must close it.
     */
    public Cursor consulta(String query) {
        return getReadableDatabase().rawQuery(query, null);
    }

    public Linea linea(String query) {
        getReadableDatabase().rawQuery(query, null).close();
        return null;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    public void dbReset() {
        SQLiteDatabase db = getWritableDatabase();
        // Foreign keys are turned off on this connection first, so rows referencing paradas do not
        // block the delete; onOpen turns them back on at the next open.
        db.execSQL("PRAGMA foreign_keys=OFF");
        db.delete("paradas", null, null);
        db.close();
    }

    @Provides
    @Singleton
    public SqliteAssets getInstance() {
        return this;
    }
}

package lorvano.santiagobus.dao;

import lorvano.santiagobus.App;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.Linea;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LineasDAOImpl implements LineasDAO {

    private Context mContext;

    public LineasDAOImpl(Context context) {
        mContext = context;
    }

    @Override
    public ArrayList<Linea> getLineas() {
        ArrayList<Linea> lineaArrayList = new ArrayList<>();

        // Each call closes the SqliteAssets it obtains, which is the shared instance.
        SqliteAssets db = App.globals(mContext).getSqliteAssets();
        Cursor cursor = db.consulta("select linea,descripcion,color from lineas;");
        // Columns are read by position in the order linea, descripcion, color.
        while (cursor.moveToNext())
            lineaArrayList.add(new Linea(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        cursor.close();
        db.close();

        return lineaArrayList;
    }

    @Override
    public String getInfoParada(String codigo){
        SqliteAssets db = App.globals(mContext).getSqliteAssets();
        String[] projection = {
                "informacion"
        };

        SQLiteDatabase writableDB = db.getReadableDatabase();

        // The value is bound to the "?" rather than concatenated.
        Cursor cursor = writableDB.query(
                "lineas",  // The table to query

                projection,            // The array of columns to return (pass null to get all)
                "linea=?",              // The columns for the WHERE clause
                new String[]{codigo},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        // Only the first matching row is used. With no match, getString throws
        // CursorIndexOutOfBoundsException.
        cursor.moveToNext();
        String r = cursor.getString(cursor.getColumnIndex("informacion"));
        cursor.close();
        db.close();

        return r;
    }
}

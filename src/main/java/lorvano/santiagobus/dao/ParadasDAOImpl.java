/*
 * Reads and rebuilds the paradas table, which holds one row per stop for each line and direction
 * written by insertDataLine. lineasParada is not filled on insert; updatelineas_parada later
 * writes into every row the distinct lines serving that stop code. The SqliteAssets instance is
 * taken from the app globals at construction, though several methods fetch it again, and every
 * method closes it before returning.
 */
package lorvano.santiagobus.dao;

import lorvano.santiagobus.App;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.model.Parada;
import lorvano.santiagobus.model.Trayecto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class ParadasDAOImpl implements ParadasDAO {
    private final Context mContext;
    private final SqliteAssets db;

    public ParadasDAOImpl(Context mContext) {
        this.mContext = mContext;
        this.db = App.globals(mContext).getSqliteAssets();
    }

    @Override
    public Parada stopBycode(int codigo) {
        // The returned handle is discarded; the query runs through consulta on the same
        // SqliteAssets.
        this.db.getReadableDatabase();
        // GROUP BY collapses a code's several rows (one per line and direction). If nothing
        // matches, the loop never runs and null is returned.
        Cursor cursor = this.db.consulta("SELECT *  FROM paradas p WHERE p.codigo = " + codigo + " GROUP BY p.codigo");

        Parada p = null;
        while (cursor.moveToNext()) {
            try {
                p = new Parada(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("linea")), null, cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getInt(cursor.getColumnIndex("color")), cursor.getString(cursor.getColumnIndex("lineasParada")));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        this.db.close();

        return p;
    }

    @Override
    public ArrayList<Parada> stopBycodeAndDirection(String idAvuelta, String linea) {
        // Columns are read by position (1, 2, 4, 8, 5, 6, 7), so changing the paradas column order
        // changes what each Parada receives.
        Cursor cursor = this.db.consulta("select * from paradas where idavuelta='" + idAvuelta + "' and linea='" + linea + "'");
        ArrayList<Parada> paradaArrayList = new ArrayList<>();
        while (cursor.moveToNext())
            paradaArrayList.add(new Parada(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(4),
                    cursor.getString(8),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getInt(7)));

        cursor.close();
        this.db.close();

        return paradaArrayList;
    }

    @Override
    public void updatelineas_parada() {
        String query = "update paradas \n" +
                "set lineasParada =(SELECT  group_concat(distinct(pa.linea) )\n" +
                "  FROM paradas pa\n" +
                "  where pa.codigo = paradas.codigo\n" +
                "   GROUP BY codigo)";
        executeOnDB(query);
    }

    @Override
    public void executeOnDB(String query) {
        SqliteAssets db = App.globals(mContext).getSqliteAssets();
        db.getWritableDatabase();
        db.updateDB(query);
        db.close();
    }

    @Override
    public String getTotalParadas() {
        SqliteAssets db = App.globals(mContext).getSqliteAssets();
        db.getReadableDatabase();
        // Counts distinct codes rather than rows, since one stop appears once per line and
        // direction. The count is returned as a string.
        Cursor c = db.consulta("select count(distinct(codigo)) from  paradas");
        c.moveToNext();
        String total = c.getString(0);

        c.close();
        db.close();
        return total;
    }

    @Override
    public void resetDB() {
        SqliteAssets db = App.globals(mContext).getSqliteAssets();
        db.getWritableDatabase();
        db.dbReset();
        db.close();
    }

    @Override
    public void insertDataLine(Linea linea) {
        ColorGenerator generator = ColorGenerator.MATERIAL;

        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values;
        // The stop inserts and the lineas update form one transaction, committed at
        // setTransactionSuccessful.
        db.beginTransaction();
        for (Trayecto trayecto : linea.getTrayectos()) {

            // There is one ContentValues per route: idavuelta and linea stay fixed while the stop
            // fields are overwritten before each insert.
            values = new ContentValues();
            values.put("idavuelta", trayecto.getSentido());
            // replace drops every "L", turning "L5" into "5"; the lineas update below uses the
            // same conversion.
            values.put("linea", linea.getSinoptico().replace("L", ""));
            for (int i = 0; i < trayecto.getParadas().size(); i++) {
                values.put("codigo", trayecto.getParadas().get(i).getCodigo());
                values.put("nombre", trayecto.getParadas().get(i).getNombre());
                values.put("latitud", trayecto.getParadas().get(i).getCoordenadas().getLatitud());
                values.put("longitud", trayecto.getParadas().get(i).getCoordenadas().getLongitud());
                // Each inserted row draws a fresh random colour, so the same stop code can carry
                // different colours on different lines.
                values.put("color", generator.getRandomColor());

                db.insert("paradas", null, values);
            }
        }
        // Set new value
        try {
            values = new ContentValues();
            values.put("informacion", linea.getInformacion());

            // Which row to update, based on the line
            String selection = "linea=?";
            db.update(
                    "lineas",
                    values,
                    selection,
                    new String[]{linea.getSinoptico().replace("L", "")});
        } catch (Exception err) {
            Log.d("ParadasDAOImpl", Log.getStackTraceString(err));
        }

        // This is reached even when the lineas update threw, because that error is only logged, so
        // the inserted stops are still committed.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // Closes both the SQLiteDatabase handle and the SqliteAssets helper.
        this.db.close();
    }
}

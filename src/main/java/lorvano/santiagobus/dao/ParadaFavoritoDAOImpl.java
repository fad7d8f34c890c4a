/*
 * Stores favourite stops in parada_favorita (stop code, nickname apodo, color, orden) and the
 * lines picked for each favourite in linea_favorita, linked by id_parada_favorita. Read queries
 * join paradas by codigo to add the stop name and its lineasParada list, and the list methods
 * attach each favourite's LineaFavorita rows. Each method closes the database it is given before
 * returning. For that reason the nested getLineasPorParadaFavorita calls are handed a database
 * fetched again from the app's SqliteAssets.
 */
package lorvano.santiagobus.dao;

import lorvano.santiagobus.App;
import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class ParadaFavoritoDAOImpl implements ParadaFavoritoDAO {
    private final String NAMETABLE = "parada_favorita";
    private final String NAMETABLESTOPLINE = "linea_favorita";

    public ParadaFavoritoDAOImpl() {
    }

    @Override
    public ArrayList<Parada_Favorita> getParadasFavoritas( SQLiteDatabase db,Context mContext) {
        ArrayList<Parada_Favorita> listaParadas= new ArrayList<>();
        // p.lineasParada is selected twice (columns 1 and 6). GROUP BY p.codigo folds the joined
        // paradas rows down to one per stop code, and ORDER BY pf.orden returns favourites in the
        // order updateOrder stores.
        String query = "select pf.id, p.lineasParada, p.codigo,p.nombre,pf.apodo,pf.color, p.lineasParada \n" +
                "from parada_favorita pf inner join paradas p on pf.codigo=p.codigo group by p.codigo \n" +
                "order by pf.orden";
        Cursor c = db.rawQuery(query,null);

        while (c.moveToNext()){
            // Arguments are taken as columns 0, 1, 3, 2, 4, 5, 6, so the name (index 3) is passed
            // before the code (index 2).
            Parada_Favorita p = new Parada_Favorita(c.getInt(0),c.getString(1),c.getString(3),
                    c.getString(2),c.getString(4),c.getInt(5),c.getString(6),0);
            p.setLineaFavoritaList(
                    getLineasPorParadaFavorita(c.getInt(0),
                            App.globals(mContext).getSqliteAssets().getReadableDatabase()));
            listaParadas.add(p);
        }

        c.close();
        db.close();

        return listaParadas;
    }

    @Override
    public Parada_Favorita getParadaFavorita(SQLiteDatabase db, int codigo) {
        String query = "select pf.id, p.lineasParada, p.codigo,p.nombre,pf.apodo,pf.color, p.lineasParada \n" +
                " from parada_favorita pf inner join paradas p on pf.codigo=p.codigo"+
                " where p.codigo = "+String.valueOf(codigo)+" group by p.codigo \n" +
                " order by pf.orden";
        Cursor c = db.rawQuery(query,null);

        // When no row matches, moveToNext leaves the cursor past the end, and the first getInt
        // below throws the caught CursorIndexOutOfBoundsException.
        c.moveToNext();

        Parada_Favorita p = null;
        try{
            p = new Parada_Favorita(c.getInt(0),c.getString(1),c.getString(3),
                    c.getString(2),c.getString(4),c.getInt(5),c.getString(6) ,99);

        }catch (CursorIndexOutOfBoundsException e){
            // No favourite stop with this code: return null
        }finally{
            // Runs on both the found and the not-found paths, so the cursor and the database are
            // closed either way.
            c.close();
            db.close();
        }
        return p;
    }

    @Override
    public Parada_Favorita ultimaParadaFavorita(Context mContext, SQLiteDatabase db,int i) {
        // Returns the row with the highest pf.id, and the caller's i is passed through as the last
        // constructor argument. With no favourites the cursor is empty and c.getInt throws
        // CursorIndexOutOfBoundsException, since nothing here catches it.
        String query = "select pf.id, p.lineasParada, p.codigo,p.nombre,pf.apodo,pf.color, p.lineasParada\n" +
                "from parada_favorita pf inner join paradas p on pf.codigo=p.codigo order by pf.id desc limit 1";
        Cursor c = db.rawQuery(query,null);

        c.moveToNext();

        Parada_Favorita p = new Parada_Favorita(c.getInt(0),c.getString(1),c.getString(3),
                c.getString(2),c.getString(4),c.getInt(5),c.getString(6) ,i);
        p.setLineaFavoritaList(
                getLineasPorParadaFavorita(c.getInt(0),
                        App.globals(mContext).getSqliteAssets().getReadableDatabase()));
        c.close();
        db.close();

        return p;
    }


    @Override
    public void eliminarParadaPorId(SQLiteDatabase db, int id) {
        // Only the parada_favorita row is deleted here; linea_favorita rows pointing at it are
        // deleted through eliminarLineasDeParada.
        db.delete(NAMETABLE, "id="+String.valueOf(id), null);
        db.close();
    }

    @Override
    public void eliminarLineaPorId(SQLiteDatabase db, int id) {
        db.delete(NAMETABLESTOPLINE,"id=?",new String[]{String.valueOf(id)});
        db.close();
    }

    @Override
    public int eliminarLineasDeParada(SQLiteDatabase db, int idParadaFavorita, int id) {
        // Returns the number of linea_favorita rows deleted, e.g. 3 when three lines were saved
        // for this favourite.
        int c = db.delete(NAMETABLESTOPLINE,"id_parada_favorita="+String.valueOf(idParadaFavorita),null);
        db.close();
        return c;
    }

    @Override
    public void setColorParadaFavorita(SQLiteDatabase db, int color, int idParadaFavorita) {
        ContentValues cv = new ContentValues();
        cv.put("color",color);
        db.update(NAMETABLE,cv,"id="+String.valueOf(idParadaFavorita),null);
        db.close();
    }

    @Override
    public void setDescripcion(SQLiteDatabase db, String descripcion,int idParadaFavorita) {
        ContentValues cv = new ContentValues();
        cv.put("apodo",descripcion);
        db.update(NAMETABLE,cv,"id="+String.valueOf(idParadaFavorita),null);
        db.close();
    }

    @Override
    public void updateOrder(SQLiteDatabase db, ArrayList<Parada_Favorita> parada_favoritaArrayList) {
        // orden becomes the list position: for a list holding ids 7 then 3, row 7 gets orden 0 and
        // row 3 gets orden 1.
        int i=0;
        ContentValues cv;
        for(Parada_Favorita aux: parada_favoritaArrayList){
            try{
                cv = new ContentValues();
                cv.put("orden",i);
                db.update(NAMETABLE,cv,"id="+String.valueOf(aux.getId()),null);
                i++;
            }catch (ClassCastException e){
                e.printStackTrace();
            }
        }
        db.close();
    }

    @Override
    public int saveLineFavorite(int idParadaFavorita, String linea, SQLiteDatabase db) {

        ContentValues cv = new ContentValues();
        cv.put("id_parada_favorita",idParadaFavorita);
        cv.put("linea",linea);
        // insert returns the new row id, or -1 on failure, and the long is narrowed to int.
        int id = (int) db.insert(NAMETABLESTOPLINE,null,cv);
        db.close();
        return id;
    }

    @Override
    public ArrayList<LineaFavorita> getLineasPorParadaFavorita(int idParadaFavorita, SQLiteDatabase db) {
        // The join brings the favourite's stop code and colour into each LineaFavorita. There is
        // no ORDER BY, so rows come in whatever order SQLite yields.
        String query = "SELECT lp.id,lp.id_parada_favorita,lp.linea,pf.codigo,pf.color\n" +
                "  FROM linea_favorita lp inner join parada_favorita pf on lp.id_parada_favorita=pf.id where id_parada_favorita = " +
                String.valueOf(idParadaFavorita);
        ArrayList<LineaFavorita> listaFavoritos= new ArrayList<>();
        Cursor c = db.rawQuery(query, null);
        while(c.moveToNext()){

            listaFavoritos.add(new LineaFavorita(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getInt(4)));
        }
        c.close();
        db.close();
        return listaFavoritos;
    }

    @Override
    public int totalLineForStop(int id, SQLiteDatabase db) {
        String query = "select count(*) from linea_favorita where id_parada_favorita ="+id;
        // simpleQueryForLong reads the single count value, which is 0 when the favourite has no
        // saved lines.
        SQLiteStatement s = db.compileStatement(query);
        int r = (int) s.simpleQueryForLong();
        s.close();
        db.close();
        return r;
    }

    @Override
    public int anadeParada(SQLiteDatabase db, String codigo, String apodo,int color, int orden) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("codigo", codigo);
        try {
            // An empty nickname is stored as NULL. A null nickname makes length() throw, and the
            // catch also turns that into NULL, so "" and null end up the same.
            contentValues.put("apodo", apodo.length() == 0 ? null : apodo);
        } catch (NullPointerException e) {
            contentValues.put("apodo", (String) null);
        }
        contentValues.put("color", color);
        contentValues.put("orden", orden);

        long c = db.insert(NAMETABLE, null, contentValues);
        db.close();

        return (int) c;
    }

    @Override
    public void importarFavorito(ArrayList<Parada_Favorita> parada_favoritaArrayList, SQLiteDatabase db) {
        ContentValues cv;
        // Each favourite gets its own insert of code, nickname and colour only; orden is not set,
        // and no transaction groups the inserts.
        for (Parada_Favorita aux : parada_favoritaArrayList) {
            cv = new ContentValues();
            cv.put("codigo", aux.getCodigo());
            cv.put("apodo", aux.getApodo());
            cv.put("color", aux.getColor());
            db.insert(NAMETABLE, null, cv);
        }
        db.close();
    }
}

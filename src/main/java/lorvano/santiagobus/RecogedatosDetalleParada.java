/*
 * Opens the schedule of one stop, identified by the "codigo" extra, with an optional "color" extra
 * that defaults to 0. Before handing both to Frag_Horario_paradav2, it looks up the stop's name in
 * the bundled SQLite data for the action bar subtitle, and titles the screen with the stop label
 * plus the code.
 */
package lorvano.santiagobus;

import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.view.fragment.Frag_Horario_paradav2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RecogedatosDetalleParada extends AppCompatActivity {

    /**
     * Starts empty, so a stop with no matching row gets an empty subtitle.
     */
    private String subtitulo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prueba_detalle_parada);
        Bundle extras = getIntent().getExtras();
        String codigo = extras.getString("codigo");
        int color = extras.getInt("color", 0);

        SqliteAssets db = App.globals(this).getSqliteAssets();
        // Se escapan las comillas para no romper la consulta
        String codigoSql = String.valueOf(codigo).replace("'", "''");
        Cursor c = db.consulta("Select distinct(nombre),color from paradas where codigo='" + codigoSql + "'");
        // Only the name column is read, and when several rows match, the last one read wins.
        while (c.moveToNext()) {
            subtitulo = c.getString(0);
        }

        c.close();
        // The cursor is closed before the database, and both before any view work.
        db.close();

        final ActionBar actionBar = getSupportActionBar();
        setTitle(getString(R.string.parada) + codigo);
        actionBar.setSubtitle(subtitulo);

        Frag_Horario_paradav2 frag_horario_paradav2 = Frag_Horario_paradav2.newInstance(codigo, color);
        getSupportFragmentManager().beginTransaction().add(R.id.main_view, frag_horario_paradav2).commit();

    }

    //Método para aplicar la fuente personalizada

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


}

/*
 * Shows the details of one bus stop. onCreate reads the stop code from the intent extras and looks
 * up the stop's name and color in the SQLite assets. It uses them for the action bar title and
 * subtitle, then hosts a schedule fragment for that code. The options menu shows a star that
 * switches the stop in or out of favorites through Dom. The fields parada, subtitulo and color are
 * filled in onCreate and then used by the menu handlers, so onCreate must run before those
 * handlers.
 */
package lorvano.santiagobus;

import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.support.Dom;
import lorvano.santiagobus.view.fragment.Frag_Horario_paradav2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Detalle_parada extends AppCompatActivity {
    /**
     * parada holds the stop code. subtitulo starts empty, so if the query returns no rows the
     * action bar subtitle stays blank.
     */
    private String parada, subtitulo = "";
    private Dom dom;
    /**
     * favorito tracks whether the star is currently shown filled. onCreateOptionsMenu can only set
     * it to true, and each tap on the star flips it.
     */
    private Boolean favorito = false;
    /**
     * The menu is kept so that onOptionsItemSelected can swap the icon of item 0 later.
     */
    private Menu menu;
    /**
     * color stays 0 when no row matches the code. It is saved with a favorite as a decimal string.
     */
    private int color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_parada);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, parada stays null and String.valueOf turns it into the text "null".
            // The query then looks for code 'null'.
            parada = extras.getString("parada");
        }

        SqliteAssets ssq = App.globals(this).getSqliteAssets();

        // Quotes in the stop code are doubled so they cannot break out of the SQL literal
        Cursor c = ssq.consulta("Select distinct(nombre),color from paradas where codigo='"
                + String.valueOf(parada).replace("'", "''") + "'");
        // When several rows come back, each one overwrites the last, so the final row's name and
        // color are the ones kept.
        while (c.moveToNext()) {
            subtitulo = c.getString(0);
            color = c.getInt(1);
        }
        c.close();
        ssq.close();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(subtitulo);
        // The stop code is appended straight after the string resource, with no separator added
        // here.
        setTitle(getString(R.string.parada) + parada);

        Frag_Horario_paradav2 frag_Horario_parada = new Frag_Horario_paradav2();
        Bundle bundle = new Bundle();//instancio un bundle
        // The fragment reads the stop code under "codigo" and the looked-up name under
        // "nombreParada".
        bundle.putString("codigo", parada);
        bundle.putString("nombreParada", subtitulo);
        frag_Horario_parada.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmant_HorarioParada, frag_Horario_parada).commit();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detalle_parada, menu);

        // Dom and the stored menu reference are set up only on the first call for this activity
        // instance.
        if (dom == null) {
            dom = new Dom(this);
            this.menu = menu;
        }

        // A stop that is already a favorite gets the filled star. Otherwise the menu's default
        // icon stays and favorito keeps its previous value.
        if (dom.paradaFavorita(parada)) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_star_10));
            favorito = true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;
            case R.id.favoritos:
                if (favorito) {
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(getApplication(), R.drawable.ic_action_star_0));
                    dom.eliminaParada(parada);
                    favorito = false;
                } else {
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(getApplication(), R.drawable.ic_action_star_10));
                    dom.añadeParada(parada, subtitulo, "", String.valueOf(color));
                    favorito = true;

                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stop code is saved so it survives recreation. onRestoreInstanceState runs after
        // onCreate, so it sets parada only after the lookup has already used the extras.
        outState.putString("parada", parada);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        parada = savedInstanceState.getString("parada");
    }
}

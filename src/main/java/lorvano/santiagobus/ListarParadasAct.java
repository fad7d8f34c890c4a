/*
 * Hosts the stop search fragment and passes the caller's intent flags on as fragment arguments.
 * When the fragment reports a chosen stop through seleccionado, the activity returns the stop's
 * data to the caller with RESULT_OK and closes.
 */
package lorvano.santiagobus;

import lorvano.santiagobus.view.fragment.Frag_BuscarParada;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ListarParadasAct extends AppCompatActivity implements Frag_BuscarParada.Comunicacion
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_frag__buscar_parada);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Each try block is skipped once getExtras() returns null and the NullPointerException is
        // swallowed. With no extras the bundle ends up holding only scroll=true, because
        // getBooleanExtra works before the third block fails. With extras, the third block
        // overwrites "scroll", using true when the key is absent, and it writes "excludeStops"
        // alongside the earlier "excluleStops" key.
        try {
            bundle.putBoolean("vista", getIntent().getExtras().getBoolean("vista"));
            bundle.putBoolean("excluleStops", false);
        }catch (NullPointerException e){}
        try {
            bundle.putBoolean("scroll", getIntent().getExtras().getBoolean("scroll"));
            bundle.putBoolean("excluleStops", false);
        }catch (NullPointerException e){}
        try {
            bundle.putBoolean("scroll", getIntent().getBooleanExtra("scroll", true));
            bundle.putBoolean("excludeStops", getIntent().getExtras().getBoolean("excludeStops"));
        }catch (NullPointerException e){}
        Frag_BuscarParada buscarParada=new Frag_BuscarParada();
        buscarParada.setArguments(bundle);
        transaction.replace(R.id.mainContent,buscarParada).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_listas_paradas, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id  = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                this.finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void seleccionado(String parada,String latitud,String longitud,String codigo,int color)
    {
        // The caller reads the result under the keys codigo, parada, latitud, longitud and color.
        Intent datos = new Intent();
        datos.putExtra("codigo",codigo);
        datos.putExtra("parada",parada);
        datos.putExtra("latitud",latitud);
        datos.putExtra("longitud",longitud);
        datos.putExtra("color",color);
        setResult(RESULT_OK,datos);
        this.finish();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // finish comes before the transition override, as in the home-button path.
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }
}

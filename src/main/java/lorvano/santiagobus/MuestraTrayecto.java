/*
 * Shows either a route or one line's schedule in a single container, chosen from the launching
 * intent's extras. With a "linea" extra it shows Frag_Horario_linea for that line. Without one it
 * copies the six route extras into fields and shows Frag_02_TrayectoMuestra, which gets no
 * arguments, so the route data is reachable only through the getters here. The content view is set
 * first because both branches place their fragment in its contenedorTrayecto view.
 */
package lorvano.santiagobus;

import lorvano.santiagobus.view.fragment.Frag_02_TrayectoMuestra;
import lorvano.santiagobus.view.fragment.Frag_Horario_linea;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity para mostrar un horario o un trayecto según los parámetros pasados por el intent
 *
 */
public class MuestraTrayecto extends AppCompatActivity {

    /**
     * Filled only on the route branch of onCreate, so on the schedule branch every getter returns
     * null.
     */
    private String desdeLatitud, desdeLongitud, hastaLatitud, hastaLongitud, origen, destino;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_frag_trayectos);
        Bundle bundle = getIntent().getExtras();
        // The catch below doubles as the schedule branch and is entered through the exception
        // thrown on purpose. The route setup after it runs only when "linea" is absent.
        try {
            // Si llega una línea se salta al horario de la línea
            if (bundle.getString("linea") != null)
                throw new NullPointerException("provocada");
            desdeLatitud = bundle.getString("desdeLatitud");
            desdeLongitud = bundle.getString("desdeLongitud");
            hastaLatitud = bundle.getString("hastaLatitud");
            hastaLongitud = bundle.getString("hastaLongitud");
            origen = bundle.getString("origen");
            destino = bundle.getString("destino");
            // The fragment is created without arguments. Replace swaps out any fragment the
            // container already holds.
            Frag_02_TrayectoMuestra frag_trayecto = new Frag_02_TrayectoMuestra();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.contenedorTrayecto, frag_trayecto);
            fragmentTransaction.commit();

        } catch (NullPointerException e) {
            String linea = bundle.getString("linea");
            // The line is appended to the label with no space added, e.g. the label followed
            // directly by "5".
            this.setTitle(getString(R.string.horariolinea) + linea);
            Frag_Horario_linea frag_horario_lineav2 = new Frag_Horario_linea();
            Bundle bundle1 = new Bundle();
            bundle1.putString("linea", linea);
            frag_horario_lineav2.setArguments(bundle1);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.contenedorTrayecto, frag_horario_lineav2);
            fragmentTransaction.commit();
            // On the schedule path this prints the trace of the deliberate exception.
            e.printStackTrace();
        }

    }

    public String getDesdeLatitud() {
        return desdeLatitud;
    }

    public String getDesdeLongitud() {
        return desdeLongitud;
    }

    public String getHastaLatitud() {
        return hastaLatitud;
    }

    public String getHastaLongitud() {
        return hastaLongitud;
    }

    public String getOrigen() {
        return origen;
    }

    public String getDestino() {
        return destino;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow acts as back, then plays the slide-right animation for leaving the screen.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Wraps the base context with Calligraphy so views inflated here use the custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

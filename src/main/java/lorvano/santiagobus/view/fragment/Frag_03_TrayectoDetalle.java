/*
 * Shows the detail of one route passed as a Parcelable argument: origin and destination from the
 * host, the number of steps, a summary with description, first bus time and cost, and a list of
 * the steps. It needs its arguments set and must be hosted by MuestraTrayecto.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.MuestraTrayecto;
import lorvano.santiagobus.R;
import lorvano.santiagobus.adapter.AdaptaTrayectosDetalle;
import lorvano.santiagobus.model.Trayecto_llevame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Steps of one route (argument "trayecto"), under its summary. Uses the layout of the route list.
 */
public class Frag_03_TrayectoDetalle extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frag__muestra_ruta2, container, false);
        // The arguments must carry "trayecto"; otherwise trayecto is null and the step count below
        // throws.
        Trayecto_llevame trayecto = getArguments().getParcelable("trayecto");
        // This cast fails under any other host activity.
        MuestraTrayecto muestraTrayecto = (MuestraTrayecto) getActivity();
        ((TextView) view.findViewById(R.id.textView4)).setText(muestraTrayecto.getOrigen());
        ((TextView) view.findViewById(R.id.textView5)).setText(muestraTrayecto.getDestino());
        ((TextView) view.findViewById(R.id.numeroTrayectos)).setText(getString(R.string.paradasTrayecto) + trayecto.getPasoArrayList().size());
        ((TextView) view.findViewById(R.id.txtDetalleTrayecto)).setText(trayecto.getDescripcion() + "\n"
                + getString(R.string.llegadasdelbusalas) + " " + trayecto.getHoraPrimerBus() + "\n" + trayecto.getCoste());
        view.findViewById(R.id.detalleTrayecto).setVisibility(View.VISIBLE);
        ((ListView) view.findViewById(R.id.rvLicense)).setAdapter(new AdaptaTrayectosDetalle(trayecto, getActivity()));
        return view;
    }
}

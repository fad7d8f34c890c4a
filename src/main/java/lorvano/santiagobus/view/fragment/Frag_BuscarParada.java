/*
 * Loads stops from the bundled database into a filterable list. A tapped stop goes either to the
 * host activity or to the stop detail screen. The "excludeStops" argument switches to the query
 * Config.consultaParadasWidgetExcludoStopsFavorite. A text watcher passes the field's full text to
 * the adapter filter on every change.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.RecogedatosDetalleParada;
import lorvano.santiagobus.adapter.Adapta_Paradas;
import lorvano.santiagobus.config.Config;
import lorvano.santiagobus.model.Parada;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists every stop once, filtered by name or code as the user types. A tapped stop goes to the hosting activity when it
 * implements Comunicacion (the stop picker); otherwise its detail opens.
 */
public class Frag_BuscarParada extends Fragment {

    /**
     * A host activity implements this to get the chosen stop back instead of opening its detail.
     * Latitude and longitude travel as the strings stored in Parada.
     */
    public interface Comunicacion {
        void seleccionado(String parada, String latitud, String longitud, String codigo, int color);
    }

    public static Frag_BuscarParada newInstance() {
        return new Frag_BuscarParada();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buscar_parada, container, false);
        getActivity().setTitle(getString(R.string.buscar));

        // With no arguments, or no such key, this is false, so the full query is used.
        boolean excludeStops = getArguments() != null && getArguments().getBoolean("excludeStops");
        Cursor c = App.globals(getActivity()).getSqliteAssets()
                .consulta(excludeStops ? Config.consultaParadasWidgetExcludoStopsFavorite : Config.consultaParadasWidget);
        ArrayList<Parada> paradas = new ArrayList<>();
        // Columns: codigo, nombre, latitud, longitud, linea, color, lineasParada. The row shows all the stop's lines.
        while (c.moveToNext()) {
            // Columns are read by position, so reordering the query's select list breaks this
            // mapping. Column 4 is not read, column 6 fills the lines shown on the row, and column
            // 5 is the int colour.
            paradas.add(new Parada(c.getString(0), c.getString(1), null, c.getString(6), c.getString(2), c.getString(3), c.getInt(5)));
        }
        c.close();

        // Taps are resolved through this adapter, not the local list, because the ListView's
        // positions refer to what the adapter shows.
        final Adapta_Paradas adapter = new Adapta_Paradas(getActivity(), paradas, true, false);
        ListView listView = view.findViewById(R.id.lvParadas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Parada parada = adapter.devolverParada(position);
            // Checked on each tap, so the same fragment works both as a picker and as a plain
            // search screen.
            if (getActivity() instanceof Comunicacion) {
                ((Comunicacion) getActivity()).seleccionado(parada.getNombre(), parada.getLatitud(), parada.getLongitud(), parada.getCodigo(), parada.getColor());
            } else {
                startActivity(new Intent(getActivity(), RecogedatosDetalleParada.class)
                        .putExtra("codigo", parada.getCodigo()).putExtra("color", parada.getColor()));
            }
        });

        ((EditText) view.findViewById(R.id.etBuscarParada)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gets the whole current text on every change; clearing the field passes an empty
                // string.
                adapter.filtrarParadasNombre(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
}

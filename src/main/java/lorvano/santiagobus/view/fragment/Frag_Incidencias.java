/*
 * Shows the incidents reported through its presenter, or a no-incidents screen when there are
 * none. onCreateView binds the loading layout and the RecyclerView, sets the activity title and
 * creates the presenter with this fragment as its listener. successIncidents then either hides the
 * loading layout and fills the list, or replaces the mainContent container with Frag_No_Internet.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;
import lorvano.santiagobus.adapter.AdaptaIncidencia;
import lorvano.santiagobus.listener.Frag_IncidenciasListenner;
import lorvano.santiagobus.model.Incidenciav2;
import lorvano.santiagobus.presenter.Frag_IncidenciasPresenterImpl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class Frag_Incidencias extends Fragment implements Frag_IncidenciasListenner {

    @BindView(R.id.incidenciaLoadingLinearLayout)
    protected LinearLayout incidenciaLoadingLinearLayout;

    @BindView(R.id.recyclerViewMulti)
    protected RecyclerView mRecyclerViewIncidencias;

    public Frag_Incidencias() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_loading, container, false);

        ButterKnife.bind(this, view);
        getActivity().setTitle(getString(R.string.title_activity_incidencias));

        // The presenter is kept only in this local. It gets the application context and this
        // fragment, whose successIncidents receives the incident list.
        Frag_IncidenciasPresenterImpl presenter = new Frag_IncidenciasPresenterImpl(this, getActivity().getApplicationContext());
        presenter.onCreate();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_detalle_mostrarhorarios, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void successIncidents(ArrayList<Incidenciav2> incidencias) {

        // An empty list is not shown as an empty RecyclerView but as Frag_No_Internet with the
        // sinIncidencias message.
        if (incidencias.size() != 0) {
            incidenciaLoadingLinearLayout.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerViewIncidencias.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            AdaptaIncidencia incidenciaAdapter = new AdaptaIncidencia(getActivity().getApplicationContext(), incidencias);
            mRecyclerViewIncidencias.setAdapter(incidenciaAdapter);
        } else {

            // Committing a transaction after the activity has saved its state throws
            // IllegalStateException; it is caught and printed here, so the screen keeps the
            // loading layout.
            try {
                Frag_No_Internet frag_no_internet = new Frag_No_Internet();
                Bundle args = new Bundle();
                args.putString("error", getString(R.string.sinIncidencias));
                frag_no_internet.setArguments(args);

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainContent, frag_no_internet);
                fragmentTransaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }

    }
}

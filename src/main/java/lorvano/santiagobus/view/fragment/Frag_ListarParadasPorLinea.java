/*
 * Lists the stops of one line and opens a stop-detail screen when a stop is tapped. onCreateView
 * binds the RecyclerView and creates a presenter from the application context, the arguments and
 * this fragment, then calls its onCreate. The stop list arrives through onAdapterList, which
 * builds the adapter with this fragment as the click listener. Taps therefore come back to
 * onclickItem, which asks the same presenter for the tapped stop's code and color.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;
import lorvano.santiagobus.RecogedatosDetalleParada;
import lorvano.santiagobus.adapter.Adapta_Paradasv2;
import lorvano.santiagobus.listener.AdaptaParadasV2Listenner;
import lorvano.santiagobus.listener.Frag_ListarParadasPorLineaListenner;
import lorvano.santiagobus.model.Parada;
import lorvano.santiagobus.presenter.Frag_ListarParadasPorLineaPresenterImpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class Frag_ListarParadasPorLinea extends Fragment implements Frag_ListarParadasPorLineaListenner,AdaptaParadasV2Listenner {

    @BindView(R.id.rv_listarParadas)
    protected RecyclerView mRvListarParadas;
    private Frag_ListarParadasPorLineaPresenterImpl mPresenter_Frag_listarParadasPorLinea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_frag_parada_lineav2, container, false);
        ButterKnife.bind(this,vista);
        // Kept in a field, unlike in the line list, because onclickItem needs the presenter long
        // after creation.
        mPresenter_Frag_listarParadasPorLinea = new Frag_ListarParadasPorLineaPresenterImpl(getActivity().getApplicationContext(),getArguments(),this);
        mPresenter_Frag_listarParadasPorLinea.onCreate();
        return vista;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAdapterList(ArrayList<Parada> paradaModels) {
        Adapta_Paradasv2 adapter = new Adapta_Paradasv2(getActivity().getBaseContext(),paradaModels,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRvListarParadas.setLayoutManager(layoutManager);
        // Orientation is set after the manager is attached; it still takes effect because the
        // RecyclerView holds this same manager object, and the divider on the next line reads that
        // orientation.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvListarParadas.addItemDecoration(new DividerItemDecoration(mRvListarParadas.getContext(), layoutManager.getOrientation()));
        mRvListarParadas.setAdapter(adapter);

    }

    @Override
    public void onclickItem(int position) {
        // position is the adapter position; the presenter maps it to the stop's code and color,
        // sent as the "codigo" and "color" extras.
        Intent intent = new Intent(getActivity(),RecogedatosDetalleParada.class);
        intent.putExtra("codigo",mPresenter_Frag_listarParadasPorLinea.getCodeByStop(position));
        intent.putExtra("color",mPresenter_Frag_listarParadasPorLinea.getStopColor(position));
        startActivity(intent);

    }
}

/*
 * Shows the bus lines in a vertical, divided list and adds an options menu whose settings item
 * opens the settings screen. onCreateView inflates the layout and binds mRecyclerViewLineas
 * through ButterKnife. It then builds a throwaway presenter from the activity, the fragment
 * arguments and this fragment as listener, and calls its onCreate. The lines reach the view only
 * through setAdapter, the listener callback, which needs the bound RecyclerView to already exist.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;
import lorvano.santiagobus.Settings;
import lorvano.santiagobus.adapter.Adapta_Lineasv2;
import lorvano.santiagobus.listener.Frag_ListarLineasListenner;
import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.presenter.Frag_ListarLineasPresenterImpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class Frag_ListarLineas extends Fragment implements Frag_ListarLineasListenner {

    @BindView(R.id.lineasRecyclerView)
    protected RecyclerView mRecyclerViewLineas;

    /**
     * Stores the locked flag under the "locked" key of a new arguments bundle; onCreateView hands
     * those same arguments to the presenter unchanged.
     */
    public static Frag_ListarLineas newInstance(boolean locked) {
        Frag_ListarLineas fragment = new Frag_ListarLineas();
        Bundle args = new Bundle();
        args.putBoolean("locked", locked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_linea, container, false);
        ButterKnife.bind(this,view);
        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.Linea));
        // Binding runs first, so mRecyclerViewLineas is set before the presenter can call back
        // into setAdapter; the presenter is not kept in a field.
        new Frag_ListarLineasPresenterImpl(getActivity(),getArguments(),this).onCreate();
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_main2_drawer, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the settings item gets handling here; every item, this one included, is still
        // passed to the superclass, whose result is returned.
        if(menuItem.getItemId() == R.id.nav_config){
            startActivity(new Intent(getActivity().getApplicationContext(), Settings.class));
        }

        return super.onOptionsItemSelected(menuItem);
    }



    @Override
    public void setAdapter(ArrayList<Linea> lineaModel) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewLineas.setLayoutManager(layoutManager);
        // addItemDecoration appends rather than replaces, so each call of this method adds one
        // more divider decoration to the same RecyclerView.
        mRecyclerViewLineas.addItemDecoration(new DividerItemDecoration(mRecyclerViewLineas.getContext(), layoutManager.getOrientation()));
        mRecyclerViewLineas.setAdapter(new Adapta_Lineasv2(lineaModel,getActivity()));
    }


}

package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;
import lorvano.santiagobus.listener.Frag_Horario_lineaListener;
import lorvano.santiagobus.presenter.mFrag_Horario_lineaPresenterImpl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the timetable of the line given in the "linea" argument, as stored by the last database sync.
 */
public class Frag_Horario_linea extends Fragment implements Frag_Horario_lineaListener {

    @BindView(R.id.txtDescripcion)
    protected TextView txtDescripcion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_horario_linea, container, false);
        ButterKnife.bind(this, view);
        new mFrag_Horario_lineaPresenterImpl(getActivity(), this, getArguments()).onCreate();
        return view;
    }

    @Override
    public void onReturnSchedules(String horario) {
        // The timetable comes as HTML; a line never synced has none.
        txtDescripcion.setText(horario == null ? "" : Html.fromHtml(horario));
    }
}

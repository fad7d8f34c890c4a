/*
 * Shows an error text passed in the arguments under the key "error". The inflated view is cached
 * in a field, so a later onCreateView on the same instance returns it without inflating again or
 * reapplying the text.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Frag_No_Internet extends Fragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view==null){
            view = inflater.inflate(R.layout.fragment_frag_no_internet, container, false);
            try {
                String mensaje = getArguments().getString("error");
                TextView txt = ((TextView) view.findViewById(R.id.txtViewMensaje));
                txt.setText(mensaje);

            } catch (NullPointerException ex){
                ex.printStackTrace();
            }
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}

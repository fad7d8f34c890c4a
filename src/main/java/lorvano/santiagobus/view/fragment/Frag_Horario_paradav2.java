/*
 * Shows the arrival times for one bus stop in a list and lets the user save the stop as a
 * favourite with a description, a colour and chosen lines. onCreateView binds the views, builds a
 * presenter from the arguments set by newInstance, and asks it for the times. The fragment passes
 * itself to the presenter as listener, and its methods createAdapter, senSucessList,
 * onSucessHorarios, sendError and paradaFavoritaGuardada switch between list, spinner, problem
 * view and star icon. Reloads all go through obtainData, started by a swipe or by an RxJava timer
 * that the options menu starts and stops.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.R;
import lorvano.santiagobus.adapter.Adapta_HoraParadav2;
import lorvano.santiagobus.listener.RecogedatosDetalleParadaListener;
import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.presenter.RecogedatosDetalleParadaPresenter;
import lorvano.santiagobus.presenter.RecogedatosDetalleParadaPresenterImpl;
import lorvano.santiagobus.support.ComunicacionAux;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.xdty.preference.colorpicker.ColorPickerDialog;

public class Frag_Horario_paradav2 extends Fragment implements ComunicacionAux, RecogedatosDetalleParadaListener, SwipeRefreshLayout.OnRefreshListener {


    private static final String TAG = "Frag_Horario_paradav2";

    /**
     * Built by createAdapter over the list the presenter passes in; the two success callbacks only
     * ask it to redraw.
     */
    private Adapta_HoraParadav2 adapta_horaParadav2;
    /**
     * Kept from onCreateOptionsMenu so the favourite code can swap the star on the first item; it
     * stays null until the menu has been created.
     */
    private Menu menu;
    /**
     * True while the refresh timer should run. The refresh menu item reads it to decide between
     * starting and stopping; createTimerObservable sets it and the refresh item's off branch
     * clears it.
     */
    private boolean autorefresh;
    /**
     * Presenters
     */
    private RecogedatosDetalleParadaPresenter recogedatosDetalleParadaPresenter;

    /**
     * Butterknife
     */
    @BindView(R.id.rvHorarioParada)
    protected RecyclerView rvHorarioParada;
    @BindView(R.id.progressBarLoading)
    protected ProgressBar progressBarLoading;
    @BindView(R.id.containerProblem)
    protected View viewNoInternet;
    @BindView(R.id.btnSendWarning)
    protected Button btnSendWarning;
    @BindView(R.id.txtViewMensaje)
    protected TextView txtViewMensaje;
    @BindView(R.id.coordinatorLayout)
    protected View coordinatorLayout;
    @BindView(R.id.swipeRefresh)
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Observers
     */
    private Disposable timerObserver;

    public Frag_Horario_paradav2() {
        // Required empty public constructor
    }

    /**
     * The stop code and colour travel in the arguments Bundle, which onCreateView hands unchanged
     * to the presenter; arguments survive the system recreating the fragment, unlike constructor
     * parameters.
     */
    public static Frag_Horario_paradav2 newInstance(String codigo, int color) {
        Frag_Horario_paradav2 fragment = new Frag_Horario_paradav2();
        Bundle args = new Bundle();

        args.putString("codigo", codigo);
        args.putInt("color", color);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from a container are applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_frag_detalle_parada, null);

        ButterKnife.bind(this, view);
        // Without this the fragment never receives onCreateOptionsMenu, onPrepareOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);


        // The presenter gets the application context, which outlives this fragment, and this
        // fragment as the listener that receives its results.
        recogedatosDetalleParadaPresenter = new RecogedatosDetalleParadaPresenterImpl(getActivity().getApplicationContext(), this, getArguments());

        // The presenter's onCreate runs before it is first asked for the stop's times; onDestroy
        // at the end of the fragment's life pairs with it.
        recogedatosDetalleParadaPresenter.onCreate();
        recogedatosDetalleParadaPresenter.getHorariosParadas();

        final AdView adView = ButterKnife.findById(view, R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());


        return view;
    }


    /**
     * Shared reload path for the swipe gesture and each timer tick. It hides the problem view and
     * report button that an earlier sendError may have shown, brings back the list with the
     * spinner, and asks the presenter again. The swipe indicator is cleared at once because the
     * progress bar then shows the loading.
     */
    private void obtainData() {
        btnSendWarning.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.GONE);
        rvHorarioParada.setVisibility(View.VISIBLE);
        progressBarLoading.setVisibility(View.VISIBLE);
        recogedatosDetalleParadaPresenter.getHorariosParadas();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detalle_mostrarhorarios, menu);

        // Cogemos las preferencias de usuario para saber si han habilitado la funcion "autorefresh"
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read into a local only; the field is set by createTimerObservable, so opening the menu
        // with the preference on both starts the timer and records the state.
        boolean autorefresh = preferences.getBoolean("refreshData", false);
        if (autorefresh)
            createTimerObservable();
        else {
            // With autorefresh off the refresh icon is tinted black, the same tint the refresh
            // item uses when it turns the timer off, so the icon reflects the state.
            int iconColor = ContextCompat.getColor(getActivity(), android.R.color.black);
            MenuItem menuRefrescar = menu.findItem(R.id.refrescar);
            Drawable icon = menuRefrescar.getIcon();
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            menuRefrescar.setIcon(icon);
        }
        this.menu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Funcion que crea un observable para actualizar de forma automática la lista
     */
    private void createTimerObservable() {
        autorefresh = true;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The first tick comes after 40 ms, then one every tiempo_key milliseconds, a preference
        // stored as a string. With the default "15000" the list reloads every 15 seconds; a value
        // that is not an integer makes parseInt throw here.
        Observable<Long> timer = Observable.interval(40, Integer.parseInt(preferences.getString("tiempo_key", "15000")), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        // Ticks are delivered on the main thread, so obtainData can touch the views. The
        // Disposable is kept so the refresh item and onDestroyView can stop the timer; the refresh
        // item disposes the old one before a new subscription replaces this reference.
        timerObserver = timer.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {

                Log.d(TAG, "call: ");
                obtainData();
            }
        });
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Asks the presenter to check whether the current stop code is saved as a favourite;
        // paradaFavoritaGuardada turns such a boolean into the star icon.
        recogedatosDetalleParadaPresenter.checkParadaFavorita(recogedatosDetalleParadaPresenter.getCodigo());
    }

    /**
     * Función para seleccionar el color de título de parada
     *
     * @param button
     */
    private void pickColor(final Button button) {

        // The dialog offers the rainbow colour array with flamingo preselected.
        final ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                getResources().getIntArray(R.array.rainbow),
                ContextCompat.getColor(getActivity(), R.color.flamingo),
                5,
                2,
                true);

        //Listener que recoge color elegido por el usuario
        dialog.setOnColorSelectedListener(selectedColor -> {
            // The colour is stored in the presenter, where the favourite dialog's accept button
            // later reads it through getColor; the button's text shows the choice.
            if (button != null) {
                button.setTextColor(selectedColor);
                recogedatosDetalleParadaPresenter.addColor(selectedColor);
            }
        });
        dialog.show(getActivity().getFragmentManager(), getString(R.string.colores));
    }

    /**
     * Receptor de eventos, clases que implementen una interfaz para elegir opciones en el menú
     *
     * @param item
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // color and mensajeSnack are only filled by the refresh branch, which then falls into
        // default where both are applied.
        int itemId = item.getItemId();
        String mensajeSnack = "";

        Drawable icon = item.getIcon();
        int color = 0;
        switch (itemId) {
            case android.R.id.home:
                // The result carries the stop's favourite state under "codigo" and the list
                // position the activity was opened with.
                final Intent intent = new Intent();
                intent.putExtra("codigo", recogedatosDetalleParadaPresenter.isFavorite());
                // If the activity's intent has no extras, getExtras() returns null and the
                // exception is swallowed, so positionList is left out; extras without that key
                // give 0.
                try {
                    intent.putExtra("positionList", getActivity().getIntent().getExtras().getInt("positionList"));
                } catch (Exception e) {

                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                // Called right after finish so the closing activity slides out to the right.
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;

            case R.id.favoritos:


                // A stop that is already a favourite is removed at once and the first menu item
                // gets the empty star; otherwise a dialog collects the data before saving.
                if (recogedatosDetalleParadaPresenter.isFavorite()) {
                    menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_star_0));
                    recogedatosDetalleParadaPresenter.eliminarParada();

                } else {
                    View vista_Alert = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_anadir_favorito, null);
                    final AlertDialog.Builder mensaje = new AlertDialog.Builder(getActivity());
                    // Not cancelable, so back or a tap outside cannot close it; only its buttons
                    // do.
                    mensaje.setCancelable(false)
                            .setTitle(getString(R.string.parada).concat(": ").concat(String.valueOf(recogedatosDetalleParadaPresenter.getCodigo())))
                            .setView(vista_Alert)
                            // A cancelled add keeps none of the lines chosen in it.
                            .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> recogedatosDetalleParadaPresenter.saveLineFavorite(new String[0], new boolean[0]))
                            .setNeutralButton(R.string.action_settings, null);

                    final EditText descripcionParada = (EditText) vista_Alert.findViewById(R.id.etCategory);
                    // On accept the stop is saved with its code, the typed description and
                    // whatever colour the presenter holds at that moment, then the first menu item
                    // shows the filled star.
                    mensaje.setPositiveButton(getString(R.string.aceptar), (dialogInterface, i) -> {

                        recogedatosDetalleParadaPresenter.anadeParadaFavorita(String.valueOf(recogedatosDetalleParadaPresenter.getCodigo()), descripcionParada.getText().toString(), recogedatosDetalleParadaPresenter.getColor());
                        final MenuItem menuItemFavorite = menu.getItem(0);
                        menuItemFavorite.setIcon(getResources().getDrawable(R.drawable.ic_action_star_10));
                    });

                    final AlertDialog dialog = mensaje.create();
                    dialog.show();

                    // The neutral listener is set after show(), replacing the null listener given
                    // to the builder, so pressing it opens the options list without closing the
                    // favourite dialog.
                    final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    neutralButton.setOnClickListener(view -> {
                        final CharSequence[] colors = {getString(R.string.editarColor), getString(R.string.seleccionarlineas)};
                        final AlertDialog.Builder builderColor = new AlertDialog.Builder(getActivity());
                        builderColor.setTitle(getString(R.string.linea));
                        builderColor.setItems(colors, (dialogInterface, i) -> {
                            switch (i) {
                                case 0:
                                    // The neutral button is passed in so its text takes the chosen
                                    // colour.
                                    pickColor(neutralButton);

                                    break;

                                case 1:
                                    // A one-element array, because the inner listener cannot
                                    // reassign a captured local.
                                    final int[] cuentaParada = {0};
                                    // The lines serving this stop become the choices; seletedItems
                                    // runs parallel to them, one flag per line, all unchecked at
                                    // the start.
                                    final String[] lineas = recogedatosDetalleParadaPresenter.getLineForStops(String.valueOf(recogedatosDetalleParadaPresenter.getCodigo()));
                                    final boolean[] seletedItems = new boolean[lineas.length];
                                    Arrays.fill(seletedItems, false);

                                    final android.app.AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                            .setTitle(R.string.seleccionarlineas)
                                            .setMultiChoiceItems(lineas, null, new DialogInterface.OnMultiChoiceClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                    // Comprobar que no se supera numero maximo de líneas.
                                                    if ((cuentaParada[0] <= 4) & isChecked) {
                                                        // A tick is counted while the count is 0 to 4, so at
                                                        // most five lines can be checked: with five ticked
                                                        // the count is 5, a sixth tick fails the test, is
                                                        // unchecked again and is not counted.
                                                        cuentaParada[0]++;
                                                    } else if (isChecked) {
                                                        // Past the maximum, the line is unchecked again.
                                                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                                                        isChecked = false;
                                                    } else {
                                                        // Only reached for an uncheck, which frees one of
                                                        // the counted places.
                                                        cuentaParada[0]--;
                                                    }
                                                    // Stores the final state, false for a rejected tick,
                                                    // so the array matches what the list shows.
                                                    seletedItems[which] = isChecked;
                                                }
                                            }).setPositiveButton(android.R.string.ok, null)
                                            .setNegativeButton(android.R.string.cancel, null).create();

                                    alertDialog.show();


                                    // Also set after show(), so a click saves the lines with their
                                    // parallel flags before the explicit dismiss.
                                    alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            recogedatosDetalleParadaPresenter.saveLineFavorite(lineas, seletedItems);
                                            alertDialog.dismiss();
                                        }
                                    });

                                    break;
                                default:
                                    break;
                            }
                        });
                        builderColor.create().show();
                    });


                }

                return true;
            // Comprobamos si autorefresh está activo.
            case R.id.refrescar:
                // Any running timer is stopped first, so turning refresh on never leaves two
                // subscriptions ticking.
                if (timerObserver != null)
                    timerObserver.dispose();
                // Turning on gives a white icon, the enabled message and a new timer; turning off
                // gives a black icon, the disabled message and a cleared flag.
                if (!autorefresh) {
                    color = ContextCompat.getColor(getActivity(), android.R.color.white);
                    mensajeSnack = getString(R.string.refrescoHabilitado);
                    createTimerObservable();

                } else {
                    color = ContextCompat.getColor(getActivity(), android.R.color.black);
                    timerObserver.dispose();
                    mensajeSnack = getString(R.string.refrescodeshabilitado);
                    autorefresh = false;
                }
                // fall through
            default:
                // item.getIcon() returns null for an item without an icon; the catch covers that
                // case.
                try {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    item.setIcon(icon);
                    showSnackbar(mensajeSnack);
                } catch (NullPointerException e) {

                }
                return true;
        }

    }

    @Override
    public void paradaFavoritaGuardada(boolean paradaFavorita) {
        // false gives the empty star and true the filled one, always on the first menu item, so
        // the menu must already have been created.
        if (!paradaFavorita) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_star_0));
        } else {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_star_10));
        }
    }


    @Override
    public void showSnackbar(String mensajeSnack) {
        Snackbar.make(coordinatorLayout, mensajeSnack, Snackbar.LENGTH_LONG).show();
    }


    @Override
    public void onSucessHorarios() {
        progressBarLoading.setVisibility(View.GONE);
        // createAdapter must have run first, or adapta_horaParadav2 is still null.
        adapta_horaParadav2.notifyDataSetChanged();
    }

    @Override
    public void sendError(String message, boolean showButton, String data) {
        // Swaps the list and spinner for the problem view with its message; obtainData undoes
        // these visibility changes on the next reload.
        rvHorarioParada.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.GONE);
        viewNoInternet.setVisibility(View.VISIBLE);
        txtViewMensaje.setText(message);

        // The report button appears only on request. It opens a mail chooser whose body carries
        // the data string, and shows a toast instead when no app can handle the send.
        if (showButton) {
            btnSendWarning.setVisibility(View.VISIBLE);
            btnSendWarning.setOnClickListener(view -> {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"soporte@app.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "#SantiagoBus");
                intent.putExtra(Intent.EXTRA_TEXT, "Ha ocurrido un error a la hora de recoger datos de una parada detalles: \n " + data);
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.enviarmail)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), R.string.noclientemail, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void createAdapter(ArrayList<Linea> lineas) {
        // Sets a vertical layout manager with dividers and a new adapter over the given list; the
        // success callbacks later only redraw this adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHorarioParada.setLayoutManager(linearLayoutManager);
        rvHorarioParada.addItemDecoration(new DividerItemDecoration(rvHorarioParada.getContext(), linearLayoutManager.getOrientation()));
        adapta_horaParadav2 = new Adapta_HoraParadav2(getActivity().getApplicationContext(), lineas);
        rvHorarioParada.setAdapter(adapta_horaParadav2);
    }

    @Override
    public void senSucessList() {
        progressBarLoading.setVisibility(View.GONE);
        adapta_horaParadav2.notifyDataSetChanged();
    }

    @Override
    public void linea(String jsonLinea) {
    }

    /**
     * Replaces the contenedorDetalleParada container with Frag_No_Internet and passes the error
     * text in its arguments.
     */
    public void problema(String error) {

        Frag_No_Internet frag_no_internet = new Frag_No_Internet();
        Bundle args = new Bundle();
        args.putString("error", error);
        frag_no_internet.setArguments(args);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contenedorDetalleParada, frag_no_internet);
        fragmentTransaction.commit();


    }


    @Override
    public void onDestroyView() {
        // The timer is stopped with the views, since each tick runs obtainData on them.
        if (timerObserver != null)
            timerObserver.dispose();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        obtainData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the presenter's onCreate call made in onCreateView.
        recogedatosDetalleParadaPresenter.onDestroy();
        super.onDestroy();
    }
}

/*
 * Shows the user's favourite bus stops in a list and lets them add, edit, delete, recolour,
 * reorder and refresh them. Each user action goes to the presenter, which changes the data and
 * then calls back through the listener methods here to notify the adapter, show messages or open
 * screens. Adding a stop is split across two calls: the add button opens a stop picker with
 * request code 1, and onActivityResult then asks for a description, lines and colour. Reorder mode
 * is shared state among the menu item, the touch helper, the add button and pull-to-refresh, which
 * setReorder turns on and off together.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.ListarParadasAct;
import lorvano.santiagobus.R;
import lorvano.santiagobus.Settings;
import lorvano.santiagobus.adapter.Adapta_ParadasFavoritas;
import lorvano.santiagobus.adapter.SimpleItemTouchHelperCallback;
import lorvano.santiagobus.listener.Frag_ParadaFavoritaListener;
import lorvano.santiagobus.model.Parada_Favorita;
import lorvano.santiagobus.presenter.Frag_ParadaFavorita_presenter;
import lorvano.santiagobus.presenter.Frag_ParadaFavorita_presenterImpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;

import org.xdty.preference.colorpicker.ColorPickerDialog;
import org.xdty.preference.colorpicker.ColorPickerSwatch;

public class Frag_ParadaFavorita extends Fragment implements Frag_ParadaFavoritaListener, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * First item of the inflated options menu, set in onCreateOptionsMenu. It stays null until the
     * menu is built, which showIconMenu allows for and setReorder does not.
     */
    private MenuItem menuItem;
    /**
     * The callback and touch helper are created together on the first setReorder call and kept, so
     * later calls only attach or detach the same helper.
     */
    private SimpleItemTouchHelperCallback callback;
    private ItemTouchHelper mItemTouchHelper;
    private Frag_ParadaFavorita_presenter presenter;
    private Adapta_ParadasFavoritas adapta_paradasFavoritas;

    @BindView(R.id.recyclerViewLinea) protected RecyclerView recyclerView;

    @BindView(R.id.clayout) protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.agregaParada) protected FloatingActionButton botonAnadir;
    @BindView(R.id.swipeRefreshLayout) protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * One instance, reused each time the empty-list message is shown or removed.
     */
    private Frag_No_Internet frag_noInternet = new Frag_No_Internet();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_linea_recycler, container, false);

        getActivity().setTitle(getString(R.string.paradasFavoritas));

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        // Binding comes before the presenter is created so that any callback from it finds
        // recyclerView and the other bound fields set.
        ButterKnife.bind(this, view);


        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        presenter = new Frag_ParadaFavorita_presenterImpl(getContext(), this);
        presenter.returnAdapter();

        botonAnadir.show();

        botonAnadir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getContext(), ListarParadasAct.class);
                // Request code 1 is handled in onActivityResult, which builds the new favourite
                // from the stop the picker returns.
                intent.putExtra("excludeStops", true);
                startActivityForResult(intent, 1);

            }
        });

        presenter.dialogInitHelp();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_misparadas, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // The reorder toggle is assumed to be the menu's first item, because setReorder swaps its
        // icon.
        menuItem = menu.getItem(0);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        presenter.onPrepareOptionsMenu();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.icon_menu_reorder)
        {
            // Pull-to-refresh is off while reordering. setReorder(false) turns it back on.
            mSwipeRefreshLayout.setEnabled(false);
            // The presenter decides whether to enter or leave reorder mode and then calls
            // setReorder.
            presenter.onClicReorder();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        switch (requestCode)
        {
            // Code 0 comes from startActivityResult. Unless the returned "codigo" flag is true,
            // the stop at "positionList" is removed. A missing result intent or extras raises a
            // NullPointerException, which is caught and ignored.
            case 0:
                try
                {
                    if (!data.getExtras().getBoolean("codigo"))
                        presenter.eliminarParada(data.getExtras().getInt("positionList"));
                }
                catch (NullPointerException ex)
                {

                }
                break;

            case 1:

                // Cancelling the stop picker leaves the list unchanged.
                if (resultCode == Activity.RESULT_OK)
                {

                    View vista = LayoutInflater.from(getContext()).inflate(R.layout.dialog_anadir_favorito, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    builder.setCancelable(false)
                            .setTitle(getString(R.string.parada).concat(": ").concat(data.getExtras().getString("parada")))
                            .setView(vista)

                            .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener()
                            {
                                // Cancelling still goes through the presenter, saving the default
                                // colour 0 and an empty line selection.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    //Se añade color por defecto
                                    presenter.addColor(0);
                                    // and no lines, so the next stop gets only those chosen for it
                                    presenter.saveConfigLineFavorite(new String[0], new boolean[0]);
                                }
                            })

                            .setNeutralButton(R.string.action_settings, null);

                    final EditText input = vista.findViewById(R.id.etCategory);


                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Saves the stop's code, the typed description and the "color" extra
                            // from the picker's result.
                            presenter.anadeParadaFavorita(data.getExtras().getString("codigo"), input.getText().toString(), data.getExtras().getInt("color"));
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    // The neutral button is given a null listener in the builder and a real one
                    // here, after show(), because buttons exist only once the dialog is shown. A
                    // listener set this way also stops the button from closing the add dialog, so
                    // the user comes back to it after choosing lines or a colour.
                    final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    neutralButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            final CharSequence[] items = {
                                    getString(R.string.seleccionarlineas), getString(R.string.establecercolor),
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.linea)); //Titulo del dialog
                            builder.setItems(items, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int item)
                                {
                                    // Index 0 is "select lines" and 1 is "set colour", matching
                                    // the order of items above.
                                    switch (item)
                                    {
                                        case 0:
                                            //Se listan las lineas que pasa por esa parada
                                            final String[] lineas = presenter.getLineForStops(data.getExtras().getString("codigo"));
                                            // One flag per line the stop serves, all starting
                                            // unchecked. The listener below updates them in place,
                                            // so the OK handler reads the final choices.
                                            final boolean[] seletedItems = new boolean[lineas.length];
                                            Arrays.fill(seletedItems, false);

                                            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                    .setTitle("Seleccionar linea")
                                                    .setMultiChoiceItems(lineas, null, new DialogInterface.OnMultiChoiceClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which, boolean isChecked)
                                                        {
                                                            seletedItems[which] = isChecked;
                                                        }
                                                    }).setPositiveButton(android.R.string.ok, null)
                                                    .setNegativeButton(android.R.string.cancel, null)
                                                    .create();

                                            dialog.show();

                                            //Override del boton positivo para evitar cerrar automaticamente el dialog
                                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    // The chosen lines are saved through the presenter
                                                    // before the favourite itself is added with the
                                                    // positive button.
                                                    presenter.saveConfigLineFavorite(lineas, seletedItems);
                                                    dialog.dismiss();
                                                }
                                            });

                                            break;

                                        case 1:

                                            // The neutral button is passed so that its text takes
                                            // on the picked colour as visible feedback.
                                            pickColor(neutralButton);
                                            break;
                                    }
                                }
                            });

                            AlertDialog dialogsub = builder.create();
                            dialogsub.show();
                        }
                    });
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdapterList(ArrayList<Parada_Favorita> parada_favorita)
    {
        // The adapter is given the presenter and this listener rather than the list argument, so
        // it reads the data and reports clicks through them.
        adapta_paradasFavoritas = new Adapta_ParadasFavoritas(presenter, getContext(), this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapta_paradasFavoritas);
    }

    @Override
    public void notifyItem(int position)
    {
        adapta_paradasFavoritas.notifyItemChanged(position);
    }

    @Override
    public void controlParadasMensaje(boolean mostrarMensaje)
    {
        // True means there are no favourites, so a message fragment carrying the text in its
        // "error" argument replaces whatever is in contenedorDetalleParada. False removes that
        // same instance.
        if (mostrarMensaje)
        {
            Bundle bundle = new Bundle();
            bundle.putString("error", getString(R.string.nohayparadasfavoritas));
            frag_noInternet.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.contenedorDetalleParada, frag_noInternet);
            fragmentTransaction.commit();
        }
        else
        {
            getActivity().getSupportFragmentManager().beginTransaction().remove(frag_noInternet).commit();
        }
    }

    /**
     * The picker offers the rainbow colour array in 5 columns with flamingo preselected. Nothing
     * is stored unless the button reference is non-null.
     */
    private void pickColor(final Button neutralButton)
    {
        ColorPickerDialog colorPicker = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                getResources().getIntArray(R.array.rainbow),
                ContextCompat.getColor(getActivity(), R.color.flamingo),
                5, // Cantidad de columnas
                2,
                true);
        colorPicker.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener()
        {
            @Override
            public void onColorSelected(int color)
            {
                if (neutralButton != null)
                {
                    neutralButton.setTextColor(color);
                    presenter.addColor(color);
                }
            }
        });

        colorPicker.show(getActivity().getFragmentManager(), getString(R.string.colores));
    }

    @Override
    public void startActivityResult(Intent intent)
    {
        // Request code 0 sends the result to the first case of onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void notifyAdapterInsert(int position)
    {
        adapta_paradasFavoritas.notifyItemInserted(position);
        // Scrolling to the inserted row keeps the new favourite on screen.
        scrollRecycler(position);
    }

    @Override
    public void onClickRecyclerView(int position)
    {
        presenter.getSchedule(position);
    }

    @Override
    public void onLongHeaderRecyclerView(final int position)
    {
        // Without saved lines there are four options, starting with edit description. When the
        // stop has at least one saved line, a fifth, "update schedules", comes first and the order
        // changes.
        CharSequence[] items = {
                getString(R.string.editarDescripcion), getString(R.string.anadirLinea), getString(R.string.editarColor), getString(R.string.eliminarparada)
        };

        if (presenter.getTotalLineSave(position) > 0)
        {
            items = new CharSequence[]{
                    getString(R.string.actualizarhorariosdeparada), getString(R.string.anadirLinea), getString(R.string.editarDescripcion), getString(R.string.editarColor), getString(R.string.eliminarparada)
            };
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.parada));

        final CharSequence[] finalItems = items;

        // Since item positions differ between the two layouts, the choice is matched by comparing
        // its label, not its index. For example, index 0 means edit description with no saved
        // lines, but update schedules with one or more.
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int item)
            {
                if (finalItems[item].equals(getString(R.string.actualizarhorariosdeparada)))
                {
                    // Refreshes only this stop: force is false and the position is passed, unlike
                    // pull-to-refresh.
                    onRefreshStop(false, position);
                }
                else if (finalItems[item].equals(getString(R.string.editarDescripcion)))
                {
                    View vista = LayoutInflater.from(getContext()).inflate(R.layout.dialog_anadir_favorito, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    builder.setTitle(getString(R.string.editarDescripcion))
                            .setView(vista)
                            .setNegativeButton(R.string.cancelar, null);

                    final EditText input = vista.findViewById(R.id.etCategory);
                    // Clears the layout's hint for editing. The field starts empty and does not
                    // show the current description.
                    input.setHint("");

                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            presenter.setDescripcion(input.getText().toString(), position);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else if (finalItems[item].equals(getString(R.string.editarColor)))
                {
                    setColor(position);
                }
                else if (finalItems[item].equals(getString(R.string.eliminarparada)))
                {
                    presenter.eliminarParada(position);
                }
                else if (finalItems[item].equals(getString(R.string.anadirLinea)))
                {
                    final String[] lineas = presenter.getLineForStops(presenter.getStopFavorite(position).getCodigo());
                    // Preselects the lines already saved for this stop. The listener changes this
                    // array in place, and the OK handler passes it to editLinesFromStop.
                    final boolean[] seletedItemss = presenter.getSelectedLines(position, presenter.getLineStop(position));

                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle("Seleccionar linea")
                            .setMultiChoiceItems(lineas, seletedItemss, new DialogInterface.OnMultiChoiceClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked)
                                {
                                    seletedItemss[which] = isChecked;
                                }
                            })
                            .setPositiveButton(android.R.string.ok, null)
                            .setNegativeButton(android.R.string.cancel, null)
                            .create();

                    dialog.show();

                    //Override del boton positivo para evitar cerrar automaticamente el dialog
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            presenter.editLinesFromStop(position, lineas, seletedItemss);
                            // The row is redrawn here directly after the lines are edited, in
                            // addition to anything the presenter reports.
                            adapta_paradasFavoritas.notifyItemChanged(position);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setColor(final int position)
    {
        ColorPickerDialog colorPicker = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                getResources().getIntArray(R.array.rainbow),
                ContextCompat.getColor(getActivity(), R.color.flamingo),
                5, // Cantidad de columnas
                2,
                true);
        // Unlike pickColor, the colour is written straight to the stop at this position.
        colorPicker.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener()
        {
            @Override
            public void onColorSelected(int color)
            {
                presenter.setColor(color, position);
            }
        });

        colorPicker.show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void onLongItemRecyclerView(final int idLinea)
    {
        CharSequence[] items = {
                getString(R.string.eliminarlinea)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.linea));
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                // Index 0 is the only entry, delete line. The line is identified by idLinea, not
                // by its row position.
                if (item == 0)
                {
                    presenter.eliminarLinea(idLinea);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void notifyRangeItem(int positionStart, int itemCount)
    {
        adapta_paradasFavoritas.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void notifydelete(final int posicion, int index, final ArrayList<Parada_Favorita> parada)
    {
        // The row is removed at once, and the snackbar offers an undo that gives the presenter
        // back the position and the removed data so it can restore the stop.
        adapta_paradasFavoritas.notifyItemRemoved(posicion);

        snackBar(getString(R.string.parada_eliminada), getString(R.string.recuperar), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                presenter.anadeParadaBorrada(posicion, parada);
            }
        });
    }

    @Override
    public void setReorder(boolean check)
    {
        // Built on the first call from the presenter's current list and the adapter, so dragging
        // reorders that same list.
        if (callback == null)
        {
            callback = new SimpleItemTouchHelperCallback(presenter.getListaParada(), adapta_paradasFavoritas);
            mItemTouchHelper = new ItemTouchHelper(callback);
        }

        if (check)
        {
            menuItem.setIcon(R.drawable.ic_action_close);
            // Attaching enables drag-to-reorder. Attaching null in the other branch detaches it,
            // and only then is the new order saved and confirmed.
            mItemTouchHelper.attachToRecyclerView(recyclerView);

            // The add button is hidden while reordering so no stop is added mid-drag.
            botonAnadir.hide();
        }
        else
        {
            menuItem.setIcon(R.drawable.ic_action_reorder);
            mItemTouchHelper.attachToRecyclerView(null);
            presenter.saveOrder();
            snackBar(getString(R.string.ordenguardado), null, null);

            botonAnadir.show();
        }

        adapta_paradasFavoritas.setReorderCheck(check);

        // Pull-to-refresh was disabled in onOptionsItemSelected when reordering started. It is
        // turned back on only when leaving reorder mode.
        if (!check)
        {
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void showIconMenu(boolean mostrarIcono)
    {
        // The presenter may call this before onCreateOptionsMenu has set menuItem. The resulting
        // NullPointerException is caught and logged, and the icon is left as it is.
        try
        {
            menuItem.setVisible(mostrarIcono);
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public void notifyDeleteWithOutSnack(int position)
    {
        adapta_paradasFavoritas.notifyItemChanged(position);
    }

    @Override
    public void scrollRecycler(int position)
    {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void showToast(String msg)
    {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog(String title, String message)
    {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.action_settings, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        //Abrir configuración
                        startActivity(new Intent(getActivity(), Settings.class));
                    }
                })
                .show();
    }

    @Override
    public void forceSync(int position)
    {
        // Redraws the row whose schedules are being synced so it shows their current state.
        notifyItem(position);
    }

    @Override
    public void finishProcessForceSync()
    {
        // At the end of a forced sync every row is redrawn, from 0 to the size of the presenter's
        // list.
        adapta_paradasFavoritas.notifyItemRangeChanged(0, presenter.getListaParada().size());
    }

    @Override
    public void notifyChangeItem(int position)
    {
        adapta_paradasFavoritas.notifyItemChanged(position);
    }

    /**
     * Calls with a null button text and listener, as in setReorder, show only the message with no
     * action.
     */
    private void snackBar(String msg, String buttonText, View.OnClickListener listener)
    {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setAction(buttonText, listener);
        snackbar.show();
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh forces a sync of all stops. The position 0 is passed only because
        // onRefreshStop needs one.
        onRefreshStop(true, 0);
    }

    private void onRefreshStop(boolean force, int position)
    {
        // The spinner is hidden after a fixed 1000 ms whether or not the sync has finished. The
        // Handler posts on the thread that created it, here the main thread.
        presenter.onForceSync(force, position);

        //Ocultar el indicador de refresco tras 1 segundo
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000L);
    }
}

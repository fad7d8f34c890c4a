/*
 * Lists the bundled open-source libraries in a RecyclerView. Tapping a row opens a dialog that
 * shows that library's license text in a WebView. The library name array is the single source for
 * both the row labels and the name lookup in onClickItem. An adapter position therefore maps to a
 * name, and the name maps to a raw license file URL.
 */
package lorvano.santiagobus;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class Licencias extends AppCompatActivity {
    @BindView(R.id.rvLicense)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licencias);
        // Binding must happen before recyclerView is used, because the field is filled by the
        // generated binding.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // The divider takes the layout manager's orientation, which is vertical here, so lines are
        // drawn between rows.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // The fall-down animation is scheduled before the adapter is set, so it plays on the first
        // layout of the rows.
        runLayoutAnimation(recyclerView);
        recyclerView.setAdapter(new AdaptaLicenses(getApplicationContext()));

    }


    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    class AdaptaLicenses extends RecyclerView.Adapter<AdaptaLicenses.ViewHolder> {
        /**
         * Each name here doubles as a switch key in onClickItem. A new entry therefore needs a
         * matching case there to get a license file.
         */
        private final String[] library = {"Dagger 2", "rxjava", "RxAndroid", "butterknife", "retrofit2", "ColorPicker", "Android SQLiteAssetHelper", "Android ProgressFragment", "Calligraphy", "TextDrawable", "Gson"};
        private Context mContext;

        public AdaptaLicenses(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public AdaptaLicenses.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform simple_list_item_1 layout supplies the text1 view that the holder
            // binds.
            return new AdaptaLicenses.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(AdaptaLicenses.ViewHolder holder, int position) {
            // The text color is set on every bind, so reused rows always get the dark color.
            holder.textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.background_dark));
            holder.textView.setText(library[position]);
        }

        @Override
        public int getItemCount() {
            return library.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(android.R.id.text1)
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(android.R.id.text1)
            public void onClickItem() {

                // The holder's current adapter position selects the entry in library.
                final int position = getAdapterPosition();

                String licenciaSelected = null;
                // Ten names map to the Apache license file in this switch. The second switch maps
                // only "TextDrawable" to the MIT file. For example, "Gson" loads apachelicense.txt
                // and "TextDrawable" loads mit.txt.
                switch (library[position]) {
                    case "Dagger 2":
                    case "rxjava":
                    case "RxAndroid":
                    case "butterknife":
                    case "retrofit2":
                    case "ColorPicker":
                    case "Android SQLiteAssetHelper":
                    case "Android ProgressFragment":
                    case "Calligraphy":
                    case "Gson":
                        licenciaSelected = "file:///android_res/raw/apachelicense.txt";
                        break;
                }
                switch (library[position]) {
                    case "TextDrawable":
                        licenciaSelected = "file:///android_res/raw/mit.txt";
                        break;
                }
                // The WebView is inflated without a parent because the dialog becomes its
                // container through setView.
                WebView webView = (WebView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_licenses, null);
                webView.loadUrl(licenciaSelected);
                // The dialog is built on the activity context, Licencias.this, with a light alert
                // theme. The OK button only dismisses it.
                new AlertDialog.Builder(Licencias.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(getString(R.string.licencia))
                        .setView(webView)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }
}

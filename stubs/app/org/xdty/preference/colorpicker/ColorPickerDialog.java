// Stand-in for the colour picker library's ColorPickerDialog: a dialog with a grid of square colour swatches.
package org.xdty.preference.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Reads its colours and layout from the fragment arguments set by newInstance and starts a new row
 * after each columns swatches. Tapping a swatch reports its colour to the listener, if one is set,
 * and dismisses the dialog.
 */
public class ColorPickerDialog extends DialogFragment {
    private ColorPickerSwatch.OnColorSelectedListener listener;

    /** size 1 gives large swatches, 2 small ones; backwardsOrder lists the colours from last to first. */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size,
                                                boolean backwardsOrder) {
        Bundle args = new Bundle();
        args.putInt("title", titleResId);
        args.putIntArray("colors", colors);
        args.putInt("selected", selectedColor);
        args.putInt("columns", columns);
        args.putInt("size", size);
        args.putBoolean("backwards", backwardsOrder);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Each swatch is a View tagged with its colour (an Integer); the selected one has a black border. */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int[] colors = args.getIntArray("colors");
        float dp = getResources().getDisplayMetrics().density;
        int side = (int) ((args.getInt("size") == 1 ? 56 : 40) * dp), margin = (int) (4 * dp);
        LinearLayout grid = new LinearLayout(getActivity());
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(4 * margin, 4 * margin, 4 * margin, 4 * margin);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            final int color = colors[args.getBoolean("backwards") ? colors.length - 1 - i : i];
            if (i % args.getInt("columns") == 0) {
                row = new LinearLayout(getActivity());
                grid.addView(row);
            }
            GradientDrawable square = new GradientDrawable();
            square.setColor(color);
            if (color == args.getInt("selected")) {
                square.setStroke((int) (3 * dp), Color.BLACK);
            }
            View swatch = new View(getActivity());
            swatch.setBackground(square);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onColorSelected(color);
                }
                dismiss();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(side, side);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(args.getInt("title")).setView(grid).create();
    }
}

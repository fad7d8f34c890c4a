// Stand-in for the colour picker library's ColorPickerSwatch: here only its selection listener.
package org.xdty.preference.colorpicker;

public final class ColorPickerSwatch {
    private ColorPickerSwatch() {
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}

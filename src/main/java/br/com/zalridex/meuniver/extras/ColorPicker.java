package br.com.zalridex.meuniver.extras;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HoloColorPicker colour wheel, used by the settings' colour dialog (color_dialog_layout).
 */
public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

    public ColorPicker(Context context) {
        super(context);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package br.com.zalridex.meuniver.extras;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HoloColorPicker saturation/value bar, joined to the ColorPicker by addSVBar.
 */
public class SVBar extends com.larswerkman.holocolorpicker.SVBar {

    public SVBar(Context context) {
        super(context);
    }

    public SVBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package comps;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The minutes picker of the Sehri prompt: 0 to 60 minutes.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0);
        setMaxValue(60);
    }
}

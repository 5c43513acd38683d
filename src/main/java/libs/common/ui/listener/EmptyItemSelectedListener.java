/*
 * Implements AdapterView.OnItemSelectedListener with both callbacks empty. A caller can pass it
 * where a listener is required, or subclass it and override only one callback.
 */
package libs.common.ui.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Empty {@link AdapterView.OnItemSelectedListener} implementation.
 */
public class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }
}

/*
 * Records the country picked in RegisterActivity's spinner, so RegistrationTask can later read it
 * back through getSelectedCountryCode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import uk.co.velvazo.activity.RegisterActivity;

/**
 * Keeps the country code of the selected row.
 */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final RegisterActivity activity;

    /**
     * The AccessorTag argument is accepted and not kept.
     */
    public SpinnerSelectionListener(RegisterActivity activity, AccessorTag accessorTag) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The row position indexes the activity's country code list, so the spinner's rows must
        // follow that list's order.
        RegisterActivity.setSelectedCountryCode(activity, (String) RegisterActivity.getCountryCodes(activity).get(position));
    }

    /**
     * With nothing selected the previously stored code is left as it was.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}

/*
 * Forces black text on a spinner's rows. ArrayAdapter builds or recycles each view, and this class
 * recolours it, for both the closed view and the dropdown rows. The row layout's root must be a
 * TextView, or the casts fail.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uk.co.velvazo.activity.RegisterActivity;

/**
 * The country spinner's adapter: its rows, closed and dropped down, in black text.
 */
public class BlackTextArrayAdapter extends ArrayAdapter {

    final RegisterActivity activity;

    public BlackTextArrayAdapter(RegisterActivity activity, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are recoloured every time, so whatever colour convertView carried is
        // overwritten.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTextColor(Color.BLACK);
        return view;
    }
}

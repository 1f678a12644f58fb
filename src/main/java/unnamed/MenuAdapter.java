/*
 * Builds each row of the side menu from the item maps passed in. Each row is styled from state
 * kept on MainActivity: the row height, the menu URL list that picks the icon, the set of
 * highlighted titles, the selected position and the message and file counts. Icons are looked up
 * by name among the app's drawables, with a fallback image when no match exists.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.MainActivity;

public class MenuAdapter extends SimpleAdapter {

    final MainActivity activity;

    /**
     * The same list given to SimpleAdapter; each entry is a Map whose "item" value is the row
     * title.
     */
    private List items;

    public MenuAdapter(MainActivity activity, Context context, List items, int resource, String[] from, int[] to) {
        super(context, items, resource, from, to);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, so every property below is set on each call, and each branch
        // also resets its opposite state.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.menu_item, parent, false);
        }
        ViewGroup.LayoutParams params = convertView.getLayoutParams();

        // A freshly inflated row may have no layout params yet; both branches end with the height
        // from MainActivity.
        if (params == null) {
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.getMenuItemHeight(activity)));
        } else {
            params.height = MainActivity.getMenuItemHeight(activity);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
        String text = ((Map) items.get(position)).get("item").toString();


        Resources resources = activity
                .getApplicationContext()
                .getResources();
        // The menu URL at the same position, with every slash removed, names the drawable; for
        // example, "/files/" becomes "files". The URL list needs at least as many entries as the
        // menu.
        String iconName = MainActivity.getMenuUrls(activity).get(position).replace("/", "");

        Log.d("MainActivity", "Resource name: " + iconName);
        // getIdentifier returns 0 when no drawable of that name exists, which selects the dash
        // fallback.
        int resId = resources.getIdentifier(iconName, "drawable", activity
                .getApplicationContext()
                .getPackageName());
        Log.d("MainActivity", "Resource id: " + resId);
        if (resId != 0) {
            icon.setImageDrawable(activity.getResources().getDrawable(resId));
        } else {
            icon.setImageResource(R.drawable.dash);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.menu_item_title);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(90);

        if (MainActivity.getMenuLights(activity).contains(text)) {
            textView.setTextColor(activity.getResources().getColor(R.color.item_lights_text));
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.item_text));
        }

        TextView noticeText = (TextView) convertView.findViewById(R.id.notice_text);
        ImageView noticeImage = (ImageView) convertView.findViewById(R.id.notice_image);
        ViewGroup.LayoutParams noticeImageParams = noticeImage.getLayoutParams();

        // The notice badge is sized to 85% of the row height in both directions; for example, a
        // 100-pixel row gives an 85-pixel square.
        noticeImageParams.width = (int) (MainActivity.getMenuItemHeight(activity) * 0.85);
        noticeImageParams.height = (int) (MainActivity.getMenuItemHeight(activity) * 0.85);

        // Both checks are needed because a recycled view may still carry the selected colour from
        // another position.
        if (position != MainActivity.getSelectedPosition())
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.item_background));
        if (position == MainActivity.getSelectedPosition())
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.item_background_selected));

        // A badge is shown only for a row titled messages or files, ignoring case, whose count is
        // neither empty nor "0".
        if (text.equalsIgnoreCase("messages") && !MainActivity.getMessagesCount().isEmpty() && !MainActivity.getMessagesCount().equals("0")) {
            noticeImage.setVisibility(View.VISIBLE);
            noticeText.setText(MainActivity.getMessagesCount());
            noticeText.setTextColor(activity.getResources().getColor(R.color.menu_amount_text));
        } else if (text.equalsIgnoreCase("files") && !MainActivity.getFilesCount().isEmpty() && !MainActivity.getFilesCount().equals("0")) {
            noticeImage.setVisibility(View.VISIBLE);
            noticeText.setText(MainActivity.getFilesCount());
            noticeText.setTextColor(activity.getResources().getColor(R.color.menu_amount_text));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
            // whether or not a badge shows.
            noticeImage.setVisibility(View.INVISIBLE);
            noticeText.setText("");
        }

        return convertView;
    }
}

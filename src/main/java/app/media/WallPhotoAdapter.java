package app.media;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvidex.app.WallPlayerActivity;

import java.util.List;

/** Rows of the favourites manager: one favourite key (a uri string) per row, shown by file name. */
public final class WallPhotoAdapter extends ArrayAdapter<String> {
    public WallPhotoAdapter(WallPlayerActivity activity, List<String> keys) {
        super(activity, android.R.layout.simple_list_item_1, keys);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        String key = getItem(position);
        if (view instanceof TextView && key != null) {
            String name = Uri.parse(key).getLastPathSegment();
            if (name != null) {
                int slash = name.lastIndexOf('/');
                name = slash >= 0 ? name.substring(slash + 1) : name;
            }
            ((TextView) view).setText(name == null || name.isEmpty() ? key : name);
        }
        return view;
    }
}

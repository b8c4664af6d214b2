/*
 * Feeds the file list's ListView from an ArrayList of File objects that the caller owns.
 * setFileList swaps in a new list and calls notifyDataSetChanged, so the list asks again for the
 * count and the rows. Rows are recycled: getView inflates only when no old row is handed in, and
 * then sets the row's text.
 */
package tk.dramefen.writer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The file list's rows: one file_list_item a file, showing its name. An item's id is its position.
 */
public class AdapterFileList extends BaseAdapter {
    private final Context context;
    /**
     * Not final, because setFileList replaces the whole list rather than editing it in place.
     */
    private ArrayList<File> files;

    public AdapterFileList(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    public void setFileList(ArrayList<File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they change whenever the list is swapped or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.filelistitem_text)).setText(getItem(position).getName());
        return view;
    }
}

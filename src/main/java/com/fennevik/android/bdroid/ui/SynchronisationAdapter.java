/*
 * ArrayAdapter that shows each LibraryDatabase as a row with its display name, last update time,
 * and icons for whether it is on the mobile and on the computer. Rows are recycled through a
 * SynchronisationViewHolder kept as the row's tag, so the views are looked up only when a row is
 * first inflated.
 */
package com.fennevik.android.bdroid.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevik.android.bdroid.R;
import com.fennevik.android.bdroid.compat.VersionUtils;
import com.fennevik.android.bdroid.data.DateFormats;
import com.fennevik.android.bdroid.data.table.LibraryDatabase;

import java.util.List;

/**
 * Adaptateur de la liste de synchronisation
 */
public class SynchronisationAdapter extends ArrayAdapter {
    
    public SynchronisationAdapter(Context context, int resource) {
        super(context, resource);
    }

    
    @SuppressLint("NewApi")
    public void setItems(List items) {
        // On Honeycomb and later, addAll adds the whole list with a single change notification.
        if(VersionUtils.hasHoneycomb()) {
            super.addAll( items);
        } else {
            // Older versions have no addAll. Automatic notification is turned off so that N adds
            // do not trigger N notifications, and one notifyDataSetChanged follows, which also
            // turns automatic notification back on.
            setNotifyOnChange( false);
            for(Object o : items) {
                this.add( o);
            }
            notifyDataSetChanged();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        SynchronisationViewHolder holder;
        // A new row is inflated only when none is offered for reuse. Otherwise the cached holder
        // is read back from the row's tag.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate( R.layout.item_synchronisation, null);

            holder = new SynchronisationViewHolder();
            holder.baseName = (TextView) convertView.findViewById( R.id.tv_synchro_base);
            holder.updateText = (TextView) convertView.findViewById( R.id.tv_synchro_maj);

            holder.computerIcon = (ImageView) convertView.findViewById( R.id.iv_synchro_computer);
            holder.mobileIcon = (ImageView) convertView.findViewById( R.id.iv_synchro_mobile);

            convertView.setTag( holder);
        } else {
            holder = (SynchronisationViewHolder) convertView.getTag();
        }
        LibraryDatabase database = (LibraryDatabase) getItem( position);
        holder.baseName.setText( database.getDisplayName());
        // A null date clears the text, so a recycled row does not keep the previous database's
        // date.
        if(database.getDate() == null) {
            holder.updateText.setText( "");
        } else {
            holder.updateText.setText( DateFormats.formatDateTime(database.getDate()));
        }
        // Both icons are set on every bind, because a recycled row still carries the visibility
        // from its last database.
        holder.mobileIcon.setVisibility( database.isOnMobile()?View.VISIBLE:View.GONE);
        holder.computerIcon.setVisibility( database.isOnComputer()?View.VISIBLE:View.GONE);

        return convertView;
    }

}

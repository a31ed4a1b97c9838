/*
 * Cursor adapter for the mail list. It inflates one row layout per visible item and fills in the
 * sender's name, the subject and the date from named cursor columns.
 */
package net.lanranor.appgrade.mail;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;

import net.lanranor.R;

/**
 * A mail thread's row: sender, subject and date.
 */
public class MailCursorAdapter extends CursorAdapter {

    /**
     * autoRequery is passed straight on to CursorAdapter.
     */
    public MailCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // CursorAdapter calls this only for new rows; recycled rows go straight to bindView.
        return LayoutInflater.from(context).inflate(R.layout.row_mail, parent, false);
    }

    /**
     * Columns are looked up by name on each bind, and "date" is read as milliseconds since the
     * epoch.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.mail_sender)).setText(cursor.getString(cursor.getColumnIndex("person_name")));
        ((TextView) view.findViewById(R.id.mail_subject)).setText(cursor.getString(cursor.getColumnIndex("subject")));
        ((TextView) view.findViewById(R.id.mail_date)).setText(
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(cursor.getLong(cursor.getColumnIndex("date"))));
    }
}

/*
 * Detail screen of one mail thread. It reuses the entity detail layout with the visited checkbox
 * hidden. Each row the database returns for the thread becomes a card titled by its subject, with
 * a sender cell and the message text. When the sender exists as a stored person, the sender's
 * photo opens the person.
 */
package net.lanranor.appgrade.mail;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.DateFormat;

import net.lanranor.R;
import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.Person;
import net.lanranor.util.DetailFragment;

/**
 * A mail thread: each mail with its sender, who opens the person's detail, its date and text.
 */
public class MailThreadFragment extends DetailFragment {

    /**
     * Only the thread id is passed; each mail row supplies its own event slug.
     */
    public static MailThreadFragment newInstance(long threadId) {
        MailThreadFragment fragment = new MailThreadFragment();
        Bundle args = new Bundle();
        args.putLong(OBJECT_ID, threadId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Set before any card is added, so the inherited helpers treat these cards as mail.
        mModuleType = "mail";
        View v = inflater.inflate(R.layout.fragment_entity_detail, container, false);
        v.findViewById(R.id.detail_visited).setVisibility(View.GONE);
        mLinearLayoutInformation = v.findViewById(R.id.detail_information);

        AppgradeDatabase database = AppgradeDatabase.getInstance();
        // try-with-resources closes the cursor once the loop ends, even if a row throws.
        try (Cursor cursor = database.retrieveMailThread(getArguments().getLong(OBJECT_ID))) {
            while (cursor.moveToNext()) {
                String subject = cursor.getString(cursor.getColumnIndex("subject"));
                // Called for every row, so the action bar ends up with the last mail's subject.
                getBaseActivity().configureActionBar(subject);
                LinearLayout card = addCard(subject);
                // Looked up by the mail's person id and event slug; when that returns null, the
                // cell gets no click listener.
                Person sender = (Person) database.retrieveEntity("person",
                        cursor.getLong(cursor.getColumnIndex("person_id")), cursor.getString(cursor.getColumnIndex("event_slug")));
                String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(cursor.getLong(cursor.getColumnIndex("date")));
                addCell(card, cursor.getString(cursor.getColumnIndex("person_name")), date, cursor.getString(cursor.getColumnIndex("person_photo")),
                        0, "person", "", 0, sender == null ? null : new PersonImageClickListener(sender));
                // The body of each mail is shown as plain text under its sender cell.
                addSimpleTextView(card, cursor.getString(cursor.getColumnIndex("message")));
            }
        }
        return v;
    }
}

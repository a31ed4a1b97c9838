/*
 * Builds the detail screen of one stored entity and keeps its visited and favorite bookmarks in
 * step with two controls. newInstance packs the entity type, id and event slug into the arguments,
 * and onCreate reads them back to load the entity from the database before any view exists.
 * onCreateView then fills the layout with cards. Each card comes from helpers inherited from
 * DetailFragment, which also save the visited checkbox and the favorite star that
 * onCreateOptionsMenu and onOptionsItemSelected manage.
 */
package net.lanranor.appgrade.detail;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lanranor.R;
import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.Entity;
import net.lanranor.util.DetailFragment;
import net.lanranor.util.ResourceManager;

/**
 * The detail screen of any entity kept in the database: a card for each thing it holds.
 */
public class EntityDetailFragment extends DetailFragment {

    public static EntityDetailFragment newInstance(String entity, long id, String eventSlug) {
        // Use this instead of the constructor, because onCreate reads all three values from the
        // arguments and Android restores those arguments when it recreates the fragment.
        EntityDetailFragment fragment = new EntityDetailFragment();
        Bundle args = new Bundle();
        args.putString(OBJECT, entity);
        args.putLong(OBJECT_ID, id);
        args.putString(EVENT_SLUG, eventSlug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModuleType = getArguments().getString(OBJECT);
        mScreenName = mModuleType + " detail";
        // The entity is looked up by type, id and event slug together, so the same id under
        // another event slug can load a different record.
        mEntity = AppgradeDatabase.getInstance().retrieveEntity(mModuleType, getArguments().getLong(OBJECT_ID), getArguments().getString(EVENT_SLUG));
        // Without this call onCreateOptionsMenu is not called for this fragment, and the favorite
        // star never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.fragment_entity_detail, container, false);
        mLinearLayoutInformation = v.findViewById(R.id.detail_information);
        Entity entity = mEntity;
        getBaseActivity().configureActionBar(entity.getName());

        CheckBox visited = v.findViewById(R.id.detail_visited);
        // The checkbox starts from the entity's "visited" bookmark, and clicks write that bookmark
        // back.
        visited.setChecked(getBooleanVisited(entity.getBookmarks().get("visited")));
        visited.setOnClickListener(view -> saveVisited(visited, entity));

        addAboutCard(entity.getInfo());

        // One shared card collects the contact, company, location and date rows.
        LinearLayout card = addCard();
        addAddressView(card, entity.getAddress());
        addPhoneView(card, entity.getPhone());
        addWebsiteView(card, entity.getWebsite(), entity);
        addMailView(card, entity.getEmail());
        if (entity.getCompany() != null) {
            addCompanyView(card, entity.getCompany().getName(), entity.getCompany().getId(), entity.getCompany().getPhoto());
        }
        addFloorplanView(card, ResourceManager.getString(R.string.detail_title_location), entity.getLocation(), entity.getPlace());
        // A start of zero or less means the entity has no date, so no date row is added.
        if (entity.getStart() > 0) {
            addDateView(card, entity.getStart(), entity.getEnd());
        }
        // If none of the calls above added a row, the card's parent is hidden so no empty card
        // shows.
        if (card.getChildCount() == 0) {
            ((View) card.getParent()).setVisibility(View.GONE);
        }

        // The questions card is only created when there is at least one question.
        if (!entity.getQuestion().isEmpty()) {
            LinearLayout questions = addCard(ResourceManager.getString(R.string.detail_title_questions));
            for (Entity question : entity.getQuestion()) {
                // DateFormat formats a number as milliseconds since the epoch, so the question's
                // start is shown as a short, locale-dependent date and time.
                String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(question.getStart());
                addQuestionView(questions, date, question.getName(), question.getId(), question);
            }
        }

        addHyperlinksCard(entity.getHyperlink());

        // Groups the related entities by their kind, keeping each kind's original order; for
        // example [speaker A, exhibitor B, speaker C] becomes {speaker: [A, C], exhibitor: [B]}.
        // Being a HashMap, it does not keep the order of the kinds themselves.
        HashMap<String, List<Entity>> related = new HashMap<>();
        for (Entity e : entity.getRelated()) {
            related.computeIfAbsent(e.getEntity(), kind -> new ArrayList<>()).add(e);
        }
        addTypedListCard(related);

        addCategoryCard(entity);
        addReviewCard(entity);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The star's checked state and icon come from the "favorite" bookmark, and it is made
        // checkable so that saveFavorite can toggle it.
        boolean favorite = getBooleanFavorite(mEntity.getBookmarks().get("favorite"));
        MenuItem star = menu.add(Menu.NONE, R.id.detail_favorite, Menu.NONE, R.string.detail_favorite)
                .setCheckable(true).setChecked(favorite).setIcon(getStar(favorite));
        MenuItemCompat.setShowAsAction(star, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true here stops the selection from going on to other handlers.
        if (item.getItemId() == R.id.detail_favorite) {
            saveFavorite(item, mEntity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

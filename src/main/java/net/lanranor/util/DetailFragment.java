/*
 * Builds detail screens as a stack of cards inside mLinearLayoutInformation, each holding cells
 * for text, contact links, location, categories, hyperlinks, related entities and a review.
 * Subclasses must set mInflater and mLinearLayoutInformation before calling any add method, since
 * addCard and every addCell use them without checks. Cell clicks send an analytics event, then
 * either start a view intent or navigate through NavigationManager. Favorites, visits and ratings
 * are stored as bookmarks through BookmarkManager against mEntity, which saveFavorite and
 * saveVisited overwrite first. The review card links addRatingCell, addEditTextView and the save
 * button through the shared ratingReview and saveReviewButton fields.
 */
package net.lanranor.util;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;
import net.lanranor.appgrade.floorplan.FloorplanManager;
import net.lanranor.contentmanager.BookmarkManager;
import net.lanranor.database.AppgradeDatabase;
import net.lanranor.framework.app.ContentFragment;
import net.lanranor.framework.app.analytics.Analytics;
import net.lanranor.model.Bookmark;
import net.lanranor.model.Category;
import net.lanranor.model.Entity;
import net.lanranor.model.Floorplan;
import net.lanranor.model.Hyperlink;
import net.lanranor.model.Person;
import net.lanranor.model.Place;
import net.lanranor.model.User;
import net.lanranor.navigationmanager.NavigationManager;
import net.lanranor.views.ColoredImageView;
import net.lanranor.views.ColoredTextView;
import net.lanranor.views.FlowLayout;
import net.lanranor.views.Toast;

public abstract class DetailFragment extends ContentFragment {

    protected static final String OBJECT = "object";
    protected static final String EVENT_SLUG = "eventSlug";
    protected static final String OBJECT_ID = "objectId";

	/**
	 * Root container that every card from addCard is appended to.
	 */
	protected LinearLayout mLinearLayoutInformation;

    protected LayoutInflater mInflater;

    protected String mModuleType;

    /**
     * Star value picked in the rating bar, or preloaded from an existing rating bookmark, which
     * the review save button sends. It starts at 0, which addRatingCell treats as unrated.
     */
    protected int ratingReview = 0;

    protected String mScreenName;

    /**
     * Save button of the review card, assigned at the end of addReviewCard and enabled by rating
     * or typing. It is null until a review card is built.
     */
    protected ColoredTextView saveReviewButton ;

    private AppgradeDatabase mDatabase = AppgradeDatabase.getInstance();

    /**
     * Elapsed-realtime time of the last accepted favorite click, which saveFavorite uses to drop
     * clicks less than 500 ms apart.
     */
    private long mLastFavoriteClickTime;


    /**
     * Adds a card with header to the layout and returns the layout for inner cells.
     * If header is empty, the header is hidden
     * The card contains the header and the container for inner cells
     *
     * @param cardTitle data for the header
     * @return the inner card container
     */
	protected LinearLayout addCard(String cardTitle) {
	    LinearLayout card = (LinearLayout) mInflater.inflate(R.layout.card_view, null);
        TextView cardHeaderText = (TextView) card.findViewById(R.id.textViewCardHeader);

        if (TextUtils.isEmpty(cardTitle)) {
            cardHeaderText.setVisibility(View.GONE);
        } else {
            // Sentence-cases the title, so "OPENING HOURS" becomes "Opening hours". A
            // one-character title gets an empty second substring and stays valid.
            cardTitle = cardTitle.substring(0, 1).toUpperCase() + cardTitle.substring(1).toLowerCase();

            cardHeaderText.setText(cardTitle);
        }
	    // The whole card goes into the root layout, but callers get only the inner container, so
	    // their cells sit below the header.
	    mLinearLayoutInformation.addView(card);
	    LinearLayout cardContent = (LinearLayout) card.findViewById(R.id.card_content);

        return cardContent;
	}

    protected LinearLayout addCard() {
        return addCard(null);
    }

    /**
     * Extends the base cell with an image and an optional status tag. The type "person" shows a
     * circular photo with person placeholders, "ongoing" shows no image, and any other value shows
     * a thumbnail. type must not be null, because equals is called on it.
     */
    protected View addCell(ViewGroup parent, String title, String text, String photo, int icon, String type, String labelText, int labelColor, OnClickListener listener) {
        View cell = addCell(parent, title, text, icon, listener);
        if (type.equals("person")) {
            ImageView personImageView = (ImageView) cell.findViewById(R.id.CircleImagePhoto);
            personImageView.setVisibility(View.VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(Placeholder.emptyPersonImage())
                    .showImageOnFail(Placeholder.emptyPersonImage())
                    .showImageOnLoading(Placeholder.loadingPersonImage())
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(photo, personImageView, options);
        } else if (!type.equals("ongoing")){
            final ImageView thumbnailImageView = (ImageView) cell.findViewById(R.id.imagePhoto);
            thumbnailImageView.setVisibility(View.VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(Placeholder.emptyThumbnailImage())
                    .showImageOnFail(Placeholder.emptyThumbnailImage())
                    .showImageOnLoading(Placeholder.loadingThumbnailImage())
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(photo, thumbnailImageView, options);
        }
        // A non-empty label shows the tag and recolors its background, which is cast to
        // GradientDrawable, so the tag's layout must give it that kind of background.
        if (!TextUtils.isEmpty(labelText)) {
            TextView tagStatus = (TextView) cell.findViewById(R.id.tag_status);
            tagStatus.setVisibility(View.VISIBLE);
            ((GradientDrawable)tagStatus.getBackground()).setColor(labelColor);
            tagStatus.setText(labelText);
        }
        return cell;
    }

	/**
	 * The base builder that the other overloads end in: it inflates a cell, hides the title, text
	 * or icon when absent, appends the cell to parent and returns it for further changes.
	 */
	protected View addCell(ViewGroup parent, String title, String text, int icon, OnClickListener listener) {
		View cell = mInflater.inflate(R.layout.card_cell_detail_full, null);
		cell.setOnClickListener(listener);

		TextView titleLabel = (TextView) cell.findViewById(R.id.textViewTitle);

        // Whitespace-only titles count as empty, so " " hides the title just as null does.
        if (TextUtils.isEmpty(title) || (!TextUtils.isEmpty(title) && TextUtils.isEmpty(title.trim()))) {
			titleLabel.setVisibility(View.GONE);
		} else {
			titleLabel.setText(title);
		}

		TextView textLabel = (TextView) cell.findViewById(R.id.textViewContent);

        if (TextUtils.isEmpty(text)) {
		    textLabel.setVisibility(View.GONE);
		} else {
		    textLabel.setText(text);
		}

		ColoredImageView imageView = (ColoredImageView) cell.findViewById(R.id.imageViewAction);
		// An icon id of 0 hides the action image.
		if (icon == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setImageResource(icon);
		}

		parent.addView(cell);
	    return cell;
	}

	/**
	 * Resolves the icon id from its name through ResourceManager, then delegates to the id
	 * overload.
	 */
	protected View addCell(ViewGroup parent, String title, String text, String iconName, OnClickListener listener) {
	    int icon = ResourceManager.getDetailIcon(iconName);
	    return addCell(parent, title, text, icon, listener);
	}

	protected void addText(ViewGroup parent, String title, String text) {
        View cell = mInflater.inflate(R.layout.card_cell_detail_text, null);

        TextView titleLabel = (TextView) cell.findViewById(R.id.textViewTitle);
        if(TextUtils.isEmpty(title)) {
            titleLabel.setVisibility(View.GONE);
        } else {
            titleLabel.setText(title);
        }

        if(!TextUtils.isEmpty(text)) {
	        TextView textLabel = (TextView) cell.findViewById(R.id.textViewContent);
	        // Line breaks become <br /> before Html.fromHtml, because HTML parsing would collapse
	        // them; "a\nb" shows on two lines. \r\n is tried first, so it yields one break rather
	        // than two.
	        textLabel.setText(Html.fromHtml(text.replaceAll("(\r\n|\n)", "<br />")));
        }

        parent.addView(cell);
    }

    /**
     * startTime and endTime are epoch milliseconds, which DateFormat.format accepts as a Number.
     * The title shows only the start's date, so a span that ends on a later day shows just its
     * first date.
     */
    protected void addDateView(LinearLayout containerView, long startTime, long endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(ResourceManager.getString(R.string.date_format), Locale.getDefault());
        SimpleDateFormat hourFormat = new SimpleDateFormat(ResourceManager.getString(R.string.time_format), Locale.getDefault());
        String startHour = hourFormat.format(startTime);
        String endHour = hourFormat.format(endTime);
        String dateTitle = dateFormat.format(startTime);
        String dateHour = startHour + " " + ResourceManager.getString(R.string.attraction_hour) + " " + endHour;
        // Gives text such as "10:00 <attraction_hour> 12:00", with both patterns taken from string
        // resources in the default locale.
        addText(containerView, dateTitle, dateHour);
    }

    protected void addCompanyView(ViewGroup parent, String exhibitorCompanyName, long exhibitorCompanyId, String photo) {
        if (!TextUtils.isEmpty(exhibitorCompanyName)) {
            String title = ResourceManager.getString("exhibitor_detail");
            String entity = "exhibitor";
            String type = "company";
            int icon = ResourceManager.getDetailIcon(entity);
            // Passing "product" as the type makes the cell show photo as a thumbnail. A click logs
            // the event and opens the company detail by its id.
            addCell(parent, title, exhibitorCompanyName, photo,  icon, "product", "", 0 ,view -> {
                Analytics.sendClickEvent(mModuleType, "Exhibitor", type, exhibitorCompanyId);
                NavigationManager.INSTANCE.open(getBaseActivity(), type, exhibitorCompanyId);
            });
        }
    }

    /**
     * Returns whether a location cell was added. For example, with no attraction location and
     * stands named "A1" and "B2", the location is "A1, B2".
     */
    protected boolean addFloorplanView(LinearLayout containerView, String exhibitorStands, String attractionLocation, ArrayList<Place> places) {
        // An explicit attraction location takes priority. Otherwise stand names are joined, and
        // places must then not be null.
        String location = TextUtils.isEmpty(attractionLocation) ? concatStands(places) : attractionLocation;
        // The floorplan menu decides between a cell that opens the floorplan for places and plain
        // text.
        boolean hasFloorplanPermission = mDatabase.hasMenuByMode("floorplan");

        if (hasFloorplanPermission && !TextUtils.isEmpty(location)) {
            // exhibitorStands serves as the cell title; the icon is looked up by the name that
            // Floorplan supplies.
            addCell(containerView, exhibitorStands, location, Floorplan.retrieveFloorplanType(), view -> {
                Analytics.sendOpenDataEvent(mModuleType, "Floorplan", mEntity.getEntity(), mEntity.getId());
                getBaseActivity().switchContent(FloorplanManager.showFloorplan(places));
            });
            return true;
        } else if (!TextUtils.isEmpty(location)) {
            addText(containerView, exhibitorStands, location);
            return true;
        } else {
            return false;
        }
    }

    protected void addQuestionView(LinearLayout containerView, String questionDateFormatted, String questionMessage, long questionId, Entity question) {
        // questionId drives navigation, while question only supplies the analytics type and id.
        addCell(containerView, questionDateFormatted, questionMessage, R.drawable.icon_question, view -> {
            Analytics.sendOpenDataEvent(mModuleType, "Question", question.getEntity(), question.getId());
            NavigationManager.INSTANCE.open(getBaseActivity(), "question:" + "ongoing", questionId);
        });
    }

    /**
     * Joins the non-empty place names with ", ". For example, names A, empty and B give "A, B".
     * The first name that is kept gets no comma before it.
     */
    private String concatStands(ArrayList<Place> places) {
        StringBuilder location = new StringBuilder();
        boolean first = true;

        for (Place currentPlace : places) {
            if (!TextUtils.isEmpty(currentPlace.getName())) {
                if (!first) {
                    location.append(", ");
                } else {
                    first = false;
                }

                location.append(currentPlace.getName());
            }
        }
        return location.toString();
    }

	/**
	 * Returns null when about is empty, so callers must check the result before adding cells to
	 * it.
	 */
	protected LinearLayout addAboutCard(String about) {
	    LinearLayout aboutCard = null;
		if (!TextUtils.isEmpty(about)) {
		    aboutCard = addCard(ResourceManager.getString(R.string.section_about));
			addText(aboutCard, "", about);
        }
		return aboutCard;
    }

    protected void addAddressView(LinearLayout parent, String address) {
        if (!TextUtils.isEmpty(address)) {
            String title = ResourceManager.getString(R.string.detail_title_address);
            addCell(parent, title, address, R.drawable.icon_address, view -> {
                Analytics.sendOpenDataEvent(mModuleType, "Address", mEntity.getEntity(), mEntity.getId());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The address goes into the geo query encoded, so the map app does the search.
                intent.setData(Uri.parse("geo:0,0?q=" + Uri.encode(address)));
                startActivity(intent);
            });
        }
    }

    /**
     * The number follows tel: exactly as given, without encoding.
     */
    protected void addPhoneView(LinearLayout parent, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            String title = ResourceManager.getString(R.string.detail_title_phone);
            addCell(parent, title, phone, R.drawable.icon_phone, view -> {
                Analytics.sendOpenDataEvent(mModuleType, "Phone", mEntity.getEntity(), mEntity.getId());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            });
        }
    }

    /**
     * website must already be a full URI; unlike addHyperlinkCell, no scheme is added here.
     */
    protected void addWebsiteView(ViewGroup parent, String website, Entity entity) {
        if (!TextUtils.isEmpty(website)) {
            String title = ResourceManager.getString(R.string.detail_title_website);
            addCell(parent, title, website, R.drawable.icon_site, view -> {
                Analytics.sendOpenDataEvent(mModuleType, "Site", entity.getEntity(), entity.getId());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(website));
                startActivity(intent);
            });
        }
    }

    protected void addMailView(LinearLayout parent, String mail) {
        if (!TextUtils.isEmpty(mail)) {
            String title = ResourceManager.getString(R.string.detail_title_email);
            addCell(parent, title, mail, R.drawable.icon_mail, view -> {
                // Email clicks are logged with an empty entity type and id 0.
                Analytics.sendOpenDataEvent(mModuleType, "Email", "", 0);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The address goes into the to parameter of the mailto URI without encoding.
                intent.setData(Uri.parse("mailto:?to=" + mail));
                startActivity(intent);
            });
        }
    }

    /**
     * An empty description adds nothing, whatever the title is.
     */
    protected void addSimpleTextView(LinearLayout parent, String title, String description) {
        if (!TextUtils.isEmpty(description)) {
            addText(parent, title, description);
        }
    }

    protected void addSimpleTextView(ViewGroup parent, String description) {
        if (!TextUtils.isEmpty(description)) {
            addText(parent, "", description);
        }
    }

    /**
     * Adds an input field with title as its hint. The Boolean tag starts false and turns true on
     * any focus change, so the watcher ignores edits made before the field first gained or lost
     * focus.
     */
    protected EditText addEditTextView(ViewGroup parent, String title, String description) {
        View editTextView = mInflater.inflate(R.layout.card_cell_edit_text, null);
        EditText editTextContent = (EditText) editTextView.findViewById(R.id.edit_text_content);
        editTextContent.setHint(title);
        if (!TextUtils.isEmpty(description)) {
            editTextContent.setText(description);
        }
        editTextContent.setTag(false);
        editTextContent.setOnFocusChangeListener((View view, boolean hasFocus) -> {
            editTextContent.setTag(true);
        });
        editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if ((Boolean) editTextContent.getTag()) {
                    // Guests get the login dialog on each edit; logged-in users enable the save
                    // button.
                    if (!User.isLoggedIn()) {
                        DialogUtils.showLoginDialog(getBaseActivity());
                    } else {
                        // When called from addReviewCard, saveReviewButton is assigned right after
                        // this cell is built, so it exists before the user can type.
                        saveReviewButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        parent.addView(editTextView);
        return editTextContent;
    }

    protected void addSendComment(ViewGroup parent, OnClickListener listener) {
        View sendCommentView = mInflater.inflate(R.layout.card_comment, null);
        ImageView sendCommentButton = sendCommentView.findViewById(R.id.comment_send);
        sendCommentButton.setOnClickListener(listener);
        // The send button is tinted with the app's list section color; the listener does the
        // sending.
        BitmapUtils.applyColor(sendCommentButton, AppgradeApplication.listSectionColor);

        parent.addView(sendCommentView);
    }

    /**
     * Toggles the favorite menu item, swaps its star, saves the bookmark in the background and
     * logs the change. entity replaces mEntity, which saveBookmark reads.
     */
    protected void saveFavorite(MenuItem item, Entity entity) {
        // Throttling click on favorite menu item
        if (SystemClock.elapsedRealtime() - mLastFavoriteClickTime < 500)
            return;
        // Only accepted clicks move the timestamp, so taps at 0, 300 and 600 ms toggle at 0 and at
        // 600.
        mLastFavoriteClickTime = SystemClock.elapsedRealtime();

        this.mEntity = entity;

        // The new state is the inverse of the item's current checked flag.
        boolean checked = ! item.isChecked();

        item.setIcon(getStar(checked));
        item.setChecked(checked);

        saveBookmark("favorite", checked);
        
        Analytics.sendFavoriteEvent(mModuleType, this.mEntity.getEntity(), this.mEntity.getId(), checked);
    }

    /**
     * Unlike saveFavorite, the checkbox has already toggled itself, so its current state is saved
     * as it is.
     */
    protected void saveVisited(CompoundButton checkBox, Entity entity) {
        this.mEntity = entity;

        boolean checked = checkBox.isChecked();

        checkBox.setChecked(checked);

        saveBookmark("visited", checked);

        Analytics.sendVisitEvent(mModuleType, this.mEntity.getEntity(), this.mEntity.getId(), checked);
    }

    public void saveBookmark(String action, boolean checked) {
        // The lambda reads mEntity when it runs on the background thread, and stores 1 for checked
        // or 0 for unchecked.
        ThreadHelperKt.runOnBackground(() -> BookmarkManager.saveActionAsync(mEntity, action, checked ? 1: 0));
    }

    /**
     * Blocking variant that runs on the calling thread and passes two empty strings for the extra
     * fields.
     */
    public void createBookmarkSync(String action) {
        BookmarkManager.saveActionSync(mEntity, action,"","");
    }

    public void deleteBookmarkSync(Bookmark bookmark) {
        BookmarkManager.deleteSync(bookmark);
    }

    /**
     * True only for a non-null bookmark whose active flag is 1; any other flag value counts as
     * false.
     */
    protected boolean getBooleanFavorite(Bookmark bookmark) {
        if(bookmark != null && bookmark.getActive() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as getBooleanFavorite: a non-null bookmark with active flag 1.
     */
    protected boolean getBooleanVisited(Bookmark bookmark) {
        if(bookmark != null && bookmark.getActive() == 1) {
            return true;
        } else {
            return false;
        }
    }

    protected int getStar(boolean isChecked) {
        return isChecked ? R.drawable.ic_menu_star_on : R.drawable.ic_menu_star_off;
    }

    protected void showNoConnectionDialog() {
        showNoConnectionDialog(R.string.comment_send_no_connection);
    }

    /**
     * The title is fixed to the connection error and the message comes from msgResourceId; the
     * only button just dismisses.
     */
    public void showNoConnectionDialog(int msgResourceId) {
        new AlertDialog.Builder(getActivity())
                .setTitle(ResourceManager.getString(R.string.login_error_bad_connection_title))
                .setMessage(ResourceManager.getString(msgResourceId))
                .setCancelable(true)
                .setNeutralButton(
                        ResourceManager.getString(R.string.comment_got_it),
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    /**
     * Adds one card per map key, titled by ResourceManager.getTitle, with one entity cell per list
     * item. Card order follows HashMap iteration, which has no fixed order.
     */
    protected void addTypedListCard(HashMap<String, List<Entity>> listOfEntitiesHashMap) {
        if(!listOfEntitiesHashMap.isEmpty()) {
            for (String entityType : listOfEntitiesHashMap.keySet()) {
                List<Entity> entityList = listOfEntitiesHashMap.get(entityType);
                String listTitle = ResourceManager.getTitle(entityType);

                LinearLayout listCard = addCard(listTitle);
                for (Entity e : entityList) {
                    addEntityCell(listCard, e);
                }
            }
        }
    }

    protected void addHyperlinksCard(List<Hyperlink> hyperlinks) {
        // Nothing is added for a null or empty list.
        if ((hyperlinks != null) && (!hyperlinks.isEmpty())) {
            LinearLayout listCard = addCard(ResourceManager.getString(R.string.hyperlink_title));

            for (Hyperlink h : hyperlinks) {
                addHyperlinkCell(listCard, h);
            }
        }
    }

    protected void addHyperlinkCell(ViewGroup vg, Hyperlink h) {
        // The icon name is "icon_" followed by the link's icon field. Links without a name are
        // skipped.
        int icon = ResourceManager.getDrawableIdByName("icon_" + h.getIcon());
        if (!TextUtils.isEmpty(h.getName())) {
            addCell(vg, h.getName(), h.getUrl(), icon, view -> {
                Analytics.sendClickEvent(mModuleType, h.getType(), mEntity.getEntity(), mEntity.getId());
                String url = h.getUrl();
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                // A second event is logged as a site open, in addition to the click event above.
                Analytics.sendOpenDataEvent(mModuleType, "Site", mEntity.getEntity(), mEntity.getId());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            });

        }
    }

    /**
     * Runs only when the flag named after the entity type plus "_rating_enable" is set. It builds
     * a card with the rating bar, a review field prefilled from an existing rating bookmark, and a
     * save button.
     */
    protected void addReviewCard(Entity fragmentEntity) {
        boolean manualRatingEnabled = ResourceManager.getFlag(fragmentEntity.getType() + "_rating_enable");
        if (manualRatingEnabled) {
            Bookmark ratingBookmark = fragmentEntity.getBookmarks().get("rating");
            String reviewDescription = "";
            //checking if the user has already rated this entity
            if (ratingBookmark != null) {
                reviewDescription = TextUtils.isEmpty(ratingBookmark.getInfo()) ? "" : ratingBookmark.getInfo();
                // Preloading the stored value lets a save without touching the bar keep the old
                // rating.
                this.ratingReview = (int) ratingBookmark.getValue();
            }
            LinearLayout reviewCard = addCard(ResourceManager.getString(R.string.rating_title));
            addRatingCell(reviewCard, ratingBookmark);


            EditText editTextReview = addEditTextView(reviewCard, ResourceManager.getString(R.string.rating_description_hint), reviewDescription);
            View buttonSendView = addButton(reviewCard, R.drawable.icon_accept, R.color.list_section_color, ResourceManager.getString(R.string.rating_save), view -> {
                if (User.isLoggedIn()) {
                    // Saves the current text and ratingReview as a "rating" bookmark for
                    // fragmentEntity.
                    BookmarkManager.saveActionAsync(fragmentEntity, "rating", editTextReview.getText().toString(), ratingReview, 1);
                    Toast.makeText(getActivity(), ResourceManager.getString(R.string.rating_saved), android.widget.Toast.LENGTH_LONG).show();
                } else {
                    DialogUtils.showLoginDialog(getBaseActivity());
                }
            });
            // Must run after addRatingCell and addEditTextView, whose listeners enable this
            // button; the button starts disabled until the user rates or types.
            saveReviewButton =  buttonSendView.findViewById(net.lanranor.lexnet.R.id.text_send_button);
            saveReviewButton.setEnabled(false);
        }
    }

    /**
     * Shows the stored rating with its label from Bookmark.hashRatingReview, or the not-qualified
     * text when there is none, and returns ratingReview.
     */
    private int addRatingCell(ViewGroup vg, Bookmark ratingBookmark) {
        HashMap<Long, String> ratingReviewMap = Bookmark.hashRatingReview();
        View ratingView = mInflater.inflate(R.layout.card_cell_rating, null);

        RatingBar ratingBar = (RatingBar) ratingView.findViewById(R.id.rating_bar);
        TextView tvReview = (TextView) ratingView.findViewById(R.id.rating_review_text);

        tvReview.setText(ResourceManager.getString(R.string.rating_not_qualified));

        // A stored value of 0 counts as unrated, so the bar and the default text stay as they are.
        if (ratingBookmark != null && ratingBookmark.getValue() != 0) {
            ratingBar.setRating(ratingBookmark.getValue());
            tvReview.setText(ratingReviewMap.get(ratingBookmark.getValue()));
        }

        // Guests get the login dialog instead, and their bar change is not stored in ratingReview.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (User.isLoggedIn()) {
                ratingReview = (int) rating;
                // Only a rating that has a label in the map enables saving; others show the
                // not-qualified text and leave the button as it was.
                if (!TextUtils.isEmpty(ratingReviewMap.get((long) ratingReview))) {
                    tvReview.setText(ratingReviewMap.get((long) ratingReview));
                    saveReviewButton.setEnabled(true);
                } else {
                    tvReview.setText(ResourceManager.getString(R.string.rating_not_qualified));
                }
            } else {
                DialogUtils.showLoginDialog(getBaseActivity());
            }
        });

        vg.addView(ratingView);
        return ratingReview;
    }


    /**
     * Adds a simple entity cell which links to the entity detail page.
     * Uses an icon for the entities.
     *
     * @param parent the parent layout
     * @param entity the entity to display (linking to entity detail page)
     */
    protected void addEntityCell(ViewGroup parent, Entity entity) {
        int icon = ResourceManager.getDetailIcon(entity.getType());
        if (!TextUtils.isEmpty(entity.getName())) {
            String thumbnailUrl = entity.getPhoto();
            // The first attachment thumbnail, when there is one, takes the place of the entity
            // photo.
            if ((entity.getAttachment() != null) && (entity.getAttachment().getThumbnail() != null) && (entity.getAttachment().getThumbnail().size() > 0)) {
                thumbnailUrl = entity.getAttachment().getThumbnail().get(0);
            }
            // entity.getEntity() is passed as the cell type, so a "person" entity gets the
            // circular photo and other types get a thumbnail.
            addCell(parent, entity.getName(), entity.getInfo(), thumbnailUrl,  icon, entity.getEntity(), "", 0,  view -> {
                Analytics.sendClickEvent(mModuleType, entity.getEntity(), entity.getEntity(), entity.getId());
                NavigationManager.INSTANCE.open(getBaseActivity(), entity.getEntity(), entity.getId(), entity.getEventSlug());
            });
        }
    }

    /**
     * Returns the inflated wrapper, not the button; callers find the button by id, as
     * addReviewCard does.
     */
    protected View addButton(LinearLayout vg, int drawable, int color, String message, OnClickListener listener) {
        View buttonSendView = mInflater.inflate(R.layout.card_button_send, null);
        ColoredTextView buttonSend = buttonSendView.findViewById(net.lanranor.lexnet.R.id.text_send_button);
        tintButton(buttonSend, drawable, color, message);
        buttonSend.setOnClickListener(listener);
        vg.addView(buttonSendView);
        return buttonSendView;
    }

    /**
     * Sets the text, text color and a left compound drawable, then tints that drawable with the
     * same color resource.
     */
    protected void tintButton(TextView buttonSend, int drawable, int color, String message) {
        buttonSend.setText(message);
        buttonSend.setTextColor(ResourceManager.getColor(color));
        buttonSend.setCompoundDrawablesWithIntrinsicBounds(AppgradeApplication.getContext().getResources().getDrawable(drawable), null, null, null);
        BitmapUtils.tintCompoundDrawables(buttonSend, color);
    }

    /**
     * Shows the categories as colored tags in a flow layout with medium margins. Nothing is added
     * for a null or empty list.
     */
    protected void addCategoryCard(Entity fragmentEntity) {
        List<Category> categories = fragmentEntity.getCategory();
        if (categories == null || categories.size() == 0) return;
        int margin = (int) getContext().getResources().getDimension(R.dimen.margin_size_medium);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);

        LinearLayout categoriesCard = addCard(ResourceManager.getString(R.string.detail_title_categories));
        FlowLayout layoutCategories = new FlowLayout(getContext());
        categoriesCard.addView(layoutCategories, layoutParams);

        for (Category category : categories) {
            TextView categoryView = (TextView) mInflater.inflate(R.layout.text_view_tag, null, false);
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(category.getName());

            int colorCategory = getContext().getResources().getColor(R.color.default_category_color);
            if (!TextUtils.isEmpty(category.getColor())) {
                // Color strings must suit Color.parseColor, such as "#FF0000"; a string it cannot
                // parse throws here.
                colorCategory = Color.parseColor(category.getColor());
            }

            // Mutated so that each tag keeps its own colour instead of the shared state's last one.
            ((GradientDrawable) categoryView.getBackground().mutate()).setColor(colorCategory);
            layoutCategories.addView(categoryView);
        }
    }

    /**
     * Opens the detail page of the person given at construction when clicked.
     */
    protected class PersonImageClickListener implements OnClickListener {

        private Person mPerson;

        public PersonImageClickListener(Person person) {
            mPerson = person;
        }

        @Override
        public void onClick(View v) {
            NavigationManager.INSTANCE.open(getBaseActivity(), "person", mPerson.getId(), mPerson.getEventSlug());
        }
    }

}

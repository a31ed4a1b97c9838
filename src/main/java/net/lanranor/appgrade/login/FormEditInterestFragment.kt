/*
 * Lets a participant change which interest categories they belong to for one event. onCreate
 * resolves the event slug and preloads the stored category ids from the local database into
 * categoriesIds. onActivityCreated then builds one section per super category, with a checkbox row
 * per subcategory, and each checkbox click adds or removes its id in that same list. On save, the
 * required super categories are checked against the list; only when none is missing does connect
 * put the list into a PersonCategory, and doRequest sends it with editMyInterest behind a progress
 * dialog.
 */
package net.lanranor.appgrade.login

import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.lanranor.AppgradeApplication
import net.lanranor.R
import net.lanranor.contentmanager.RalfRequest
import net.lanranor.contentmanager.RequestParams
import net.lanranor.contentmanager.RestManager
import net.lanranor.contentmanager.callback.put.EditMyInterestCallback
import net.lanranor.contentmanager.callback.put.jsonbody.PersonBody
import net.lanranor.contentmanager.callback.put.jsonbody.PersonCategory
import net.lanranor.database.AppgradeDatabase
import net.lanranor.model.Category
import net.lanranor.model.User
import net.lanranor.util.ResourceManager
import net.lanranor.views.BorderlessButton
import net.lanranor.views.Toast

open class FormEditInterestFragment : FormCallbackFragment() {

    /**
     * Participant id and user id for the resolved event, read in onCreate only after mEventSlug is
     * set.
     */
    private var personId: Long = 0
    /**
     * Request body that connect fills and doRequest sends; the same instance is reused, so a
     * second save overwrites its fields.
     */
    private var person = PersonCategory()
    private var userId = ""

    /**
     * Ids of the checked categories. onCreate seeds it from the database, the checkbox listeners
     * change it, the save button checks it, and connect assigns it to person.category.
     */
    private var categoriesIds: ArrayList<Long> = ArrayList()
    /**
     * Subcategories grouped by parent id; getSubcategories rebuilds it and only
     * createParentCategoryRows reads it.
     */
    private var categoriesMap: HashMap<Long, ArrayList<Category>> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An explicit slug argument wins; without one, as when newInstance got an empty slug, the
        // app's current event is used. Every lookup below depends on this slug, so it must be set
        // first.
        mEventSlug = if (arguments?.containsKey(EVENT_SLUG) == true) {
            arguments.getString(EVENT_SLUG)
        } else {
            AppgradeApplication.getCurrentEventSlug()
        }

        personId = User.getParticipantId(mEventSlug)
        userId = User.getUserId(mEventSlug)

        // Preload stored interests so the checkboxes start in their saved state; each row's
        // category_id column becomes one entry.
        val cursor = AppgradeDatabase.getInstance().retrieveMyInterests(mEventSlug)
        while (cursor.moveToNext()) {
            categoriesIds.add(cursor.getLong(cursor.getColumnIndex("category_id")))
        }
        cursor.close()

    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The action bar title comes from a per-event string and is set before the view is
        // inflated.
        baseActivity.configureActionBar(
            ResourceManager.getString(
                R.string.login_form_interest_title,
                mEventSlug
            )
        )

        return inflater?.inflate(R.layout.fragment_form_register_interest, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view.findViewById<TextView>(R.id.interestMessageDescription).text =
            ResourceManager.getString(R.string.login_form_interest_description, mEventSlug)

        view.findViewById<BorderlessButton>(R.id.saveButton).text =
            ResourceManager.getString(R.string.login_form_interest_save, mEventSlug)

        // Saving is blocked with a long toast while any required super category has none of its
        // subcategories in categoriesIds. The check reads the list as the checkboxes have left it
        // at click time.
        view.findViewById<BorderlessButton>(R.id.saveButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val databaseManager: AppgradeDatabase =
                    AppgradeDatabase.getInstance()
                if (databaseManager.hasRequiredLoginOptionSuperCategoriesNotSelected(
                        mEventSlug,
                        categoriesIds
                    )
                ) {
                    Toast.makeText(
                        activity,
                        ResourceManager.getString(
                            R.string.login_form_interest_empty,
                            mEventSlug
                        ),
                        android.widget.Toast.LENGTH_LONG
                    ).show()
                } else {
                    connect()
                }
            }
        })

        // Rows are built after the save listener is attached; both rely on categoriesIds already
        // holding the ids preloaded in onCreate.
        createParentCategoryRows()

    }

    /**
     * Builds the request body from the current selection and starts the request. mUser is reset to
     * a new User holding an empty PersonBody, while the ids are sent in person.
     */
    private fun connect() {
        mUser = User()

        mUser.person = PersonBody()

        person.id = personId
        person.type = "participant"

        // person.category receives categoriesIds as the checkbox clicks have shaped it.
        person.category = categoriesIds

        doRequest()
    }

    override fun doRequest() {
        // mLoginReceiver is inherited from FormCallbackFragment; it is registered before the
        // request goes out, so the login broadcast is caught however soon the callback answers.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            mLoginReceiver,
            IntentFilter("form_login_broadcast")
        );

        baseActivity.showProgressDialog(
            ResourceManager.getString(
                R.string.login_loading,
                mEventSlug
            )
        )

        // The client is rooted at the event's API path built from mEventSlug, and 120 is passed as
        // its timeout argument.
        val ralfRequest: RalfRequest = RestManager.createRalfClient(
            "https://events-api.example/api/v1_1/event/$mEventSlug",
            120
        )

        val params: RequestParams = RequestParams(ralfRequest, false)
        params.eventSlug = mEventSlug

        // editMyInterest takes a list of persons; this save sends exactly one, the current
        // participant.
        var list: ArrayList<PersonCategory> = ArrayList()
        list.add(person)

        params.request.editMyInterest(
            person.type,
            list,
            params.source,
            EditMyInterestCallback(params, person)
        )
    }

    /*********************************** Categories ***********************************/

    private fun createParentCategoryRows() {
        // Must run first, because the loop below looks up each section's rows in categoriesMap,
        // which this call rebuilds.
        getSubcategories()

        val databaseManager: AppgradeDatabase =
            AppgradeDatabase.getInstance()
        val superCategoriesCursor: Cursor =
            databaseManager.retrieveLoginOptionSuperCategories(mEventSlug)
        // One pass per super category, in cursor order. A super category with no subcategories
        // gets no section: with children 5 and 6 under parent 1 and none under parent 3, only
        // parent 1 yields a header with two rows.
        while (superCategoriesCursor.moveToNext()) {
            val superId = superCategoriesCursor.getLong(superCategoriesCursor.getColumnIndex("_id"))
            val superName =
                superCategoriesCursor.getString(superCategoriesCursor.getColumnIndex("name"))

            val subcategories: ArrayList<Category>? =
                categoriesMap[superId]
            if (subcategories != null) {

                val v: View =
                    activity.getLayoutInflater().inflate(R.layout.view_category, null)

                val layout: LinearLayout = v.findViewById(R.id.linearLayoutTextViews)
                val parentCategory = v.findViewById<TextView>(R.id.textViewTitle)
                parentCategory.text = superName
                parentCategory.setTextColor(AppgradeApplication.listSectionColor)
                // The section is attached to the card list first; its rows then go into the
                // section's own inner LinearLayout.
                view.findViewById<LinearLayout>(R.id.interestCardList).addView(v)

                for (category in subcategories) {
                    val row: View = activity.getLayoutInflater()
                        .inflate(R.layout.row_category, null)

                    val colorImage = row.findViewById<ImageView>(R.id.category_color)
                    val categoryName = row.findViewById<TextView>(R.id.category_id)
                    val checkBox = row.findViewById<CheckBox>(R.id.checkBox_id)

                    // A null or empty color leaves the swatch's layout background as it is. Any
                    // other value must be a string that Color.parseColor accepts, or it throws.
                    if (!TextUtils.isEmpty(category.color)) {
                        colorImage.getBackground().setColorFilter(
                            PorterDuffColorFilter(
                                Color.parseColor(category.color),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    }

                    categoryName.text = category.name

                    // The initial state comes from the preloaded selection, so stored interests
                    // appear ticked.
                    checkBox.isChecked = categoriesIds.contains(category.id)
                    checkBox.setOnClickListener(
                        OnCheckBoxClickListener(
                            category.id,
                            category.name
                        )
                    )

                    layout.addView(row)

                }
            }
        }
        superCategoriesCursor.close()
    }

    private fun getSubcategories() {
        // Started over on each call so subcategories are not appended twice on a second build.
        categoriesMap = HashMap()
        val subcategoriesCursor: Cursor =
            AppgradeDatabase.getInstance()
                .retrieveLoginOptionSubCategories(mEventSlug)
        while (subcategoriesCursor.moveToNext()) {
            val subcategory: Category = Category()

            subcategory.id = subcategoriesCursor.getLong(subcategoriesCursor.getColumnIndex("_id"))
            subcategory.name = subcategoriesCursor.getString(subcategoriesCursor.getColumnIndex("name"))
            subcategory.info = subcategoriesCursor.getString(subcategoriesCursor.getColumnIndex("info"))
            subcategory.parent =
                subcategoriesCursor.getLong(subcategoriesCursor.getColumnIndex("parent"))
            subcategory.color =
                subcategoriesCursor.getString(subcategoriesCursor.getColumnIndex("color"))

            // Group by parent while keeping cursor order: the first child of a parent creates its
            // list and later children append. Rows 5 (parent 1), 7 (parent 2) and 6 (parent 1)
            // give {1: [5, 6], 2: [7]}.
            val subcategories: ArrayList<Category>? =
                categoriesMap[subcategory.parent]
            if (subcategories == null) {
                val list: ArrayList<Category> = ArrayList<Category>()
                list.add(subcategory)
                categoriesMap[subcategory.parent] = list
            } else {
                subcategories.add(subcategory)
            }
        }
        subcategoriesCursor.close()
    }

    /**
     * Click Listener
     */

    inner class OnCheckBoxClickListener(id: Long, category: String) : View.OnClickListener {

        internal var category: String = category
        internal var id: Long = id
        /**
         * Runs after the checkbox has toggled, so isChecked is already the new state. The view
         * passed in is the checkbox itself, and findViewById returns it because its own id
         * matches. The contains guards keep each id listed at most once, and remove works by value
         * because id is a Long, not an Int index.
         */
        override fun onClick(view: View) {
            val checkBox: CheckBox = view.findViewById(R.id.checkBox_id)
            val categorySelected: Boolean = checkBox.isChecked

            if (categorySelected) {
                if (!categoriesIds.contains(id)) {
                    categoriesIds.add(id)
                }
            } else {
                if (categoriesIds.contains(id)) {
                    categoriesIds.remove(id)
                }
            }
        }
    }

    companion object {

        /**
         * The slug goes into the arguments only when it is non-empty; otherwise onCreate falls
         * back to the current event.
         */
        fun newInstance(
            eventSlug: String
        ): FormEditInterestFragment {
            val formEditRegisterFragment = FormEditInterestFragment()
            if (!TextUtils.isEmpty(eventSlug)) {
                val args = Bundle()
                args.putString(FormEditInterestFragment.EVENT_SLUG, eventSlug)
                formEditRegisterFragment.setArguments(args)
            }
            return formEditRegisterFragment
        }

        /**
         * Arguments key shared by newInstance and onCreate.
         */
        const val EVENT_SLUG = "eventSlug"

    }

}

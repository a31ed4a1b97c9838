/*
 * Runs the last step of a registration form: it shows the event's interest categories as
 * checkboxes and, on save, sends the registration details together with the chosen category ids.
 * The text fields collected earlier arrive as arguments through newInstance. onCreate resolves the
 * event slug and preloads stored interests into categoriesIds, which the checkbox listeners keep
 * in step with the screen. Saving is refused while a required super category has nothing selected.
 * Otherwise connect fills person and mUser from the arguments and the selection, and doRequest
 * either edits a participant or posts a user attendee, depending on the app's login mode.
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
import net.lanranor.contentmanager.callback.post.UserAttendeeCallback
import net.lanranor.contentmanager.callback.put.EditParticipantFormRegisterCallback
import net.lanranor.contentmanager.callback.put.jsonbody.PersonBody
import net.lanranor.contentmanager.callback.put.jsonbody.PersonCategory
import net.lanranor.database.AppgradeDatabase
import net.lanranor.model.Category
import net.lanranor.model.User
import net.lanranor.util.ResourceManager
import net.lanranor.views.BorderlessButton
import net.lanranor.views.Toast

open class FormInterestFragment : FormCallbackFragment() {

    /**
     * Participant and user ids for the resolved event; personId becomes the id of the person sent
     * on save.
     */
    private var personId: Long = 0
    /**
     * Body that connect fills from the arguments and the selection. It is also assigned to
     * mUser.person, so doRequest reads this same object through either reference.
     */
    private var person = PersonCategory()
    private var userId = ""

    /**
     * Checked category ids: onCreate seeds it, the checkbox listeners change it, the save check
     * reads it, and connect hands it to person.category.
     */
    private var categoriesIds: ArrayList<Long> = ArrayList()
    /**
     * Subcategories keyed by parent id, built by getSubcategories for createParentCategoryRows.
     */
    private var categoriesMap: HashMap<Long, ArrayList<Category>> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This class's newInstance does not put EVENT_SLUG, so unless the arguments received it
        // some other way, the app's current event is used.
        mEventSlug = if (arguments?.containsKey(EVENT_SLUG) == true) {
            arguments.getString(EVENT_SLUG)
        } else {
            AppgradeApplication.getCurrentEventSlug()
        }

        personId = User.getParticipantId(mEventSlug)

        userId = User.getUserId(mEventSlug)

        // Preload stored interests so previously chosen categories appear ticked; each row
        // contributes its category_id.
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
        // Unlike the edit screen, no action bar title is set before inflating.
        return inflater?.inflate(R.layout.fragment_form_register_interest, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view.findViewById<TextView>(R.id.interestMessageDescription).text =
            ResourceManager.getString(R.string.login_form_interest_description, mEventSlug)

        // The save button carries the generic form button label rather than a save label.
        view.findViewById<BorderlessButton>(R.id.saveButton).text =
            ResourceManager.getString(R.string.login_form_button, mEventSlug)

        // A long toast refuses the save while any required super category has none of its
        // subcategories in categoriesIds; only a complete selection reaches connect.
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

        // Rows are built once the view exists, because they are added into its interestCardList.
        createParentCategoryRows()

    }

    /**
     * Copies the form fields from the arguments into person, with the company name stored under
     * person.meta, and then attaches the current selection. A key missing from the arguments makes
     * getString return null for that field.
     */
    private fun connect() {
        person.id = personId
        person.type = "participant"
        person.name = arguments.getString(NAME)
        person.email = arguments.getString(EMAIL)
        person.phone = arguments.getString(PHONE)
        person.info = arguments.getString(INFO)
        person.jobTitle = arguments.getString(JOB_TITLE)
        person.meta.companyName = arguments.getString(COMPANY)
        person.category = categoriesIds

        // mUser wraps the same person object, using the entered email as its name and the entered
        // password as its password.
        mUser = User()

        mUser.person = person
        mUser.name = arguments.getString(EMAIL)
        mUser.password = arguments.getString(PASSWORD)

        // A LinkedIn entry is appended to the list returned by person.hyperlink only when a URL
        // was given; its name and icon come from per-event strings. An empty string, which
        // newInstance stores when the field was blank, adds nothing.
        if (!TextUtils.isEmpty(arguments.getString(LINKEDIN_URL))) {
            val hyperlinks: MutableList<PersonBody.Hyperlink> = person.hyperlink
            val hyperlinkedin: PersonBody.Hyperlink = person.createHyperlink()
            hyperlinkedin.name = ResourceManager.getString(R.string.hyperlink_linkedin_name, mEventSlug)
            hyperlinkedin.icon = ResourceManager.getString(R.string.hyperlink_linkedin_icon, mEventSlug)
            hyperlinkedin.url = arguments.getString(LINKEDIN_URL)
            hyperlinks.add(hyperlinkedin)
        }

        doRequest()
    }

    override fun doRequest() {
        // Two receivers are registered before the request, one for the login broadcast and one for
        // the register broadcast, so whichever one the callbacks send is caught.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            mLoginReceiver,
            IntentFilter("form_login_broadcast")
        );

        LocalBroadcastManager.getInstance(activity).registerReceiver(
            mRegisterUserFormReceiver,
            IntentFilter("form_register_broadcast")
        );

        // The progress dialog is shown before the request is built and sent.
        baseActivity.showProgressDialog(
            ResourceManager.getString(
                R.string.login_loading,
                mEventSlug
            )
        )

        // The client is rooted at the event's API path for mEventSlug, and 120 is passed as its
        // timeout argument.
        val ralfRequest: RalfRequest = RestManager.createRalfClient(
            "https://events-api.example/api/v1_1/event/$mEventSlug",
            120
        )

        val params: RequestParams = RequestParams(ralfRequest, false)
        params.eventSlug = mEventSlug

        // In the container app, or when logged in with unified login, the participant record given
        // by person type and id is edited with editMyParticipant. Otherwise userAttendee posts
        // mUser, and its second argument tells the call whether mUser.person is null.
        if (AppgradeApplication.isAppContainer() || AppgradeApplication.isLoggedInAndIsUnifiedLogin()) {
            params.request.editMyParticipant(
                mUser.person.type,
                mUser.person.id,
                mUser.person,
                params.source,
                EditParticipantFormRegisterCallback(params, mUser.person)
            )
        } else {
            params.request.userAttendee(
                mUser,
                mUser.person == null,
                params.source,
                UserAttendeeCallback(params, mUser)
            )
        }

    }

    /*********************************** Categories ***********************************/

    private fun createParentCategoryRows() {
        // Must run first, because the section loop looks up each super category's rows in
        // categoriesMap.
        getSubcategories()

        val databaseManager: AppgradeDatabase =
            AppgradeDatabase.getInstance()
        val superCategoriesCursor: Cursor =
            databaseManager.retrieveLoginOptionSuperCategories(mEventSlug)
        // Only super categories with at least one subcategory produce a section. With children 5
        // and 6 under parent 1 and none under parent 3, parent 1 gets a header and two rows, and
        // parent 3 gets nothing.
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
                // The section joins the card list, and its checkbox rows go into its inner
                // LinearLayout below.
                view.findViewById<LinearLayout>(R.id.interestCardList).addView(v)

                for (category in subcategories) {
                    val row: View = activity.getLayoutInflater()
                        .inflate(R.layout.row_category, null)

                    val colorImage = row.findViewById<ImageView>(R.id.category_color)
                    val categoryName = row.findViewById<TextView>(R.id.category_id)
                    val checkBox = row.findViewById<CheckBox>(R.id.checkBox_id)

                    // A null or empty color keeps the default swatch; any other value goes through
                    // Color.parseColor, which throws on strings it cannot parse.
                    if (!TextUtils.isEmpty(category.color)) {
                        colorImage.getBackground().setColorFilter(
                            PorterDuffColorFilter(
                                Color.parseColor(category.color),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        )
                    }

                    categoryName.text = category.name

                    // Preloaded ids decide the initial state, and the listener keeps categoriesIds
                    // matching later clicks.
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
        // Rebuilt from scratch on each call so subcategories are never appended twice.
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

            // Group by parent while preserving cursor order: rows 5 (parent 1), 7 (parent 2) and 6
            // (parent 1) give {1: [5, 6], 2: [7]}.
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
         * Called after the toggle, so isChecked is already the new state; the clicked view is the
         * checkbox, which findViewById returns for its own id. The contains guards keep each id
         * listed at most once, and remove treats the Long as a value, not an index.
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
         * Stores every form field under its key so connect can read it back later. No event slug
         * is stored, so onCreate uses the current event.
         */
        fun newInstance(
            name: String, email: String, password: String, phone: String,
            info: String, jobTitle: String, company: String, linkedinUrl: String
        ): FormInterestFragment {
            val formRegisterFragment = FormInterestFragment()

            val args = Bundle()
            args.putString(FormInterestFragment.NAME, name)
            args.putString(FormInterestFragment.EMAIL, email)
            args.putString(FormInterestFragment.PASSWORD, password)
            args.putString(FormInterestFragment.PHONE, phone)
            args.putString(FormInterestFragment.INFO, info)
            args.putString(FormInterestFragment.JOB_TITLE, jobTitle)
            args.putString(FormInterestFragment.COMPANY, company)
            args.putString(FormInterestFragment.LINKEDIN_URL, linkedinUrl)
            formRegisterFragment.setArguments(args)
            return formRegisterFragment
        }

        /**
         * The key onCreate checks for a slug; this class's newInstance never sets it.
         */
        protected const val EVENT_SLUG = "eventSlug"

        /**
         * Argument keys written by newInstance and read back in connect.
         */
        private const val NAME = "name"
        private const val PASSWORD = "password"
        private const val EMAIL = "email"
        private const val PHONE = "phone"
        private const val INFO = "info"
        private const val JOB_TITLE = "jobTitle"
        private const val COMPANY = "company"
        private const val LINKEDIN_URL = "linkedin_url"

    }

}

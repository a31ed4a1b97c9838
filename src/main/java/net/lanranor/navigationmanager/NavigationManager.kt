package net.lanranor.navigationmanager

import net.lanranor.AppgradeApplication
import net.lanranor.appgrade.detail.EntityDetailFragment
import net.lanranor.framework.app.BaseActivity

/**
 * Opens the screen of a route: an entity kind, optionally with a mode after ':'
 * ("question:ongoing"), and an id.
 */
object NavigationManager {

    fun open(activity: BaseActivity, route: String, id: Long) {
        // Uses the event that is current at the time of the call.
        open(activity, route, id, AppgradeApplication.getCurrentEventSlug())
    }

    fun open(activity: BaseActivity, route: String, id: Long, eventSlug: String) {
        // The mode picks one of the larger program's lists; an entity's detail is the same.
        activity.switchContent(EntityDetailFragment.newInstance(route.substringBefore(':'), id, eventSlug))
    }
}

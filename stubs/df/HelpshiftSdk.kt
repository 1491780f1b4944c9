/*
 * install reads none of its arguments and handlePush drops every push, so configuration and pushes
 * change nothing.
 */
package df

import android.app.Activity
import android.app.Application
import android.widget.Toast

/**
 * Stand-in for the Helpshift support-chat SDK: it keeps the user info and push token it is given and
 * shows a short notice instead of the chat or FAQ screens. Nothing is sent.
 */
object HelpshiftSdk {
    var userInfo: Map<String, Any?> = emptyMap()
    var pushToken: String? = null
    var installed = false

    fun install(application: Application, appKey: String, domain: String, config: Map<String, Any>) {
        installed = true
    }

    fun clearUserInfo() {
        userInfo = emptyMap()
    }

    fun updateUserInfo(info: Map<String, Any?>) {
        userInfo = info
    }

    fun showConversation(activity: Activity, metadata: Map<String, Any?>) = notice(activity, "Support chat")

    fun showFaqs(activity: Activity, metadata: Map<String, Any?>) = notice(activity, "Help center")

    fun showPublishSupport(activity: Activity, publishId: String, metadata: Map<String, Any?>) = notice(activity, "Publisher support")

    fun handlePush(data: Map<String, String>) {}

    fun registerPushToken(token: String) {
        pushToken = token
    }

    private fun notice(activity: Activity, what: String) {
        Toast.makeText(activity, "$what is not available in this build", Toast.LENGTH_SHORT).show()
    }
}

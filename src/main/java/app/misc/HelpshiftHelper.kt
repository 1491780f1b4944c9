/*
 * Wraps HelpshiftSdk: installs it at app start, keeps its user info in step with the login state,
 * and opens conversation, FAQ and publish-support screens with device metadata attached. Each open
 * path refreshes user info and rebuilds the metadata first, so every screen reflects the current
 * account and display. Push-token registration is remembered in preferences, so init requests a
 * token only until one has been registered. handlePushData hands the SDK only pushes whose origin
 * marks them as its own.
 */
package app.misc

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.core.content.edit
import cl.AppUtils
import df.HelpshiftSdk
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import flipboard.service.ContentGuide
import flipboard.toolbox.usage.UsageEvent
import app.resources.IdRes
import push.PushMessageHandler
import java.util.Locale

object HelpshiftHelper {

    /**
     * Builds a fresh map on each call: a "tags" array plus "customIssueFields", where each field
     * is a single-line value.
     */
    private fun buildMetadata(context: Context): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            /* Tags sent with the support metadata. */
            val locale = Locale.getDefault()
            val tags = mutableListOf<String>().apply {
                if (AppUtils.isBundled(context)) {
                    add("bundled")
                }
                // Only Chinese-language locales add a tag, namely the full locale string, such as
                // "zh_CN". Other locales add none, so tags can be empty.
                if (Locale.CHINESE.language == locale.language) {
                    add(locale.toString())
                }
            }.toTypedArray()
            put("tags", tags)

            /* Device and app details sent as custom issue fields. */
            put("customIssueFields", mapOf(
                    "udid" to mapOf("type" to "singleline", "value" to FlipboardManager.instance.udid),
                    "tuuid" to mapOf("type" to "singleline", "value" to FlipboardManager.instance.tuuid),
                    "ui_style" to mapOf("type" to "singleline", "value" to FlipboardManager.instance.uiStyle.name),
                    "display_info" to mapOf("type" to "singleline", "value" to with(AppUtils.displayMetrics) {
                        "${widthPixels}x${heightPixels}, densityScale=$density"
                    }),
                    "font_scale" to mapOf("type" to "singleline", "value" to AppUtils.displayMetrics.scaledDensity.toString()),
                    "content_guide_edition" to mapOf("type" to "singleline", "value" to ContentGuide.edition)
            ))
        }
    }

    /**
     * The flag stays false until registerPushToken runs; nothing here sets it back to false.
     */
    private fun isKeyRegistered(): Boolean {
        return PreferencesProvider.getPreferences().getBoolean("helpshift_x_fcm_key_registered", false)
    }

    private fun setKeyRegistered(registered: Boolean) {
        PreferencesProvider.getPreferences().edit { putBoolean("helpshift_x_fcm_key_registered", registered) }
    }

    /**
     * A logged-out user has the SDK's user info cleared. Otherwise the user id, email and name are
     * sent, with email and name null when the named account is missing.
     */
    private fun updateUserInfo() {
        val sectionService = FlipboardManager.instance.user
        if (!sectionService.isLoggedIn) {
            HelpshiftSdk.clearUserInfo()
        } else {
            val account = sectionService.getAccount("flipboard")
            HelpshiftSdk.updateUserInfo(mapOf(
                    "userId" to sectionService.userId,
                    "userEmail" to account?.email,
                    "userName" to account?.name
            ))
        }
    }

    /**
     * Records a usage event carrying navFrom before opening the conversation.
     */
    @JvmStatic
    fun openHelpshiftChat(activity: Activity, navFrom: String) {
        val event = UsageEvent.create(UsageEvent.EventAction.open_helpshift_chat, UsageEvent.EventCategory.general)
        event.set(UsageEvent.CommonEventData.nav_from, navFrom)
        event.submit()

        updateUserInfo()
        HelpshiftSdk.showConversation(activity, buildMetadata(activity))
    }

    @JvmStatic
    fun openHelpCenter(activity: Activity) {
        updateUserInfo()
        HelpshiftSdk.showFaqs(activity, buildMetadata(activity))
    }

    /**
     * Installs the SDK with a notification icon. On portrait-only setups it also adds a fixed
     * portrait orientation. The key chosen depends on the beta flag.
     */
    fun init(application: Application) {
        HelpshiftSdk.install(
                application,
                if (FlipboardManager.instance.isBeta) "HELPSHIFT_BETA_APP_KEY" else "HELPSHIFT_APP_KEY",
                "app.helpshift.example",
                mutableMapOf<String, Any>().apply {
                    put("notificationIcon", IdRes.drawableHelpshiftPush)
                    if (FlipboardManager.instance.isPortrait) {
                        put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    }
                }
        )

        // A null token is ignored, which leaves the flag false so the next init asks for a token
        // again.
        if (!isKeyRegistered()) {
            PushMessageHandler.requestPushToken { token -> token?.let { registerPushToken(it) } }
        }

    }

    /**
     * Returns true only when the payload's origin is "helpshift", after passing it to the SDK. Any
     * other payload is left for the caller to handle.
     */
    fun handlePushData(data: Map<String, String>) = if (data["origin"] == "helpshift") {
        HelpshiftSdk.handlePush(data)
        true
    } else {
        false
    }


    /**
     * The flag is set before the token is passed on, so later inits skip the token request.
     */
    fun registerPushToken(token: String) {
        setKeyRegistered(true)
        HelpshiftSdk.registerPushToken(token)
    }

    /**
     * Follows the same refresh-then-open order as the other screens, passing publishId through.
     */
    fun openPublishSupport(activity: Activity, publishId: String) {
        updateUserInfo()
        HelpshiftSdk.showPublishSupport(activity, publishId, buildMetadata(activity))
    }
}

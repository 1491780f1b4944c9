/*
 * Initializes the InMobi SDK and, once that succeeds, sends hashed forms of the signed-in
 * account's email to its unified ID service, then caches the returned IDs as a string for other
 * code to read. The last pushed email and the cached ID string are kept in preferences, so a push
 * happens only when the email differs from the stored one, and a fetch only while no ID string is
 * cached. pushEmail does nothing until init's callback has set the initialized flag;
 * clearUnifiedIds wipes both stored values and resets the service.
 */
package app.identity

import android.annotation.SuppressLint
import android.content.Context
import app.json.JsonHelper
import app.misc.md5
import app.misc.sha1
import app.misc.sha256
import app.util.stringPreference
import com.inmobi.ads.exceptions.SdkNotInitializedException
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.inmobi.unifiedId.InMobiUserDataTypes
import flipboard.service.ConfigProvider
import flipboard.service.FlipboardManager
import flipboard.service.PreferencesProvider
import org.json.JSONObject

object UnifiedIdManager {
    // Captures the local part before any "+" suffix and a gmail/google domain
    private val EMAIL_PATTERN = Regex("\\s*([^+@]+)\\+*.*(@(?:gmail|google)\\.com)\\s*")

    /**
     * Set only by the SDK init callback and held in memory, so each process starts false.
     */
    private var initialized = false

    private var lastEmailPushedToInMobi by stringPreference(PreferencesProvider.getPreferences(), "last_email_pushed_to_inmobi")
    var unifiedIdsStringForFlint by stringPreference(PreferencesProvider.getPreferences(), "unified_ids_string")

    fun init(context: Context) {
        // Consent data passed to the SDK, marking GDPR consent as not available.
        with(JSONObject()) {
            put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, false)
            put("gdpr", "0")

            InMobiSdk.init(context, "YOUR_INMOBI_ACCOUNT_ID", this, object : SdkInitializationListener {
                override fun onInitializationComplete(e: Error?) {
                    if (e == null) {
                        initialized = true
                        // Pushes the current account email once the SDK is ready; a missing
                        // account or email gives null, which pushEmail ignores.
                        val account = FlipboardManager.instance.user.getAccount("flipboard")
                        val email = account?.userService?.email
                        pushEmail(email)
                    }
                }
            })
        }
    }

    @JvmStatic
    fun pushEmail(email: String?) {
        // Skips when the SDK is not ready, the config turns the feature off, or there is no email.
        if (!initialized || ConfigProvider.getConfig().disableInMobiUnifiedId || email == null) {
            return
        }

        // Compares the raw email, so the same address in different letter case counts as a change
        // and is pushed again.
        if (email != lastEmailPushedToInMobi) {
            // Clearing first drops IDs tied to the previous email and empties the cached string,
            // so the fetch below runs.
            clearUnifiedIds()
            val normalizedEmail = normalizeEmail(email)
            val model = InMobiUserDataModel.Builder()
            model.emailId(InMobiUserDataTypes.Builder()
                    .md5(normalizedEmail.md5())
                    .sha1(normalizedEmail.sha1())
                    .sha256(normalizedEmail.sha256())
                    .build())
            InMobiUnifiedIdService.push(model.build())
            // Stores the raw email, not the normalized one, to match the comparison above.
            lastEmailPushedToInMobi = email
        }

        // Fetches only when no ID string is cached and some email has been pushed, either now or
        // in an earlier session.
        if (unifiedIdsStringForFlint == null && lastEmailPushedToInMobi != null) {
            InMobiUnifiedIdService.fetchUnifiedIds(object : InMobiUnifiedIdInterface {
                override fun onFetchCompleted(json: JSONObject?, e: Error?) {
                    if (e == null && json != null) {
                        val response = JsonHelper.fromJson(json.toString(), InMobiFetchResponse::class.java)
                        // Each ID becomes "src,envelope", joined by ";", e.g. "a,x;b,y"; a null
                        // list leaves the string null, so a later pushEmail fetches again.
                        unifiedIdsStringForFlint = response?.ufids?.joinToString(";") { "${it.src},${it.envelope}" }
                    }
                }
            })
        }
    }

    @JvmStatic
    fun clearUnifiedIds() {
        // The preferences are cleared before reset, so they are already null even when reset
        // throws SdkNotInitializedException.
        try {
            lastEmailPushedToInMobi = null
            unifiedIdsStringForFlint = null
            InMobiUnifiedIdService.reset()
        } catch (e: SdkNotInitializedException) {
            // SDK not initialized yet; nothing to reset
        }
    }

    @SuppressLint("DefaultLocale")
    fun normalizeEmail(email: String): String {
        val lower = email.lowercase(java.util.Locale.getDefault())
        val destructured = EMAIL_PATTERN.matchEntire(lower)?.destructured
        if (destructured != null) {
            val (prefix, domain) = destructured
            if (!prefix.isBlank() && !domain.isBlank()) {
                return prefix.replace(".", "") + domain
            }
        }
        // Other domains are only lowercased and trimmed.
        return lower.trim()
    }

    /**
     * Shape of the fetch response that JsonHelper parses.
     */
    private data class InMobiIds(val src: String, val envelope: String, val expiry: String)
    private data class InMobiFetchResponse(val ufids: List<InMobiIds>?)
}

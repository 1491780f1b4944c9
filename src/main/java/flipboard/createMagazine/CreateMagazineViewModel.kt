/*
 * Holds the state of the magazine form as Compose state, so a composable that reads these values
 * recomposes when they change. The screen sets the context first: a magazine to edit, the request
 * code, the result listener and addToHome. saveMagazine then edits when a magazine was set and
 * creates one otherwise, and turns a refused reply into an error. On the main thread a new
 * magazine is added to the user and announced, the listener gets RESULT_OK with the id, and
 * onResult runs; errors reach only onResult.
 */
package flipboard.createMagazine

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import flipboard.activities.FlipboardActivity
import flipboard.model.Magazine
import flipboard.service.FlipboardManager
import flipboard.service.MagazineVisibility
import flipboard.service.Section
import flipboard.service.SectionChangedEvent
import flipboard.service.SectionService
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/** A magazine being made or edited: its title, description and visibility, and the save. */
class CreateMagazineViewModel : ViewModel() {
    private var titleValue by mutableStateOf(TextFieldValue())
    private var descriptionValue by mutableStateOf(TextFieldValue())
    private var privateValue by mutableStateOf(false)
    private var saving by mutableStateOf(false)
    /**
     * Null means saveMagazine creates a magazine; non-null means it edits this one.
     */
    private var magazine: Magazine? = null
    private var navFrom: String? = null
    private var navMethod: UsageEvent.MethodEventData? = null
    private var sectionId: String? = null
    private var section: Section? = null
    private var addToHome = false
    private var rootTopicId: String? = null
    private var boardTitle: String? = null
    private var requestCode = 0
    private var activityResultListener: FlipboardActivity.ActivityResultListener? = null

    fun getTitle() = titleValue
    fun setTitle(value: TextFieldValue) { titleValue = value }
    fun getDescription() = descriptionValue
    fun setDescription(value: TextFieldValue) { descriptionValue = value }
    fun isPrivate() = privateValue
    fun setPrivate(value: Boolean) { privateValue = value }
    fun isSaving() = saving
    fun setMagazine(value: Magazine?) { magazine = value }
    fun getNavFrom() = navFrom
    fun setNavFrom(value: String?) { navFrom = value }
    fun getNavMethod() = navMethod
    fun setNavMethod(value: UsageEvent.MethodEventData) { navMethod = value }
    fun setSectionId(value: String) { sectionId = value }
    fun setSection(value: Section?) { section = value }
    fun setAddToHome(value: Boolean) { addToHome = value }
    fun getRootTopicId() = rootTopicId
    fun setRootTopicId(value: String?) { rootTopicId = value }
    fun setBoardTitle(value: String?) { boardTitle = value }
    fun setRequestCode(value: Int) { requestCode = value }
    fun setActivityResultListener(listener: FlipboardActivity.ActivityResultListener) { activityResultListener = listener }

    private fun account() = FlipboardManager.instance.user.getAccount("flipboard")

    /** The user's name, shown as the magazine's author. */
    fun getDisplayName() = getAuthorName(false)

    /**
     * This is empty when there is no flipboard account or the chosen field is null.
     */
    fun getAuthorName(useUsername: Boolean): String = (if (useUsername) account()?.username else account()?.name) ?: ""

    fun getAvatarUrl() = account()?.avatarUrl

    /** Sends the magazine to the server; [onResult] gets it, or the error. */
    fun saveMagazine(onResult: (Magazine?, Throwable?) -> Unit) {
        val api = FlipboardManager.instance.api
        val visibility = if (privateValue) MagazineVisibility.privateMagazine.key else MagazineVisibility.publicMagazine.key
        val editing = magazine
        // The flag is set before the request and cleared in both the success and error branches.
        saving = true
        val request = if (editing != null) {
            // A reply with success false becomes an exception, so it reaches the error branch. On
            // success the local magazine is updated in place with the values that were sent.
            api.editMagazineSettings(editing.remoteid, visibility, titleValue.text, descriptionValue.text, false).map { response ->
                if (!response.success) throw IllegalStateException(response.errormessage)
                editing.apply { title = titleValue.text; description = descriptionValue.text; magazineVisibility = visibility }
            }
        } else {
            api.createMagazine(titleValue.text, descriptionValue.text, visibility).map { response ->
                response.magazine?.takeIf { response.success } ?: throw IllegalStateException(response.errormessage)
            }
        }
        // Handlers run on the main thread, so the Compose state writes and the listener calls
        // happen there.
        request.observeOn(AndroidSchedulers.mainThread()).subscribe({ saved ->
            saving = false
            val user = FlipboardManager.instance.user
            // Only a newly created magazine is added to the user's list and announced, since an
            // edited one is already there.
            if (editing == null) {
                user.magazines.add(saved)
                SectionService.eventBus.post(SectionChangedEvent(user, saved.remoteid))
            }
            // The listener gets the requestCode set earlier. The extras carry magazine_id and
            // add_to_home, and errors never reach the listener.
            activityResultListener?.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra("magazine_id", saved.remoteid).putExtra("add_to_home", addToHome))
            onResult(saved, null)
        }, { error ->
            saving = false
            onResult(null, error)
        })
    }
}

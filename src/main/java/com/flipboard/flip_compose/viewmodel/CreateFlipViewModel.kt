/*
 * Holds the state of the flip dialog: which step shows, the content being flipped, the chosen
 * magazine ids, the loading flag and the resend-email dialog. Content comes from a shared
 * reference, a typed website, an uploaded image, or items emitted into itemFlow(), which the init
 * collector turns into content. updateMagazines and galleNex check the selection and the account,
 * then pass a title and note derived from the content to the submit helpers on the IO dispatcher.
 * The host listener is told when the dialog should finish or when a magazine should be created.
 */
package com.flipboard.flip_compose.viewmodel

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.item.MentionsString
import app.flip.model.FlipItem.ArticleItem
import app.flip.model.FlipItem.CoverItem
import app.flip.status.FlipStatus
import app.zenvevik.dialog.ZenveVikListener
import com.flipboard.data.models.Magazine
import flipboard.service.FlipboardManager
import flipdata.FlipDestination
import flipitem.FlipItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody
import result.NetworkResult

/**
 * The flip being written: its content (a shared link or image, or a new post), the caption, the
 * magazines it goes into, and which step of the dialog shows.
 */
class CreateFlipViewModel(internal val flapService: FlapService = FlapService.create()) : ViewModel() {
    /**
     * SelectContent is the first step, unless a shared item starts the dialog at SelectMagazines.
     */
    enum class Screen { SelectMagazines, SelectContent, SelectUrl, AddCaption }

    /**
     * Carries the token used for the image upload.
     */
    class UserSession(val authToken: String)

    private val screenState = MutableStateFlow(Screen.SelectContent)
    val screen: StateFlow<Screen> = screenState
    private val loadingFlow = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingFlow
    private val content = MutableStateFlow<FlipStatus>(FlipStatus.Created)
    val flipContent: StateFlow<FlipStatus> = content
    /**
     * Fed through itemFlow(); the init collector maps each item to content.
     */
    private val items = MutableSharedFlow<FlipItem>()
    private var listener: ZenveVikListener? = null
    /**
     * Set when a shared item is the content, and read by isEditing and useSlideTransitions.
     */
    private var fromReference = false
    private var targetServiceId: String? = null
    /**
     * The magazine ids of the current choice; empty means none is chosen.
     */
    private var selectedIds = emptyList<String>()
    var cameraUri: Uri? = null
        private set
    /**
     * Compose state, so the resend-email dialog recomposes when this changes.
     */
    private var emailDialog by mutableStateOf(false)
    val resendEmailDialogVisible: Boolean get() = emailDialog

    /** A shared item can only get a caption: its content is not replaced. */
    val isEditing: Boolean get() = fromReference
    val useSlideTransitions: Boolean get() = fromReference
    /**
     * The destination id with its first letter upper-cased, so "abc" gives "Abc".
     */
    val targetServiceName: String get() = getTargetServiceId().replaceFirstChar { it.uppercase() }

    init {
        viewModelScope.launch {
            // An image media item shows as an uploaded image by its cover URL. Anything else
            // becomes a cover card, with author and publisher filled only for articles.
            items.collect { item ->
                content.value = if (item is FlipItem.Media && item.isImage) FlipStatus.UploadedImage(item.coverUrl)
                else CoverItem(item.url, item.title, item.summary, (item as? FlipItem.Article)?.author, null, (item as? FlipItem.Article)?.publisher, item.coverUrl, 0L)
            }
        }
    }

    fun setListener(listener: ZenveVikListener) {
        this.listener = listener
    }

    fun setFromReference(fromReference: Boolean) {
        this.fromReference = fromReference
        // false leaves the current step as it is.
        if (fromReference) screenState.value = Screen.SelectMagazines
    }

    /** The shared link becomes the flip's content: the item as it was seen, or the bare website. */
    fun setReference(
        link: String, itemThumbnail: String?, itemTitle: String?, flipAttributionAvatar: String?, flipAttributionName: String?, itemAttributionName: String?,
        fromSectionId: String?, itemType: String?, itemText: String?, itemSocialId: String?, itemService: String?, sourceDate: Long,
    ) {
        // Long.MIN_VALUE marks a missing date and becomes 0.
        val timestamp = if (sourceDate == Long.MIN_VALUE) 0L else sourceDate
        // A title or a social id means a known item. Otherwise only the link's host names the
        // source.
        content.value = if (itemTitle != null || itemSocialId != null) {
            ArticleItem(link, itemThumbnail, itemTitle ?: itemText, flipAttributionName, itemAttributionName, flipAttributionAvatar, itemSocialId, itemService, timestamp)
        } else {
            CoverItem(link, null, itemText, null, null, Uri.parse(link).host, itemThumbnail, timestamp)
        }
    }

    fun setTargetServiceId(id: String?) {
        targetServiceId = id
    }

    fun getTargetServiceId(): String = targetServiceId ?: FlipDestination.flipboard.name

    fun selectMagazineId(id: String?) {
        // A null id clears the choice.
        selectedIds = listOfNotNull(id)
    }

    fun setSelectedId(ids: List<String>) {
        selectedIds = ids
    }

    fun isSelected(magazine: Magazine) = magazine.id in selectedIds

    /** The magazine to flip into is chosen; the flip is shown to be finished and sent. */
    fun selectMagazine(magazine: Magazine) {
        // Replaces any earlier choice with this one magazine and returns to the content step.
        selectedIds = listOf(magazine.id)
        screenState.value = Screen.SelectContent
    }

    fun onResume() {
        // If the user still requires login, the host is told the dialog is done.
        if (FlipboardManager.instance.user.requiresLogin) listener?.onShareFinished()
    }

    /**
     * Reads as changed content or a chosen magazine; Created and Idle count as untouched content.
     */
    fun isDirty() = content.value !is FlipStatus.Created && content.value !is FlipStatus.Idle || selectedIds.isNotEmpty()

    fun onDone() {
        listener?.onShareFinished()
    }

    fun clearStatus() {
        content.value = FlipStatus.Created
    }

    /** The mention button shows while no mention is being typed. */
    fun hasMentions(mentions: MentionsString) = !mentions.isMentioning

    /**
     * The name of the destination's account, or empty when there is no account.
     */
    fun title(): String = FlipboardManager.instance.user.getAccount(FlipDestination.flipboard.name)?.name ?: ""

    fun subtitle(service: String): String? = FlipboardManager.instance.user.getAccount(service)?.avatarUrl

    fun onAddFromLinkClicked() {
        screenState.value = Screen.SelectUrl
    }

    fun onWebsiteSelectionComplete(url: String) {
        // A typed website carries just its url, with the host as its source.
        content.value = CoverItem(url, null, null, null, null, Uri.parse(url).host, null, 0L)
        screenState.value = Screen.SelectContent
    }

    fun onCaptionDone() {
        screenState.value = Screen.SelectMagazines
    }

    /** Goes (back) to writing the caption. */
    fun retry() {
        screenState.value = Screen.AddCaption
    }

    fun onConnectivityError() {
        // Only clears the loading flag; the step stays as it is.
        loadingFlow.value = false
    }

    /** Asks the host for a new magazine; [onCreated] gets its id. */
    fun loadMore(onCreated: (String) -> Unit) {
        // A null id, meaning no magazine was made, never reaches onCreated.
        listener?.requestLogin { id -> id?.let(onCreated) }
    }

    /** Sends the flip into the chosen magazines, or shows the magazines to choose from first. */
    fun updateMagazines(selectedMagazine: Magazine?, mentions: MentionsString, magazines: List<Magazine>, query: String, onError: (Throwable?) -> Unit) {
        // With no magazine chosen yet, the picker shows instead of sending.
        if (selectedIds.isEmpty()) {
            screenState.value = Screen.SelectMagazines
            return
        }
        // Only an explicit false blocks the flip; a missing account or an unknown state goes on.
        if (FlipboardManager.instance.user.getAccount(FlipDestination.flipboard.name)?.userService?.confirmedEmail == false) {
            emailDialog = true
            return
        }
        loadingFlow.value = true
        // Magazines are narrowed by a case-insensitive title match, and an empty query keeps them
        // all. Title and note are read from the content when the coroutine starts.
        viewModelScope.launch(Dispatchers.IO) {
            onSubmitContentForFlip(this, mentions, flipTitle(), flipNote(), selectedMagazine, magazines.filter { it.title.contains(query, true) }, magazines, onError)
        }
    }

    /** Flips into the magazine just made (its id is [magazineId]). */
    fun galleNex(magazineId: String, mentions: MentionsString, getMagazines: suspend () -> List<Magazine>, onError: (Throwable?) -> Unit) {
        // Loading is set on the calling thread, before the coroutine starts.
        loadingFlow.value = true
        viewModelScope.launch(Dispatchers.IO) { flipItemIntoNewMagazine(this, mentions, getMagazines, flipTitle(), flipNote(), magazineId, onError) }
    }

    fun setResendEmailDialogVisible(visible: Boolean) {
        emailDialog = visible
    }

    fun resendEmail() {
        // If the account has no email, nothing is sent.
        val email = FlipboardManager.instance.user.getAccount(FlipDestination.flipboard.name)?.email ?: return
        // Both success and error are ignored.
        FlipboardManager.instance.api.updateEmail(email).subscribe({}, {})
    }

    fun setCameraUri(uri: Uri?) {
        cameraUri = uri
    }

    /** A file in the cache for the camera to write the photo into. */
    fun createCameraUri(context: Context): Uri? = runCatching {
        // The folder is created if missing, and the time in the file name keeps each shot apart.
        val file = File(File(context.cacheDir, "flip_images").apply { mkdirs() }, "photo_${System.currentTimeMillis()}.jpg")
        // The authority must match a FileProvider declared for this path, and any failure yields
        // null.
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }.getOrNull()

    /** Uploads the picked or taken image; it becomes the flip's content. */
    fun onImageUri(context: Context, uri: Uri, isCamera: Boolean, onResult: (Throwable?) -> Unit) {
        // Uploading shows at once, before any bytes are read.
        content.value = FlipStatus.Uploading
        val resolver = context.contentResolver
        viewModelScope.launch(Dispatchers.IO) {
            // A share copied into the cache comes as a bare path.
            val bytes = runCatching { resolver.openInputStream(if (uri.scheme == null) Uri.fromFile(File(uri.path!!)) else uri)!!.use { it.readBytes() } }
            // A failed read skips the upload and becomes a Failure carrying that error.
            val result = bytes.fold({ flapService.uploadImage(userSessionOf(this@CreateFlipViewModel).authToken, it.toRequestBody()) }, { NetworkResult.Failure(it) })
            // Results go back to the main dispatcher for the state update and the callback.
            launch(Dispatchers.Main) {
                when (result) {
                    is NetworkResult.Success -> content.value = FlipStatus.UploadedImage(result.value)
                    is NetworkResult.Failure -> content.value = FlipStatus.UploadingError
                }
                // onResult gets null on success and the error on failure.
                onResult((result as? NetworkResult.Failure)?.error)
            }
        }
    }

    internal val selectedMagazineIds: List<String> get() = selectedIds

    internal fun itemFlow() = items

    internal fun dialog() = listener

    internal fun loadingState() = loadingFlow

    /**
     * The same value as getTargetServiceId, but typed nullable.
     */
    internal fun selectedDestination(): String? = targetServiceId ?: FlipDestination.flipboard.name

    /**
     * Only an existing article or a chosen website has a title; anything else, or a null title,
     * gives an empty string.
     */
    private fun flipTitle() = when (val status = content.value) {
        is FlipStatus.ExistingArticle -> status.title
        is FlipStatus.SelectedWebsite -> status.title
        else -> null
    } ?: ""

    /**
     * The note is the link or the uploaded image's URL, and other states give an empty string.
     */
    private fun flipNote() = when (val status = content.value) {
        is FlipStatus.ExistingArticle -> status.url
        is FlipStatus.SelectedWebsite -> status.url
        is FlipStatus.UploadedImage -> status.imageUrl
        else -> ""
    }
}

/**
 * Top-level accessors for the service, the session and the selection.
 */
internal fun flapServiceOf(viewModel: CreateFlipViewModel): FlapService = viewModel.flapService

/**
 * The session token is the current user's uid.
 */
internal fun userSessionOf(viewModel: CreateFlipViewModel) = CreateFlipViewModel.UserSession(FlipboardManager.instance.user.uid)

internal fun destinationIds(viewModel: CreateFlipViewModel): List<String> = viewModel.selectedMagazineIds

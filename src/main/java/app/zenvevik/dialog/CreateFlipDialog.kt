/*
 * Runs a multi-step dialog for composing a post: text with mentions, an optional image from the
 * camera or gallery or a web link, and the magazines to publish to. The dialog's creation routine
 * reads the argument bundle written by the factory and seeds three fragment-scoped view models.
 * The composable root then watches the create view model's screen state and shows the matching
 * step. Camera and gallery results come back through activity-result launchers into the same
 * image-loading path. Every submit or image call reports failure through one handler, which shows
 * a toast and tells the view model.
 */
package app.zenvevik.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import app.feed.item.ServiceType
import app.flip.content.CreateFlipContentScreen
import app.flip.content.SelectUrlContentScreen
import app.flip.content.SelectMagazinesScreen
import app.zenvevik.R
import dialogs.ConfirmationDialog
import app.util.hideKeyboard
import com.flipboard.flip_compose.viewmodel.CreateFlipViewModel
import com.flipboard.flip_compose.viewmodel.CreateFlipViewModel.Screen
import com.flipboard.flip_compose.viewmodel.MagazinePickerViewModel
import com.flipboard.mentions.MentionsViewModel
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.feed.item.MentionsString

class CreateFlipDialog : BaseFlipDialog {
    /**
     * Set only by the one-argument constructor and handed to the view model in onCreate. A
     * fragment the system recreates goes through the no-argument constructor, so this is null
     * afterwards and nothing is forwarded.
     */
    private val zenveVikListener: ZenveVikListener?

    lateinit var getEmailCurrentUser: () -> String?

    override fun handleOnBackPressed(): Boolean {
        // Closes the dialog and calls onDone only when isDirty is true. Otherwise nothing changes
        // on screen.
        if (createFlipViewModel.isDirty()) {
            dismiss()
            createFlipViewModel.onDone()
        }
        // Returning true marks the back press as handled on both branches, so it never reaches the
        // host.
        return true
    }

    /**
     * viewModels() scopes these to this fragment, so they outlive configuration changes and every
     * composable below reads the same instances.
     */
    private val createFlipViewModel: CreateFlipViewModel by viewModels()

    private val mentionsViewModel: MentionsViewModel by viewModels()
    private val magazinePickerViewModel: MagazinePickerViewModel by viewModels()

    /**
     * Launchers are registered as property initialisers because registerForActivityResult must run
     * before the fragment is started.
     */
    private val cameraLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // The TakePicture result carries only a success flag, so the target URI stored
                // before launch is read back from the view model.
                val uri = createFlipViewModel.cameraUri
                if (uri != null) {
                    addImageFromUri(uri, isCamera = true)
                    // Cleared after use so a later capture result cannot pick up this URI again.
                    createFlipViewModel.setCameraUri(null)
                }
            } else {
                // A cancelled or failed capture clears the content status instead of adding an
                // image.
                createFlipViewModel.clearStatus()
            }
        }

    private val galleryLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                addImageFromUri(uri, isCamera = false)
            }
        }

    /**
     * The no-argument constructor lets the framework rebuild the fragment from saved state.
     */
    constructor() : this(null)

    constructor(zenveVikListener: ZenveVikListener?) {
        this.zenveVikListener = zenveVikListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        zenveVikListener?.let {
            createFlipViewModel.setListener(it)
        }

        val bundle = arguments
        if (bundle != null) {
            val referenceLink = bundle.getString("referenceLink")
            // A referenceLink switches the dialog into reference mode. URLUtil.isNetworkUrl
            // accepts only http and https links, so a content URI such as a shared picture takes
            // the image branch. A web link takes the branch that passes the item metadata from the
            // bundle to setReference.
            if (referenceLink != null) {
                createFlipViewModel.setFromReference(true)
                // Check if this is a URL or an image URI
                if (!URLUtil.isNetworkUrl(referenceLink)) {
                    // Not a network URL: treat it as an image URI
                    val imageUri = Uri.parse(referenceLink)
                    addImageFromUri(imageUri, isCamera = false)
                } else {
                    // This is a web URL, use the normal reference flow
                    createFlipViewModel.setReference(
                        referenceLink,
                        itemThumbnail = arguments?.getString("itemThumbnail"),
                        itemTitle = arguments?.getString("itemTitle"),
                        flipAttributionAvatar = arguments?.getString("flipAttributionAvatar"),
                        flipAttributionName = arguments?.getString("flipAttributionName"),
                        itemAttributionName = arguments?.getString("itemAttributionName"),
                        fromSectionId = arguments?.getString("fromSectionId"),
                        itemType = arguments?.getString("itemType"),
                        itemText = arguments?.getString("itemText"),
                        itemSocialId = arguments?.getString("itemSocialId"),
                        itemService = arguments?.getString("itemService"),
                        sourceDate = arguments?.getLong("dateCreated") ?: Long.MIN_VALUE
                    )
                }
            }
        }

        // These values are read whether or not a reference was given. A null magazine id or
        // service id is passed on to the view models unchanged.
        val selectedMagazineId = arguments?.getString("selectedMagazineId")
        magazinePickerViewModel.setSelectedMagazineId(selectedMagazineId)

        val targetServiceId = arguments?.getString("targetServiceId")
        createFlipViewModel.setTargetServiceId(targetServiceId)
        createFlipViewModel.selectMagazineId(selectedMagazineId)
        // Mention suggestions start from an empty MentionsString and fall back to the flipboard
        // service name when no target service was supplied.
        mentionsViewModel.refresh(targetServiceId ?: ServiceType.flipboard.name, MentionsString())
    }

    override fun onResume() {
        super.onResume()
        // Forwards resume so the view model can react each time the dialog becomes visible again.
        createFlipViewModel.onResume()
    }

    /**
     * isEditing and useSlideTransitions are captured once with remember. Later changes to those
     * view model fields are not seen by this composition, while screen and loading are observed as
     * flows.
     */
    override val dialogContent: @Composable () -> Unit = {
        val screen by createFlipViewModel.screen.collectAsState()
        val isLoading by createFlipViewModel.loading.collectAsState()
        val isEditing = remember { createFlipViewModel.isEditing }
        val useSlideTransitions = remember { createFlipViewModel.useSlideTransitions }

        if (!useSlideTransitions) {
            // Crossfade composes one step at a time over 600 ms. In this mode AddCaption, like any
            // other unlisted screen, renders nothing.
            Crossfade(targetState = screen, animationSpec = tween(600)) { targetScreen ->
                when (targetScreen) {
                    Screen.SelectMagazines -> SelectMagazine(onBackPressed = ::handleOnBackPressed)
                    Screen.SelectContent -> SelectFlipContent(
                        showHeader = false,
                        showUrl = !isEditing,
                        showAddFromLink = isLoading,
                        onBackPressed = {
                            view?.let { rootView ->
                                rootView.context?.let { context -> hideKeyboard(context, rootView) }
                            }
                            handleOnBackPressed()
                        }
                    )
                    Screen.SelectUrl -> SelectUrlContent(onBackPressed = ::handleOnBackPressed)
                    Screen.AddCaption -> {}
                    else -> {}
                }
            }
        } else {
            // In slide mode each step sits in its own AnimatedVisibility, so outgoing and incoming
            // steps overlap during the 600 ms transition. Going from SelectContent to AddCaption
            // keeps the content block visible, so it only recomposes with the header on and plays
            // no enter animation.
            AnimatedVisibility(
                visible = screen == Screen.SelectMagazines,
                enter = fadeIn(tween(600)),
                exit = fadeOut(tween(600))
            ) {
                SelectMagazine(onBackPressed = ::handleOnBackPressed)
            }
            // The caption step slides in from the side; the content step only fades
            AnimatedVisibility(
                visible = screen == Screen.SelectContent || screen == Screen.AddCaption,
                enter = if (screen == Screen.SelectContent) {
                    fadeIn(tween(600))
                } else {
                    slideInHorizontally(tween(600)) { it } + fadeIn(tween(600))
                },
                exit = if (screen == Screen.SelectContent) {
                    fadeOut(tween(600))
                } else {
                    slideOutHorizontally(tween(600)) { it } + fadeOut(tween(600))
                }
            ) {
                // The same composable serves the content step and the caption step. showHeader
                // alone switches the title and what Done does.
                SelectFlipContent(
                    showHeader = screen == Screen.AddCaption,
                    showUrl = !isEditing,
                    showAddFromLink = isLoading,
                    onBackPressed = {
                        view?.let { rootView ->
                            rootView.context?.let { context -> hideKeyboard(context, rootView) }
                        }
                        handleOnBackPressed()
                    }
                )
            }
            AnimatedVisibility(
                visible = screen == Screen.SelectUrl,
                enter = fadeIn(tween(600)),
                exit = fadeOut(tween(600))
            ) {
                SelectUrlContent(onBackPressed = ::handleOnBackPressed)
            }
        }
    }

    /**
     * The entry field value is rebuilt from mentionsState on every recomposition with the cursor
     * placed at the end, so the mentions view model owns the text. While loading is true, posting
     * is shown and Done is disabled.
     */
    @Composable
    fun SelectFlipContent(
        showHeader: Boolean,
        showUrl: Boolean,
        showAddFromLink: Boolean,
        onBackPressed: () -> Unit
    ) {
        val flipContent by createFlipViewModel.flipContent.collectAsState()
        val mentionSuggestions by mentionsViewModel.suggestions.collectAsState(initial = emptyList())
        val mentionsString by mentionsViewModel.mentionsState.collectAsState()
        CreateFlipContentScreen(
            flipStatus = flipContent,
            screenId = createFlipViewModel.getTargetServiceId(),
            showBackArrow = showHeader,
            mentionButtonVisible = createFlipViewModel.hasMentions(mentionsString),
            isEditing = createFlipViewModel.isEditing,
            userName = createFlipViewModel.title(),
            userImageUrl = createFlipViewModel.subtitle(ServiceType.flipboard.name),
            mentionSuggestions = mentionSuggestions,
            cameraButtonVisible = showUrl,
            isPosting = showAddFromLink,
            doneEnabled = !showAddFromLink,
            getTitle = {
                if (showHeader) {
                    // The title comes from three cases. The caption step gets its own title. A
                    // target service other than flipboard gets a title naming that service.
                    // Otherwise the title is null.
                    getString(R.string.add_caption_title)
                } else if (createFlipViewModel.getTargetServiceId() != ServiceType.flipboard.name) {
                    getString(R.string.flip_to_service_title, createFlipViewModel.targetServiceName)
                } else {
                    null
                }
            },
            entryTextFieldValue = TextFieldValue(mentionsString.text, TextRange(mentionsString.text.length)),
            mentionsString = mentionsString,
            onTextInputChanged = {
                mentionsViewModel.onTextChanged(it.text)
                it
            },
            onMentionSelected = { mentionsViewModel.select(it, false) },
            addMentionButtonClick = {
                if (!mentionsString.isMentioning) {
                    // Appends an @ only when no mention is in progress, so "hi" becomes "hi@" and
                    // a second tap adds nothing.
                    mentionsViewModel.onTextChanged(mentionsString.text + "@")
                }
            },
            addFromImagesButtonClick = ::startGalleryAction,
            addFromCameraButtonClick = ::startCameraAction,
            addFromLinkButtonClick = createFlipViewModel::onAddFromLinkClicked,
            onBackPressed = onBackPressed,
            onClearFlipContent = createFlipViewModel::clearStatus,
            onDoneClick = {
                if (!showHeader) {
                    // On the content step Done submits the selected magazine, the current
                    // mentions, the magazine list and the search query. On success it dismisses
                    // with state loss allowed, because the callback may arrive after the
                    // fragment's state was saved. On error the dialog stays open.
                    createFlipViewModel.updateMagazines(
                        magazinePickerViewModel.selectedMagazine.value,
                        mentionsString,
                        magazinePickerViewModel.magazines.value,
                        magazinePickerViewModel.query.value
                    ) { error: Throwable? ->
                        if (error != null) {
                            showConnectivityError()
                        } else {
                            dismissAllowingStateLoss()
                            createFlipViewModel.onDone()
                        }
                    }
                } else {
                    // On the caption step Done hides the keyboard and advances instead of
                    // submitting.
                    view?.let { rootView ->
                        rootView.context?.let { context -> hideKeyboard(context, rootView) }
                    }
                    createFlipViewModel.onCaptionDone()
                    // Text made only of whitespace, such as "   ", is reset to an empty string.
                    if (mentionsString.text.isBlank()) {
                        mentionsViewModel.onTextChanged("")
                    }
                }
            }
        )
    }


    /**
     * Besides the picker screen, this step also composes the resend-email confirmation, which sits
     * on top of it.
     */
    @Composable
    fun SelectMagazine(onBackPressed: () -> Unit) {
        val selectedMagazineIds by magazinePickerViewModel.selectedMagazineIds.collectAsState()
        val magazineList by magazinePickerViewModel.magazineList.collectAsState()
        val mentionsString by mentionsViewModel.mentionsState.collectAsState()
        SelectMagazinesScreen(
            currentMagazineSortType = magazinePickerViewModel.sortType,
            selectedMagazineIds = selectedMagazineIds,
            allMagazines = magazineList,
            userName = createFlipViewModel.title(),
            userAvatarUrl = createFlipViewModel.subtitle(ServiceType.flipboard.name),
            mentionsString = mentionsString,
            onUpdateMagazineQuery = { magazinePickerViewModel.updateSearchQuery(it) },
            onUpdateMagazineSortType = { magazinePickerViewModel.updateMagazineSortType(it) },
            onMagazineSelected = { magazine ->
                val magazineId = magazine.id
                if (createFlipViewModel.isSelected(magazine)) {
                    // Tapping an already selected magazine unselects it in the picker, records its
                    // id and submits straight away. This uses the same success and error handling
                    // as Done.
                    magazinePickerViewModel.unselect(magazineId)
                    createFlipViewModel.setSelectedId(listOf(magazineId))
                    createFlipViewModel.updateMagazines(
                        magazinePickerViewModel.selectedMagazine.value,
                        mentionsViewModel.mentionsState.value,
                        magazinePickerViewModel.magazines.value,
                        magazinePickerViewModel.query.value
                    ) { error: Throwable? ->
                        if (error!=null) {
                            showConnectivityError()
                        } else {
                            dismissAllowingStateLoss()
                            createFlipViewModel.onDone()
                        }
                    }
                } else {
                    // Tapping an unselected magazine only selects it and does not submit.
                    createFlipViewModel.selectMagazine(magazine)
                }
            },
            onNewMagazineClicked = {
                createFlipViewModel.loadMore { magazineName: String ->
                    createFlipViewModel.galleNex(
                        magazineName,
                        mentionsViewModel.mentionsState.value,
                        magazinePickerViewModel::updateAndGetMagazines
                    ) { error: Throwable? ->
                        if (error != null) {
                            showConnectivityError()
                        } else {
                            dismissAllowingStateLoss()
                            createFlipViewModel.onDone()
                        }
                    }
                }
            },
            onAddCaptionClicked = { createFlipViewModel.retry() },
            onClearCaptionClicked = { mentionsViewModel.onTextChanged("") },
            onCloseClicked = onBackPressed
        )
        // Called after the screen so its dialog is drawn above the picker when visible.
        showResendEmailDialog()
    }

    @SuppressLint("MissingPermission")
    private fun showConnectivityError() {
        // A null activeNetworkInfo or a disconnected network selects the no-network message. Any
        // other failure shows the generic error.
        val connMgr = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        var errorString = if (networkInfo == null || !networkInfo.isConnected) {
            requireContext().getString(R.string.error_no_network_connection)
        } else {
            requireContext().getString(R.string.error_generic)
        }

        Toast.makeText(requireContext(), errorString, Toast.LENGTH_LONG).show()

        // Tells the view model after the toast so it can reset its posting state.
        createFlipViewModel.onConnectivityError()
    }

    @Composable
    fun SelectUrlContent(onBackPressed: () -> Unit) {
        SelectUrlContentScreen(
            onWebsiteSelected = { createFlipViewModel.onWebsiteSelectionComplete(it) },
            onDismissClick = onBackPressed
        )
    }

    /**
     * Visibility is driven by the view model flag, and both buttons clear that flag.
     * getEmailCurrentUser is lateinit, so it must be assigned before this text composes, or Kotlin
     * throws UninitializedPropertyAccessException. A null email shows as an empty string.
     */
    @Composable
    private fun showResendEmailDialog() {
        AnimatedVisibility(visible = createFlipViewModel.resendEmailDialogVisible) {
            ConfirmationDialog(
                onDismissRequest = { createFlipViewModel.setResendEmailDialogVisible(false) },
                confirmText = stringResource(R.string.resend_email_confirm),
                onConfirm = {
                    createFlipViewModel.setResendEmailDialogVisible(false)
                    createFlipViewModel.resendEmail()
                },
                dismissText = stringResource(R.string.resend_email_dismiss),
                title = { Text(stringResource(R.string.resend_email_title)) },
                text = {
                    Text(stringResource(R.string.resend_email_message, getEmailCurrentUser() ?: ""))
                }
            )
        }
    }

    private fun startCameraAction() {
        // createCameraUri may return null, and then the camera is not launched. The URI is stored
        // before launch so the result callback can find it.
        val photoUri = createFlipViewModel.createCameraUri(requireContext())
        photoUri?.let {
            createFlipViewModel.setCameraUri(it)
            cameraLauncher.launch(it)
        }
    }

    private fun startGalleryAction() {
        galleryLauncher.launch("image/*")
    }

    private fun addImageFromUri(uri: Uri, isCamera: Boolean = false) {
        // Camera and gallery images both go through onImageUri. A null error means success and
        // leaves the dialog as is.
        createFlipViewModel.onImageUri(requireContext(), uri, isCamera) { error ->
            error?.let { showConnectivityError() }
        }
    }

    companion object {

        /**
         * Passes no reference link, so onCreate skips the reference branch and the dialog opens
         * without preset content.
         */
        fun newInstanceWithTarget(targetServiceId: String?,
                                  preselectedMagazineId: String?,
                                  zenveVikListener: ZenveVikListener?): CreateFlipDialog {
            return newInstance(null, zenveVikListener, targetServiceId, preselectedMagazineId)
        }

        fun newInstance(
            referenceLink: String?,
            zenveVikListener: ZenveVikListener?,
            targetServiceId: String?,
            preselectedMagazineId: String? = null,
            itemThumbnail: String? = null,
            itemTitle: String? = null,
            flipAttributionAvatar: String? = null,
            flipAttributionName: String? = null,
            itemAttributionName: String? = null,
            fromSectionId: String? = null,
            itemType: String? = null,
            itemText: String? = null,
            itemSocialId: String? = null,
            service: String? = null,
            dateCreated: Long = Long.MIN_VALUE
        ): CreateFlipDialog {
            // Every value except the listener goes into the argument bundle, so it survives
            // recreation, and null strings are stored as null. dateCreated defaults to
            // Long.MIN_VALUE when the caller has no date.
            val dialog = CreateFlipDialog(zenveVikListener)
            val bundle = Bundle().apply {
                putString("targetServiceId", targetServiceId)
                putString("selectedMagazineId", preselectedMagazineId)
                putString("referenceLink", referenceLink)
                putString("itemThumbnail", itemThumbnail)
                putString("itemTitle", itemTitle)
                putString("flipAttributionAvatar", flipAttributionAvatar)
                putString("flipAttributionName", flipAttributionName)
                putString("itemAttributionName", itemAttributionName)
                putString("itemType", itemType)
                putString("itemText", itemText)
                putString("fromSectionId", fromSectionId)
                putString("itemSocialId", itemSocialId)
                putString("itemService", service)
                putLong("dateCreated", dateCreated)
            }
            dialog.arguments = bundle
            return dialog
        }

    }
}

/*
 * Lets the user create a magazine, or edit one passed in by id, in a full-screen Compose dialog
 * with a title, a description, the author's avatar, a byline and a private toggle. All fields live
 * in a CreateMagazineViewModel. onCreate fills it from the fragment arguments written by the two
 * factory methods, and only the first time, so the composables just read and write it. The top
 * bar's check button hands the work to saveMagazine and closes the dialog once a magazine comes
 * back. confirmDiscard asks before throwing away typed text.
 */
package createMagazine.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.R
import avatar.Avatar
import buttons.ToolbarIconButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import design.R as DesignR
import extensions.withTitle
import flipboard.activities.FlipboardActivity
import flipboard.createMagazine.CreateMagazineViewModel
import flipboard.gui.board.BoardUsageTracker
import flipboard.model.Magazine
import flipboard.service.FlipboardManager
import flipboard.service.MagazineVisibility
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import typography.TextStyles

/**
 * The listener is a constructor argument, not a bundle entry, so it reaches the view model only
 * through onCreate of this same instance.
 */
class GalleNexDialog(private val activityResultListener: FlipboardActivity.ActivityResultListener? = null) : ComposeDialogFragment() {

    /**
     * Assigned in onCreate, which runs before dialogContent is composed; every composable below
     * dereferences it without a check.
     */
    private lateinit var viewModel: CreateMagazineViewModel

    override val dialogContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize().background(colorResource(DesignR.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            composeTopBar()
            // weight(1f) gives the scrolling content all the height the two bars leave, so the
            // bottom bar stays pinned at the bottom.
            Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
                composeContent()
            }
            buildBottomBar()
        }
    }

    @Composable
    private fun buildBottomBar() {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // The whole row toggles the private flag, the checkbox mirrors it
            Row(
                modifier = Modifier.fillMaxWidth().clickable { viewModel.setPrivate(!viewModel.isPrivate()) },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.make_private),
                    color = colorResource(DesignR.color.text_primary),
                    style = TextStyles.Body.medium
                )
                // Both the row click and the checkbox write through setPrivate, so the view model
                // stays the single source of the checked state.
                Checkbox(
                    checked = viewModel.isPrivate(),
                    onCheckedChange = { viewModel.setPrivate(it) },
                    colors = CheckboxDefaults.colors(checkedColor = colorResource(DesignR.color.accent))
                )
            }
            // The spacers, divider and description text sit below the toggle row and only explain
            // the private setting.
            Spacer(modifier = Modifier.height(4.dp))
            Divider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp)
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.make_private_description),
                color = colorResource(DesignR.color.text_secondary),
                style = TextStyles.Body.small()
            )
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun composeContent() {
        // Read once per composition and used only in the byline, not in the editable title field.
        val magazineTitle = viewModel.getDisplayName()
        // remember keeps the same requesters across recompositions, so the key handlers and the
        // launched effect refer to the same focus targets.
        val titleFocusRequester = remember { FocusRequester() }
        val descriptionFocusRequester = remember { FocusRequester() }
        val keyboardController = LocalSoftwareKeyboardController.current

        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item(key = "nameInput") {
                TextField(
                    value = viewModel.getTitle(),
                    onValueChange = { viewModel.setTitle(it) },
                    // Enter in the title moves focus to the description
                    modifier = Modifier
                        .focusRequester(titleFocusRequester)
                        .onKeyEvent { event ->
                            if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                                // Returning true consumes the hardware Enter, so it never reaches
                                // the single-line field; IME Next on a soft keyboard takes the
                                // same path through keyboardActions.
                                descriptionFocusRequester.requestFocus()
                                true
                            } else {
                                // Any other key returns false and is handled by the text field as
                                // usual.
                                false
                            }
                        },
                    textStyle = TextStyles.Title.large,
                    placeholder = { Text(text = stringResource(R.string.magazine_title_hint)) },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrect = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(onNext = { descriptionFocusRequester.requestFocus() }),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = colorResource(DesignR.color.text_input),
                        backgroundColor = MaterialTheme.colors.surface,
                        focusedIndicatorColor = MaterialTheme.colors.surface,
                        unfocusedIndicatorColor = MaterialTheme.colors.surface
                    )
                )
            }
            item(key = "descriptionInput") {
                TextField(
                    value = viewModel.getDescription(),
                    onValueChange = { viewModel.setDescription(it) },
                    // Enter in the description closes the keyboard
                    modifier = Modifier
                        .focusRequester(descriptionFocusRequester)
                        .onKeyEvent { event ->
                            if (event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                                // Consumed here as well, so a hardware Enter hides the keyboard
                                // and adds no line break; a soft keyboard's Done does the same
                                // through onDone.
                                keyboardController?.hide()
                                true
                            } else {
                                false
                            }
                        },
                    textStyle = TextStyles.Body.large(),
                    placeholder = { Text(text = stringResource(R.string.magazine_description_hint)) },
                    keyboardOptions = KeyboardOptions(autoCorrect = false, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    maxLines = 20,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = colorResource(DesignR.color.text_input),
                        backgroundColor = MaterialTheme.colors.surface,
                        focusedIndicatorColor = MaterialTheme.colors.surface,
                        unfocusedIndicatorColor = MaterialTheme.colors.surface
                    )
                )
            }
            // Each item has a stable key, so the lazy list keeps each row's state tied to its key
            // rather than to its position.
            item(key = "userAvatar") {
                Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                    Avatar(32.dp, viewModel.getAuthorName(false), viewModel.getAvatarUrl())
                }
            }
            item(key = "byLine") {
                Spacer(modifier = Modifier.height(16.dp))
                Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // The name inside the byline is highlighted
                    val byline = stringResource(R.string.magazine_byline, magazineTitle)
                    // The span runs from nameStart for the length of the title. For example, a
                    // byline of "by Ann" with the name "Ann" gives nameStart 3 and a range from 3
                    // to 6, which gets the primary color while the rest stays secondary.
                    val nameStart = byline.indexOf(magazineTitle)
                    Text(
                        text = AnnotatedString(
                            byline,
                            listOf(
                                AnnotatedString.Range(
                                    SpanStyle(color = colorResource(DesignR.color.text_primary)),
                                    nameStart,
                                    magazineTitle.length + nameStart
                                )
                            )
                        ),
                        color = colorResource(DesignR.color.text_secondary),
                        style = TextStyles.Caption.regular
                    )
                }
            }
        }

        // With a Unit key the effect runs once when the content enters composition, not on each
        // recomposition, so focus is not pulled back to the title while the user types.
        LaunchedEffect(Unit) {
            androidx.compose.runtime.withFrameNanos { } // the lazy list lays the field out first
            // The title field gets focus on opening, so the user can type right away.
            titleFocusRequester.requestFocus()
        }
    }

    @Composable
    private fun composeTopBar() {
        val context = LocalContext.current
        // Whitespace alone counts as no title here, so the check button stays disabled until some
        // visible character is typed.
        val hasTitle = !viewModel.getTitle().text.isBlank()
        // While a save is in progress both buttons are disabled, so the dialog cannot be closed or
        // saved twice mid-request.
        val saving = viewModel.isSaving()

        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ToolbarIconButton(
                Icons.Outlined.Close,
                { dialog?.onBackPressed() },
                enabled = !saving,
                tint = colorResource(DesignR.color.text_primary)
            )
            ToolbarIconButton(
                Icons.Filled.Check,
                {
                    // The callback handles three cases: an error shows a long toast and keeps the
                    // dialog open; a non-null magazine with no error dismisses it; both null does
                    // nothing.
                    viewModel.saveMagazine { magazine: Magazine?, error: Throwable? ->
                        if (error != null) {
                            Toast.makeText(context, R.string.magazine_save_error, Toast.LENGTH_LONG).show()
                        } else if (magazine != null) {
                            dismiss()
                        }
                    }
                },
                enabled = hasTitle && !saving,
                tint = colorResource(DesignR.color.text_primary)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so its fields outlive recomposition and
        // recreation; they are filled from the arguments below only while it is new (navFrom is
        // always among them), so a rotation keeps what the user typed.
        viewModel = ViewModelProvider(this)[CreateMagazineViewModel::class.java]
        // takeIf turns the whole block into a no-op once navFrom is set, so a recreated fragment
        // reuses the existing view model's state rather than overwriting it from the bundle.
        arguments?.takeIf { viewModel.getNavFrom() == null }?.let { args ->
            viewModel.setNavFrom(args.getString("extra_nav_from"))
            // The TextRange at the text's length puts the cursor after the prefilled text instead
            // of at the start.
            val prefillTitle = args.getString("extra_prefill_title", "")
            viewModel.setTitle(TextFieldValue(prefillTitle, TextRange(prefillTitle.length)))
            // A missing visibility entry falls back to the public key, so only an explicit private
            // key turns the toggle on.
            viewModel.setPrivate(args.getString("extra_prefill_magazine_visibility", MagazineVisibility.publicMagazine.key) == MagazineVisibility.privateMagazine.key)
            // Present only when the dialog comes from newInstanceFromSection. The magazine's own
            // values then replace the prefilled title and visibility set just above.
            args.getString("magazine_id")?.let { magazineId ->
                val magazine = FlipboardManager.instance.user.getAllMagazines().find { it.remoteid == magazineId }
                viewModel.setMagazine(magazine)
                val title = magazine?.title ?: ""
                viewModel.setTitle(TextFieldValue(title, TextRange(title.length)))
                val description = magazine?.description ?: ""
                viewModel.setDescription(TextFieldValue(description, TextRange(description.length)))
                // Anything other than the public key counts as private, including a magazine that
                // was not found, whose visibility is then null.
                viewModel.setPrivate(magazine?.magazineVisibility != MagazineVisibility.publicMagazine.key)
            }
            args.getString("section_id")?.let { sectionId ->
                viewModel.setSectionId(sectionId)
                viewModel.setSection(FlipboardManager.instance.user.getSectionById(sectionId))
            }
            // The cast assumes the serializable stored under this key is a MethodEventData, as
            // newInstanceFromSection writes it.
            args.getSerializable("nav_method")?.let {
                viewModel.setNavMethod(it as UsageEvent.MethodEventData)
            }
            // Missing keys fall back to defaults here: false for add_to_home, and null for the two
            // strings when absent or stored as null.
            viewModel.setAddToHome(args.getBoolean("add_to_home", false))
            viewModel.setRootTopicId(args.getString("rootTopicId"))
            viewModel.setBoardTitle(args.getString("title"))
            var requestCode = 0
            arguments?.let {
                // getInt returns 0 when the key is absent, as it is in the bundle from
                // newInstanceFromSection.
                requestCode = it.getInt("request_code")
            }
            viewModel.setRequestCode(requestCode)
            var navSource = viewModel.getNavFrom()
            var navMethod = viewModel.getNavMethod()
            // Logged inside the first-time block, so the entry event fires once per view model and
            // not again on recreation.
            BoardUsageTracker.logGalleNexEnter(navSource, navMethod, viewModel.getRootTopicId())
        }
        // This sits outside the first-time block, so each new fragment instance created with a
        // listener passes it on, even to an already-filled view model.
        activityResultListener?.let {
            viewModel.setActivityResultListener(it)
        }
    }


    /**
     * We've detected that the user may have entered data. Confirm if they want to discard.
     *
     * @return true, if they need confirmation / the dialog was shown. False, if they don't need confirmation.
     */
    override fun confirmDiscard(): Boolean {

        // isNotEmpty treats a whitespace-only title as entered text, unlike the blank check that
        // enables the save button.
        val hasUserEnteredTitle = viewModel.getTitle().text.isNotEmpty()
        val hasUserEnteredDescription = viewModel.getDescription().text.isNotEmpty()


        // Nothing typed means the caller may close the dialog without asking.
        if (!hasUserEnteredTitle && !hasUserEnteredDescription) {
            return false
        }

        // The negative button only closes the confirmation, leaving this dialog open with its
        // text; the positive one dismisses this dialog.
        MaterialAlertDialogBuilder(requireContext())
            .withTitle(R.string.discard_changes_title)
            .setMessage(R.string.discard_changes_message)
            .setPositiveButton(R.string.discard) { _, _ -> dismiss() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()

        // True is returned as soon as the confirmation is shown, before the user answers it.
        return true
    }

    companion object {

        /**
         * Builds the dialog for creating a new magazine. navFrom is required, which is what later
         * lets onCreate recognise a view model that is already filled.
         */
        fun newInstance(
            addToHome: Boolean,
            navFrom: String,
            requestCode: Int,
            rootTopicId: String? = null,
            boardTitle: String? = null,
            sectionId: String? = null,
            prefillTitle: String? = null,
            prefillMagazineVisibility: MagazineVisibility? = MagazineVisibility.publicMagazine,
            activityResultListener: FlipboardActivity.ActivityResultListener? = null
        ): GalleNexDialog {
            val fragment = GalleNexDialog(activityResultListener)
            val args = Bundle()
            args.putBoolean("add_to_home", addToHome)
            args.putString("extra_nav_from", navFrom)
            args.putInt("request_code", requestCode)
            // Null values are stored as null; getString then returns null for them in onCreate,
            // just as for a missing key.
            args.putString("rootTopicId", rootTopicId)
            args.putString("title", boardTitle)
            args.putString("section_id", sectionId)
            // The title is written only when given, so onCreate's empty-string default covers the
            // absent case.
            if (prefillTitle != null) {
                args.putString("extra_prefill_title", prefillTitle)
            }
            // A null visibility leaves the key out, which onCreate reads as public.
            prefillMagazineVisibility?.let {
                args.putString("extra_prefill_magazine_visibility", it.key)
            }
            fragment.arguments = args
            return fragment
        }


        /**
         * Builds the dialog for an existing magazine. No add_to_home or request_code is written,
         * so onCreate uses false and 0 for them.
         */
        fun newInstanceFromSection(
            section: Section,
            magazine: Magazine,
            navMethod: UsageEvent.MethodEventData,
            navFrom: String,
            activityResultListener: FlipboardActivity.ActivityResultListener? = null
        ): GalleNexDialog {
            val fragment = GalleNexDialog(activityResultListener)
            val args = Bundle()
            args.putString("extra_nav_from", navFrom)
            args.putString("section_id", section.sectionId)
            // The magazine travels as its remote id and is looked up again among the user's
            // magazines in onCreate, not passed as an object.
            args.putString("magazine_id", magazine.remoteid)
            // Stored as a serializable so onCreate can pass it to setNavMethod and to the entry
            // log.
            args.putSerializable("nav_method", navMethod)
            fragment.arguments = args

            return fragment
        }
    }
}

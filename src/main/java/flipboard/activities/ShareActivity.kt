/*
 * Handles content shared into the app, either as text or as a stream URI, and turns it into a flip
 * of a URL or an image. onCreate reads the intent extras and submits a usage event for outside
 * entries. It then resolves the stream into an image path or into text, takes the first URL from
 * the text, and shows an error and finishes when neither a URL nor an image path is left.
 * Logged-out users must log in before prepareShare builds or reuses a FeedItem. showShareDialog
 * then shows either a CreateFlipDialog or a FlipUi bottom sheet, depending on
 * AppSettings.zenveVik, and the activity finishes when that UI is done or dismissed.
 */
package flipboard.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.data.models.Magazine
import common.UrlExtractor
import common.getMimeType
import common.keepCollapsed
import flipboard.gui.Dialogs
import flipboard.gui.FlipUi
import flipboard.gui.board.ActivityLauncher
import flipboard.gui.board.MagazinePostTask
import flipboard.io.MagazineStore
import flipboard.model.FeedItem
import flipboard.service.AdTracker
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.SectionService2
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.FlipboardLog
import app.zenvevik.dialog.CreateFlipDialog
import app.zenvevik.dialog.ZenveVikListener
import app.misc.Logger
import misc.LoginState
import misc.SourceLabel
import resources.ResourceIds
import settings.AppSettings
import sheet.SheetDismissedListener
import usage.UsageEventFactory
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * Translucent activity with an empty content view; its only visible UI is the flip dialog or
 * bottom sheet, and it finishes itself when that UI ends.
 */
class ShareActivity : FlipboardActivity() {
    override val trackingName: String
        get() = "share"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops here when the activity is already finishing after super.onCreate, so no share UI
        // or usage event is produced.
        if (isFinishing) {
            return
        }
        // Without extras there is nothing to share, so the rest of setup is skipped.
        val extras = intent.extras ?: return
        setWindowTranslucent(true)
        setContentView(View(this))
        // The sheet layout is made transparent and given no default view transformer, so the sheet
        // is shown over a blank, untransformed content view.
        bottomSheetLayout.setBackgroundColor(Color.TRANSPARENT)
        bottomSheetLayout.setDefaultViewTransformer(null)

        var section: Section? = null
        // The section is optional; when present it supplies the usage event title, a matching
        // existing item in prepareShare and the sectionServerKey for the flip dialog.
        if (extras.containsKey("extra_section_id")) {
            section = FlipboardManager.instance.sectionService2.getSection(extras.getString("extra_section_id"))
        }
        // Bundle.getString with a default also returns the default when the key maps to null, so
        // navFrom is non-null and the later !! assertions hold.
        val navFrom = extras.getString("flipboard.extra.navigating.from", "other_app")
        val fromCustomTab = extras.getBoolean("flipboard.extra.from.custom.tab", false)
        val sourceUrl = extras.getString("flipboard.extra.refer.url")
        // Starts as the shared text and may be replaced below by a text file's contents or by an
        // http(s) path.
        var uriInput = extras.getString(Intent.EXTRA_TEXT)
        // EXTRA_STREAM is read untyped, and any value that is not a Uri is ignored.
        val extra = extras[Intent.EXTRA_STREAM]
        val uri = extra as? Uri
        val log = FlipboardActivity.log
        if (log.isEnabled) { Log.i(if (log === FlipboardLog.ROOT) FlipboardLog.APP.tag else FlipboardLog.APP.tag + ": " + log.suffix, "User wants to share this text: $uriInput") }
        if (log.isEnabled) { Log.i(if (log === FlipboardLog.ROOT) FlipboardLog.APP.tag else FlipboardLog.APP.tag + ": " + log.suffix, "and these are the extras: $extras") }
        // A usage event is submitted only for shares from a custom tab or from outside the app, as
        // told by navFrom.
        if (fromCustomTab || navFrom == "other_app") {
            val usageSection = section?.title
            val usageEvent = UsageEventFactory.create(usageSection, navFrom!!)
            usageEvent.submit()
        }
        var imagePath: String? = null
        var url: String? = null
        if (uri != null) {
            if (log.isEnabled) { Log.i(if (log === FlipboardLog.ROOT) FlipboardLog.APP.tag else FlipboardLog.APP.tag + ": " + log.suffix, "User wants to share this URI: $uri") }
            // A null result means the content is copied to a file, an http(s) result is treated as
            // shared text, and anything else is handled as a local file.
            imagePath = Logger.getFilePath(uri, this)
            if (imagePath == null) {
                try {
                    // The content is copied through a read-only descriptor to one fixed name in
                    // cacheDir, so each share overwrites the previous copy; on any failure the
                    // error is logged and imagePath stays null.
                    val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                    ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor!!).use { fileInputStream ->
                        val tmpFile = File(cacheDir, "temp_file")
                        tmpFile.outputStream().use { fileOutputStream ->
                            fileInputStream.copyTo(fileOutputStream)
                        }
                        imagePath = tmpFile.absolutePath
                    }
                } catch (e: Exception) {
                    FlipboardLog.APP.main.error(e)
                }
            } else if (!imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
                val file = File(imagePath)
                val mimeType = getMimeType(file)
                // Files whose canonical path lies inside this app's data directory are dropped;
                // isInsideAppDataDir also answers true when the path cannot be resolved.
                if (isInsideAppDataDir(file)) {
                    imagePath = null
                } else if (mimeType != null && mimeType.equals("text/plain", ignoreCase = true)) {
                    if (log.isEnabled) { Log.i(if (log === FlipboardLog.ROOT) FlipboardLog.APP.tag else FlipboardLog.APP.tag + ": " + log.suffix, "User wants to share a text file, trying to read it: $imagePath") }
                    // One read of at most 10000 chars; if it fills the buffer, the last char
                    // becomes an ellipsis, so a long file yields 9999 chars of text plus the
                    // ellipsis.
                    val buffer = CharArray(10000)
                    // Stays -1 when reading fails, and read also returns -1 for an empty file;
                    // both cases give null text below.
                    var charsRead = -1
                    try {
                        BufferedReader(FileReader(file)).use { inputStream ->
                            charsRead = inputStream.read(buffer, 0, buffer.size)
                            if (charsRead == buffer.size) {
                                buffer[buffer.size - 1] = '\u2026' // "..."
                            }
                        }
                    } catch (e: IOException) {
                        FlipboardLog.APP.main.error(e)
                    }
                    // The text file's contents (none when it is empty or cannot be read) replace the
                    // shared text, and the path is cleared so that only URL extraction from this
                    // text decides what is shared.
                    uriInput = if (charsRead > 0) String(buffer, 0, charsRead) else null
                    imagePath = null
                } else {
                    if (log.isEnabled) { Log.i(if (log === FlipboardLog.ROOT) FlipboardLog.APP.tag else FlipboardLog.APP.tag + ": " + log.suffix, "User wants to share this image: $imagePath") }
                    // With zenveVik disabled, the original URI string is passed on in place of the
                    // resolved local path.
                    if (!AppSettings.zenveVik.isEnabled()) {
                        imagePath = uri.toString()
                    }
                }
            } else {
                // An http(s) path is treated as text, so URL extraction below picks up the link
                // and no image is shared.
                uriInput = imagePath
                imagePath = null
            }
        }
        if (uriInput != null) {
            // Only the first URL found is kept; text with no URL leaves url null.
            url = UrlExtractor.getUrlsFromText(uriInput, 0).firstOrNull()
        }
        // Either a URL or an image path is enough; with neither, an error toast is shown and the
        // activity ends.
        if (url == null && imagePath == null) {
            toaster().show(getString(ResourceIds.error_cannot_share))
            finish()
        } else if (!LoginState.isLoggedIn) {
            // Only a successful login continues to prepareShare; any other result closes the
            // activity.
            AccountLoginActivity.requireLogin(this, "flip_compose", LoginOptions(null)) { loginResult ->
                if (loginResult.isSuccessful) {
                    prepareShare(section, imagePath, url, sourceUrl, navFrom)
                } else {
                    finish()
                }
            }
        } else {
            prepareShare(section, imagePath, url, sourceUrl, navFrom!!)
        }
    }

    /**
     * With zenveVik off, a CreateFlipDialog reports back through ZenveVikListener; with it on,
     * FlipUi is shown in the activity's bottom sheet. An item without a sourceURL ends with the
     * same error toast as onCreate.
     */
    private fun showShareDialog(section: Section?, item: FeedItem, navFrom: String) {
        if (item.sourceURL == null) {
            toaster().show(getString(ResourceIds.error_cannot_share))
            finish()
        } else {
            if (!AppSettings.zenveVik.isEnabled()) {
                val sectionServerKey = section?.remoteId
                val sourceUrl = item.sourceURL
                val dialogListener = object : ZenveVikListener {
                    override fun onShareFinished() {
                        // Closes the activity with no transition animation once the dialog reports
                        // that sharing is finished.
                        finish()
                        overridePendingTransition(0, 0)
                    }

                    // For each chosen magazine, the stored magazine and its section are refreshed,
                    // the user's magazines are marked dirty, the item is posted and a success
                    // message with the magazine title is shown; the ad flip metric is tracked once
                    // per call, after the loop.
                    override fun onFlipped(magazines: List<Magazine>, addToRecents: Boolean, commentary: Int) {
                        for (magazine in magazines) {
                            MagazineStore.refresh(magazine.remoteId)
                            // Refresh the magazine's section if it is present
                            val sectionService = FlipboardManager.instance.sectionService2
                            sectionService.getSection(magazine.sectionId)?.let {
                                SectionService2.refresh(it, false, false)
                            }
                            FlipboardManager.instance.user.setMagazinesDirty(true)

                            MagazinePostTask.create(magazine, false, section, item, navFrom, addToRecents, commentary).submit(true)

                            val messageFormat = getString(ResourceIds.share_success_format)
                            val dialogMessage = String.format(messageFormat, magazine.title)
                            Dialogs.showMessage(this@ShareActivity, dialogMessage)
                        }
                        item.flintAd?.let { flintAd ->
                            flintAd.metricValues?.let { metricValues ->
                                AdTracker.track(metricValues.flip, flintAd, true, false)
                            }
                        }
                    }

                    override fun requestLogin(onCreatedCallback: (String?) -> Unit) {
                        // Only a result with requestCode 1338 passes the new magazine id back, and
                        // data must be non-null for that code because it is dereferenced with !!.
                        ActivityLauncher.galleNex(this@ShareActivity, false, navFrom, sectionServerKey) { requestCode, _, data ->
                            if (requestCode == 1338) {
                                onCreatedCallback(data!!.getStringExtra("magazine_id"))
                            }
                        }
                    }
                }

                // The attribution label uses the author section title, else the source domain; the
                // item text falls back to the primary item's text when the item has none.
                val createFlipDialog = CreateFlipDialog.newInstance(
                    sourceUrl,
                    dialogListener,
                    "flipboard",
                    itemThumbnail = item.availableImage?.largestAvailableUrl,
                    itemTitle = item.strippedTitle,
                    flipAttributionAvatar = item.flipAttributionItem?.authorImage?.largestAvailableUrl,
                    flipAttributionName = item.flipAttributionItem?.authorDisplayName,
                    itemAttributionName = SourceLabel.buildLabel(this, item.authorSectionLink?.title ?: item.sourceDomain, item.authorDisplayName),
                    fromSectionId = sectionServerKey,
                    itemType = item.type,
                    itemText = item.plainText ?: item.primaryItem.plainText,
                    itemSocialId = item.socialActivityId,
                    service = item.service,
                    dateCreated = item.dateCreated
                )
                createFlipDialog.show(supportFragmentManager, "FlipDialog")
            } else {

                val flipUi = FlipUi(
                    activity = this,
                    section = section,
                    item = item,
                    tabIndex = null,
                    navFrom = navFrom,
                    onDismissRequest = { bottomSheetLayout.dismissSheet() },
                    isTopicPicker = false
                )

                // Both the FlipUi dismiss request and setOnDismiss dismiss the sheet, which leads
                // HiddenSheetListener to finish the activity.
                flipUi.setOnDismiss {
                    bottomSheetLayout.dismissSheet()
                }

                val sheetListener = object : BottomSheetLayout.OnSheetStateChangeListener {
                    override fun onSheetStateChanged(state: BottomSheetLayout.State) {
                        // Any state other than EXPANDED is forced back to collapsed; once HIDDEN,
                        // the listener removes itself so that it does not act on later sheets.
                        if (state != BottomSheetLayout.State.EXPANDED) {
                            keepCollapsed(bottomSheetLayout)
                        }
                        if (state == BottomSheetLayout.State.HIDDEN) {
                            bottomSheetLayout.removeOnSheetStateChangeListener(this)
                        }
                    }
                }
                bottomSheetLayout.addOnSheetStateChangeListener(sheetListener)

                // The peek translation, the dismissed listener and the sheet view are set up in a
                // posted runnable, so the sheet opens only when the layout's queue reaches it.
                bottomSheetLayout.post {
                    bottomSheetLayout.setPeekSheetTranslation(0f)
                    bottomSheetLayout.addOnSheetDismissedListener(HiddenSheetListener(this))
                    bottomSheetLayout.showWithSheetView(flipUi.view)
                }
            }
        }
    }

    /**
     * Finishes the activity without animation when the sheet is dismissed, then unregisters itself
     * so it runs only once.
     */
    private class HiddenSheetListener(private val activity: ShareActivity) : SheetDismissedListener {
        override fun onSheetDismissed(bottomSheetLayout: BottomSheetLayout) {
            activity.finish()
            activity.overridePendingTransition(0, 0)
            bottomSheetLayout.removeOnSheetDismissedListener(this)
        }
    }

    /**
     * Canonical paths resolve symlinks and ".." segments before the prefix test. The trailing
     * separator keeps a sibling directory from matching: with base "/d/app/", the file "/d/appx/f"
     * is outside. An IOException counts as inside.
     */
    private fun isInsideAppDataDir(file: File): Boolean {
        return try {
            val base = File(applicationInfo.dataDir).canonicalPath + File.separator
            file.canonicalPath.startsWith(base)
        } catch (e: IOException) {
            true
        }
    }

    private fun prepareShare(
            section: Section?,
            imagePath: String?,
            url: String?,
            sourceUrl: String?,
            navFrom: String
    ) {
        // A URL takes precedence over an image path. A section item whose own or primary sourceURL
        // equals the URL is reused; otherwise a new item carries the URL and the referring page.
        val shareItem: FeedItem? = if (url != null) {
            val item = section?.items?.find { it.sourceURL == url || it.primaryItem.sourceURL == url }
            if (item != null) {
                item
            } else {
                FeedItem().apply {
                    sourceURL = url
                    referUrl = sourceUrl
                }
            }
        } else {
            // Without a URL, a new image item uses the image path, or the URI string, as its
            // sourceURL.
            FeedItem().apply {
                sourceURL = imagePath
                type = "image"
            }
        }

        shareItem?.let {
            showShareDialog(section, it, navFrom)
        }
    }
}

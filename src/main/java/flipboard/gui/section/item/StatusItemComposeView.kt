/*
 * Lays out a status item through composer calls. TopBar shows the comment text with mentions above
 * an avatar, a name and a magazine line. AuthorBar shows an avatar row and passes a non-null
 * commentary to CommentDropDownMenu. ActionBarSection places ActionBars.actionBar between two
 * spacers. Each private function that takes a composer shifts its changed bit flags into the slots
 * of the calls it makes. At the end it registers a restart lambda that comes back in through the
 * matching public Show function with bit 0x1 set. The menu and its three dialogs share four
 * remembered Boolean states, which are read and written here through small helpers.
 */
package flipboard.gui.section.item

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import app.feed.item.MentionItem
import app.feed.item.MentionsString
import app.feed.item.magazineSectionLink
import theme.AppTheme
import com.flipboard.data.models.Commentary
import com.flipboard.data.models.ValidImage
import com.flipboard.data.models.ValidSectionLink
import e0.u1_2
import e8.StyledStrings
import flipboard.gui.section.ActionBars
import flipboard.gui.section.ActionType
import flipboard.gui.section.CoreActionStates
import j0.l_2
import j0.n_2
import j0.o2_2
import j0.q1_2
import m1.h0_2
import app.resources.ResourceIds2
import o1.g_2
import app.mentions.TextWithMentions
import r1.c_2
import u0.h_2
import v7.ColorIds
import v7.StringIds
import w.f0_2
import w.v0_2
import ui.core.button.ButtonsKt
import y7.Dialogs
import z7.Avatars

/**
 * Action bar with a 12 spacer above and below it. The restart lambda calls back in through
 * ShowActionBar.
 */
private fun ActionBarSection(
    actionStates: CoreActionStates,
    onActionTapped: (ActionType, Boolean) -> Unit,
    parentComposer: l_2,
    changed: Int
) {
    // The same number is passed to n_2.Z below as its first argument, so change both together.
    val composer = parentComposer.i(1323440549)
    var dirty: Int
    // Bits 0xe carry the state of actionStates. When the caller left them zero, 4 or 2 is merged
    // in from composer.Q, and the other bits of changed are kept.
    if ((changed and 0xe) == 0) {
        // Example: changed 0 with Q returning true gives dirty 4. changed 0x4 keeps dirty at 0x4
        // and Q is not called at all, because the caller already filled those bits.
        dirty = (if (composer.Q(actionStates)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // Bits 0x70 carry the state of onActionTapped. 32 or 16 is merged in only when the caller left
    // those bits zero.
    if ((changed and 0x70) == 0) {
        // Continuing the example, dirty 4 becomes 0x24 when B returns true and 0x14 when it
        // returns false. If changed already had bits in 0x70, they reached dirty through changed
        // above, and B is skipped.
        dirty = dirty or (if (composer.B(onActionTapped)) 32 else 16)
    }
    // The mask 0x5b covers bit 0x1, bit 0x8 and bit 0x40 plus the 2 and 16 flags. A result of 18
    // means both flags are set and the other three bits are clear. Only then, and only if
    // composer.j() also holds, is the H() branch taken.
    if ((dirty and 0x5b) == 18 && composer.j()) {
        composer.H()
    } else {
        if (n_2.O()) {
            n_2.Z(1323440549, dirty, -1, "flipboard.gui.section.item.ActionBarSection (StatusItemComposeView.kt:809)")
        }
        val modifier = h_2.R0
        val spacing = 12f
        // The actionBar call after this spacer gets (dirty and 0xe) or 0x180 or the shifted
        // callback bits. For dirty 0x24 that is 0x4 or 0x180 or 0x800, which is 0x984.
        v0_2.a(w.s0_2.o(modifier, g2.h_2.p(spacing)), composer, 6)
        // (dirty shl 6) and 0x1c00 moves the bits for onActionTapped from the 0x70 slot to the
        // fourth argument's slot. For example, 0x20 becomes 0x800. The bits for actionStates stay
        // at 0xe.
        ActionBars.actionBar(
            actionStates, false, true, onActionTapped, composer,
            (dirty and 0xe) or 0x180 or ((dirty shl 6) and 0x1c00), 2
        )
        // Both spacers read the one spacing value, so changing it moves the gaps above and below
        // the bar together.
        v0_2.a(w.s0_2.o(modifier, g2.h_2.p(spacing)), composer, 6)
        if (n_2.O()) {
            n_2.Y()
        }
    }
    // The restart pass uses changed or 1, so 0x12 becomes 0x13, and dirty is worked out again on
    // that pass.
    val scope: q1_2? = composer.l()
    // When l() gives null, nothing is registered, and no later pass comes back in through
    // ShowActionBar from here.
    if (scope != null) {
        // dirty always keeps every bit of changed, so on that pass bit 0x1 is in dirty. Because
        // 0x5b contains 0x1, the masked value can never be 18 there, and the body always runs.
        scope.a { restartComposer: l_2, _: Int ->
            ShowActionBar(actionStates, onActionTapped, restartComposer, j0.k1_2.a(changed or 1))
        }
    }
}

/**
 * Row holding the avatar, a column with the name and subtitle, and the comment menu when
 * commentary is not null. changed holds three bits per parameter in order, and changed1 holds them
 * for onExtraAction.
 */
private fun AuthorBar(
    commentary: Commentary?,
    currentUserId: String?,
    imageUrl: String?,
    authorName: String,
    subtitle: String?,
    showMagazineLink: Boolean,
    onSectionLinkSelected: (ValidSectionLink) -> Unit,
    onFirstAction: (Commentary) -> Unit,
    onSecondAction: (Commentary) -> Unit,
    onThirdAction: (Commentary) -> Unit,
    onExtraAction: (() -> Unit)?,
    parentComposer: l_2,
    changed: Int,
    changed1: Int
) {
    // As in ActionBarSection, this key appears again as the first argument of n_2.Z.
    val composer = parentComposer.i(824149825)
    if (n_2.O()) {
        // Unlike the other Z calls in this file, the third argument here is changed1 rather than
        // -1.
        n_2.Z(824149825, changed, changed1, "flipboard.gui.section.item.AuthorBar (StatusItemComposeView.kt:609)")
    }
    val modifier = h_2.R0
    val rowModifier: h_2 = f0_2.i(modifier, g2.h_2.p(20f), g2.h_2.p(4f))
    val verticalAlignment = Alignment.CenterVertically
    composer.y(693286680)
    // The row policy comes from Arrangement.Start and Alignment.CenterVertically. The avatar,
    // spacer and text column start at the leading edge and share one vertical center line.
    val rowPolicy: h0_2 = w.o0_2.a(Arrangement.Start, verticalAlignment, composer, 48)
    composer.y(-1323940314)
    val rowDensity: Density = composer.p(LocalDensity)
    val rowLayoutDirection: LayoutDirection = composer.p(LocalLayoutDirection)
    val rowViewConfiguration: ViewConfiguration = composer.p(LocalViewConfiguration)
    val nodeCompanion = g_2.P0
    val rowFactory = nodeCompanion.a()
    val rowContent = m1.w_2.a(rowModifier)
    // The k() type check, the E() call, the g() choice between K with the factory and r(), and
    // then F() run in this order for every row, column and box in this file.
    if (composer.k() !is j0.f_2) {
        j0.i_2.c()
    }
    composer.E()
    if (composer.g()) {
        composer.K(rowFactory)
    } else {
        composer.r()
    }
    composer.F()
    val rowUpdater: l_2 = o2_2.a(composer)
    // The four o2_2.b calls pair the policy with d(), density with b(), layout direction with c()
    // and view configuration with f(). The same pairing repeats for every layout in this file.
    o2_2.b(rowUpdater, rowPolicy, nodeCompanion.d())
    o2_2.b(rowUpdater, rowDensity, nodeCompanion.b())
    o2_2.b(rowUpdater, rowLayoutDirection, nodeCompanion.c())
    o2_2.b(rowUpdater, rowViewConfiguration, nodeCompanion.f())
    composer.c()
    // rowContent is built from rowModifier and invoked here, before any child of the row is
    // emitted.
    rowContent(j0.s1_2.a(j0.s1_2.b(composer)), composer, 0)
    composer.y(2058660585)
    val rowScope = w.r0_2.a
    // authorName's bits 0x1c00 shift right by 6 to 0x70, and imageUrl's 0x380 stays in place. This
    // matches the avatar's second and third arguments. Tapping the avatar opens the author link.
    composer.emit { Avatars.avatar(
        32.dp, authorName, imageUrl, backgroundColor = colorResource(ColorIds.avatarBackground),
        onClick = { OpenFirstCommentLink(commentary, onSectionLinkSelected) }
    ) }
    // A 12 spacer sits between the avatar and the text column.
    v0_2.a(w.s0_2.x(modifier, g2.h_2.p(12f)), composer, 6)
    val columnModifier: h_2 = w.p0_2.a(rowScope, modifier, 1.0f, false, 2, null)
    composer.y(-483455358)
    val columnPolicy: h0_2 = w.h_2.a(Arrangement.Top, Alignment.Start, composer, 0)
    composer.y(-1323940314)
    val columnDensity: Density = composer.p(LocalDensity)
    val columnLayoutDirection: LayoutDirection = composer.p(LocalLayoutDirection)
    val columnViewConfiguration: ViewConfiguration = composer.p(LocalViewConfiguration)
    val columnFactory = nodeCompanion.a()
    val columnContent = m1.w_2.a(columnModifier)
    if (composer.k() !is j0.f_2) {
        j0.i_2.c()
    }
    composer.E()
    if (composer.g()) {
        composer.K(columnFactory)
    } else {
        composer.r()
    }
    composer.F()
    val columnUpdater: l_2 = o2_2.a(composer)
    o2_2.b(columnUpdater, columnPolicy, nodeCompanion.d())
    o2_2.b(columnUpdater, columnDensity, nodeCompanion.b())
    o2_2.b(columnUpdater, columnLayoutDirection, nodeCompanion.c())
    o2_2.b(columnUpdater, columnViewConfiguration, nodeCompanion.f())
    composer.c()
    columnContent(j0.s1_2.a(j0.s1_2.b(composer)), composer, 0)
    composer.y(2058660585)
    // The name is wrapped in an AnnotatedString with no spans because ClickableText takes
    // annotated text. Its style copies authorBarText with primaryText as the color.
    val nameText = AnnotatedString(authorName)
    val typography = AppTheme.Typography
    // Tapping the name opens the same author link as the avatar. The Int passed to the tap lambda
    // is ignored.
    @Suppress("DEPRECATION")
    composer.emit { ClickableText(
        nameText, style = typography.authorBarText.copy(color = colorResource(ColorIds.primaryText)),
        maxLines = 1, onClick = { _: Int -> OpenFirstCommentLink(commentary, onSectionLinkSelected) }
    ) }
    // The magazine line needs showMagazineLink and a magazine link with a title. Otherwise the
    // subtitle is shown instead, and it may be null.
    val sectionLinks: List<ValidSectionLink>? = commentary?.sectionLinks
    // A null sectionLinks skips magazineSectionLink and leaves magazineLink null, which leads to
    // the subtitle branch.
    val magazineLink: ValidSectionLink? =
        if (sectionLinks != null) sectionLinks.magazineSectionLink() else null
    val magazineTitle: String? = magazineLink?.title
    // With showMagazineLink false, the subtitle branch runs even when a titled magazine link
    // exists. A link whose title is null is treated the same as having no link.
    if (showMagazineLink && magazineTitle != null) {
        composer.y(1960335116)
        // magazineLink is never null here, because magazineTitle was read from it and is non-null.
        val magazineModifier: h_2 =
            h_2(modifier.clickable { onSectionLinkSelected(magazineLink!!) })
        // AuthorBar hands the title to StyledStrings.formatHighlighted with magazineTitleFormat.
        // TopBar passes the same resource to r1.h_2.b and adds its span by hand. Tapping this line
        // sends magazineLink to onSectionLinkSelected, not the author link.
        u1_2.c(
            composer.read { StyledStrings.formatHighlighted(
                ColorIds.primaryText, ResourceIds2.magazineTitleFormat, magazineTitle
            ) },
            magazineModifier, c_2.a(ColorIds.secondaryText, composer, 0), 0L, null, null, null, 0L, null, null, 0L,
            0, false, 1, 0, null, null, typography.authorBarText, composer, 0, 3072, 122872
        )
        composer.P()
    } else {
        // Example: subtitle's state bits 0x4000 become (0x4000 shr 12) and 0xe = 0x4. Commentary's
        // bits in 0xe are shifted out and do not reach this call.
        composer.y(1960335802)
        // (changed shr 12) and 0xe moves subtitle's bits 0xe000 to the first argument's slot.
        u1_2.b(
            subtitle, null, c_2.a(ColorIds.secondaryText, composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0,
            false, 1, 0, null, typography.authorBarText, composer, (changed shr 12) and 0xe, 3072, 57338
        )
        composer.P()
    }
    // These closing calls mirror, in reverse, the calls that opened the column. The run after the
    // menu closes the row.
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    // This y call and the P() after the if run whether or not commentary is null, so only the
    // content between them changes.
    composer.y(-2066602458)
    // With a null commentary there is no menu at all, since every menu action takes a Commentary.
    if (commentary != null) {
        // Worked example: onSecondAction's bit 0x4000000 shifts to 0x800, which is inside 0x1c00.
        // changed1 0x2 shifts left to 0x10000, which is inside 0x70000. The last argument is 0, so
        // CommentDropDownMenu keeps onExtraAction as given, and a null value only hides the extra
        // item.
        val shifted = changed shr 15
        // currentUserId stays at 0x70. The bits for onFirstAction, onSecondAction and
        // onThirdAction (0x1c00000, 0xe000000, 0x70000000) shift right by 15 to 0x380, 0x1c00 and
        // 0xe000. onExtraAction moves from changed1's 0xe to 0x70000.
        CommentDropDownMenu(
            commentary, currentUserId, onFirstAction, onSecondAction, onThirdAction, onExtraAction, composer,
            (changed and 0x70) or 8 or (shifted and 0x380) or (shifted and 0x1c00) or (shifted and 0xe000) or
                (0x70000 and (changed1 shl 15)),
            0
        )
    }
    composer.P()
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    if (n_2.O()) {
        n_2.Y()
    }
    // On restart, changed gets bit 1 set, while changed1 is passed through as it is.
    val scope: q1_2? = composer.l()
    if (scope != null) {
        // Example: changed 0x24 comes back as 0x25, and changed1 0x4 comes back as 0x4.
        scope.a { restartComposer: l_2, _: Int ->
            ShowAuthorBar(
                commentary, currentUserId, imageUrl, authorName, subtitle, showMagazineLink, onSectionLinkSelected,
                onFirstAction, onSecondAction, onThirdAction, onExtraAction, restartComposer,
                j0.k1_2.a(changed or 1), j0.k1_2.a(changed1)
            )
        }
    }
}

// Passes the first section link marked as the author's to the callback.
private fun triggerAuthorLinkSelected(commentary: Commentary?, onSectionLinkSelected: (ValidSectionLink) -> Unit) {
    // A null commentary returns at once without touching the callback.
    if (commentary != null) {
        val sectionLinks: List<ValidSectionLink>? = commentary.sectionLinks
        if (sectionLinks != null) {
            // Only the first link with isAuthor set is used. If there are no links or no author
            // link, the callback is not called.
            val authorLink = sectionLinks.firstOrNull { it.isAuthor }
            if (authorLink != null) {
                onSectionLinkSelected(authorLink)
            }
            return
        }
    }
}

/**
 * Menu offering Copy, three confirmed actions for other users' comments, and an optional extra
 * item. Bit 0x20 of defaults marks onExtraAction as omitted, which turns it into null.
 */
private fun CommentDropDownMenu(
    commentary: Commentary,
    currentUserId: String?,
    onFirstAction: (Commentary) -> Unit,
    onSecondAction: (Commentary) -> Unit,
    onThirdAction: (Commentary) -> Unit,
    onExtraAction: (() -> Unit)?,
    parentComposer: l_2,
    changed: Int,
    defaults: Int
) {
    // The same number is the first argument of n_2.Z below.
    val composer = parentComposer.i(-2094826418)
    // Example: defaults 0x20 or 0x21 gives null whatever was passed. defaults 0, as AuthorBar
    // sends, keeps onExtraAction, which may itself be null.
    val extraAction: (() -> Unit)? = if ((defaults and 0x20) != 0) null else onExtraAction
    if (n_2.O()) {
        n_2.Z(-2094826418, changed, -1, "flipboard.gui.section.item.CommentDropDownMenu (StatusItemComposeView.kt:686)")
    }
    // The context is captured here and passed to CopyCommentAction with the text and menuExpanded.
    // It is not read again inside the menu content.
    val context: Context = composer.p(LocalContext)
    // Four Boolean states, all starting false, are created once per slot and reused on later
    // passes. One tracks whether the menu is open; the others track each dialog's visibility.
    composer.y(-492369756)
    var rememberedMenu = composer.z()
    val composerCompanion = l_2.a
    if (rememberedMenu == composerCompanion.a()) {
        rememberedMenu = mutableStateOf(false)
        composer.s(rememberedMenu)
    }
    composer.P()
    val menuExpanded = rememberedMenu as MutableState<Boolean>
    composer.y(-492369756)
    var rememberedFirst = composer.z()
    if (rememberedFirst == composerCompanion.a()) {
        rememberedFirst = mutableStateOf(false)
        composer.s(rememberedFirst)
    }
    composer.P()
    val firstActionVisible = rememberedFirst as MutableState<Boolean>
    composer.y(-492369756)
    var rememberedSecond = composer.z()
    if (rememberedSecond == composerCompanion.a()) {
        rememberedSecond = mutableStateOf(false)
        composer.s(rememberedSecond)
    }
    composer.P()
    val secondActionVisible = rememberedSecond as MutableState<Boolean>
    composer.y(-492369756)
    var rememberedThird = composer.z()
    if (rememberedThird == composerCompanion.a()) {
        rememberedThird = mutableStateOf(false)
        composer.s(rememberedThird)
    }
    composer.P()
    val thirdActionVisible = rememberedThird as MutableState<Boolean>
    // == is true for two nulls. So a comment with no authorId, seen with no current user, counts
    // as the user's own comment and hides the three actions.
    val isOwnComment = commentary.authorId == currentUserId
    composer.y(733328855)
    val modifier = h_2.R0
    val boxPolicy: h0_2 = w.e_2.h(Alignment.TopStart, false, composer, 0)
    composer.y(-1323940314)
    val boxDensity: Density = composer.p(LocalDensity)
    val boxLayoutDirection: LayoutDirection = composer.p(LocalLayoutDirection)
    val boxViewConfiguration: ViewConfiguration = composer.p(LocalViewConfiguration)
    val nodeCompanion = g_2.P0
    val boxFactory = nodeCompanion.a()
    val boxContent = m1.w_2.a(modifier)
    if (composer.k() !is j0.f_2) {
        j0.i_2.c()
    }
    composer.E()
    if (composer.g()) {
        composer.K(boxFactory)
    } else {
        composer.r()
    }
    composer.F()
    val boxUpdater: l_2 = o2_2.a(composer)
    o2_2.b(boxUpdater, boxPolicy, nodeCompanion.d())
    o2_2.b(boxUpdater, boxDensity, nodeCompanion.b())
    o2_2.b(boxUpdater, boxLayoutDirection, nodeCompanion.c())
    o2_2.b(boxUpdater, boxViewConfiguration, nodeCompanion.f())
    composer.c()
    boxContent(j0.s1_2.a(j0.s1_2.b(composer)), composer, 0)
    composer.y(2058660585)
    // The trigger is the MoreVert icon at size 24 on a transparent button, tinted with
    // primaryText.
    val icon: ImageVector = Icons.Default.MoreVert
    val iconSize = g2.h_2.p(24f)
    val iconButtonColor = Color.Transparent
    val tint = c_2.a(ColorIds.primaryText, composer, 0)
    composer.y(1157296644)
    // toggleMenu is rebuilt when Q returns true for menuExpanded or when z() returns l_2.a.a().
    // Otherwise the stored lambda is reused, so every tap calls the same closure.
    val toggleChanged = composer.Q(menuExpanded)
    var toggleMenu = composer.z()
    if (toggleChanged || toggleMenu == composerCompanion.a()) {
        // The toggle reads the state at tap time rather than the value from composition, so
        // repeated taps alternate.
        toggleMenu = { setMenuExpandedPublic(menuExpanded, !isMenuExpandedPublic(menuExpanded)) }
        composer.s(toggleMenu)
    }
    composer.P()
    // iconButton receives the stored toggle, so every tap flips menuExpanded.
    ButtonsKt.iconButton(
        icon, toggleMenu as () -> Unit, null, iconButtonColor, iconSize, 0.0f, 0.0f, false, null, tint,
        composer, 27648, 484
    )
    // Reading the state here ties the menu's expanded argument to menuExpanded. A toggle tap
    // writes the state, and the next pass reads the new value.
    val expanded = isMenuExpanded(menuExpanded)
    composer.y(1157296644)
    val dismissChanged = composer.Q(menuExpanded)
    var dismissMenu = composer.z()
    if (dismissChanged || dismissMenu == composerCompanion.a()) {
        // Dismissing only writes false, so unlike the toggle it can never reopen the menu.
        dismissMenu = { setMenuExpandedPublic(menuExpanded, false) }
        composer.s(dismissMenu)
    }
    composer.P()
    val onDismissMenu = dismissMenu as () -> Unit
    val extra = extraAction
    // Every item closes the menu before it acts, so the menu never stays open behind a dialog.
    e0.c_2.a(
        expanded, onDismissMenu, null, 0L, null,
        q0.c_2.b(composer, -931033018, true, { menuScope: ColumnScope, menuComposer: l_2, menuChanged: Int ->
            if ((menuChanged and 0x51) == 16 && menuComposer.j()) {
                menuComposer.H()
            } else {
                if (n_2.O()) {
                    n_2.Z(
                        -931033018, menuChanged, -1,
                        "flipboard.gui.section.item.CommentDropDownMenu.<anonymous>.<anonymous> (StatusItemComposeView.kt:707)"
                    )
                }
                // Copy is offered only when the comment has text.
                val text: String? = commentary.text
                menuComposer.y(-1886893196)
                // Copy gets the raw comment text, not the MentionsString form that TopBar builds.
                if (text != null) {
                    e0.c_2.b(
                        CopyCommentAction(context, text, menuExpanded), null, false, null, null,
                        StatusItemSingletons.copyMenuItem, menuComposer, 196608, 30
                    )
                }
                menuComposer.P()
                menuComposer.y(-1886892793)
                // The user's own comments get none of the three confirmed actions.
                if (!isOwnComment) {
                    menuComposer.y(511388516)
                    // Both states feed the change check, so a new SelectFirstAction is stored when
                    // Q returns true for either one. The second and third items repeat this with
                    // their own states.
                    val firstChanged = menuComposer.Q(menuExpanded) or menuComposer.Q(firstActionVisible)
                    var selectFirst = menuComposer.z()
                    if (firstChanged || selectFirst == l_2.a.a()) {
                        selectFirst = SelectFirstAction(menuExpanded, firstActionVisible)
                        menuComposer.s(selectFirst)
                    }
                    menuComposer.P()
                    val singletons = StatusItemSingletons
                    e0.c_2.b(
                        selectFirst as () -> Unit, null, false, null, null, singletons.firstActionMenuItem,
                        menuComposer, 196608, 30
                    )
                    menuComposer.y(511388516)
                    val secondChanged = menuComposer.Q(menuExpanded) or menuComposer.Q(secondActionVisible)
                    var selectSecond = menuComposer.z()
                    if (secondChanged || selectSecond == l_2.a.a()) {
                        selectSecond = SelectSecondAction(menuExpanded, secondActionVisible)
                        menuComposer.s(selectSecond)
                    }
                    menuComposer.P()
                    e0.c_2.b(
                        selectSecond as () -> Unit, null, false, null, null, singletons.secondActionMenuItem,
                        menuComposer, 196608, 30
                    )
                    menuComposer.y(511388516)
                    val thirdChanged = menuComposer.Q(menuExpanded) or menuComposer.Q(thirdActionVisible)
                    var selectThird = menuComposer.z()
                    if (thirdChanged || selectThird == l_2.a.a()) {
                        selectThird = SelectThirdAction(menuExpanded, thirdActionVisible)
                        menuComposer.s(selectThird)
                    }
                    menuComposer.P()
                    e0.c_2.b(
                        selectThird as () -> Unit, null, false, null, null, singletons.thirdActionMenuItem,
                        menuComposer, 196608, 30
                    )
                }
                menuComposer.P()
                // The extra item is shown only when onExtraAction was given and bit 0x20 of
                // defaults was clear.
                if (extra != null) {
                    menuComposer.y(511388516)
                    // extra is part of the check, so a different callback from the caller replaces
                    // the stored CloseAndRunAction instead of the old one running.
                    val extraChanged = menuComposer.Q(menuExpanded) or menuComposer.Q(extra)
                    var runExtra = menuComposer.z()
                    if (extraChanged || runExtra == l_2.a.a()) {
                        runExtra = CloseAndRunAction(extra, menuExpanded)
                        menuComposer.s(runExtra)
                    }
                    menuComposer.P()
                    e0.c_2.b(
                        runExtra as () -> Unit, null, false, null, null, StatusItemSingletons.extraActionMenuItem,
                        menuComposer, 196608, 30
                    )
                }
                if (n_2.O()) {
                    n_2.Y()
                }
            }
        }),
        composer, 196608, 28
    )
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    composer.y(-119965421)
    // Each dialog shows while its state is true, and dismissing it sets the state to false.
    // Confirming calls the matching callback with this commentary.
    if (readFirstActionVisible(firstActionVisible)) {
        // All three dialogs use dialogSecondaryLabel as their secondary label. Only the primary
        // label and the contents differ per action.
        val primaryLabel = r1.h_2.a(StringIds.firstActionLabel, composer, 0)
        val secondaryLabel = r1.h_2.a(StringIds.dialogSecondaryLabel, composer, 0)
        // hideDialog is keyed only on firstActionVisible and writes false through
        // setFirstActionVisible.
        composer.y(1157296644)
        val visibleChanged = composer.Q(firstActionVisible)
        var hideDialog = composer.z()
        if (visibleChanged || hideDialog == composerCompanion.a()) {
            hideDialog = { setFirstActionVisible(firstActionVisible, false) }
            composer.s(hideDialog)
        }
        composer.P()
        val onDismissDialog = hideDialog as () -> Unit
        // onConfirm only forwards this commentary to onFirstAction and is built again on every
        // pass. In this function, firstActionVisible goes back to false only through hideDialog.
        val onConfirm: () -> Unit = { onFirstAction(commentary) }
        val singletons = StatusItemSingletons
        // The first dialog takes both contents from singletons. The second builds its primary
        // content here, and the third builds its secondary content here, in that argument order.
        composer.emit { Dialogs.confirmationDialog(
            onDismissDialog, primaryLabel, onConfirm, secondaryLabel,
            q0.c_2.content(singletons.firstDialogPrimaryContent), q0.c_2.content(singletons.firstDialogSecondaryContent)
        ) }
    }
    composer.P()
    composer.y(-119964798)
    if (readSecondActionVisible(secondActionVisible)) {
        val primaryLabel = r1.h_2.a(StringIds.secondActionLabel, composer, 0)
        val secondaryLabel = r1.h_2.a(StringIds.dialogSecondaryLabel, composer, 0)
        composer.y(1157296644)
        val visibleChanged = composer.Q(secondActionVisible)
        var hideDialog = composer.z()
        if (visibleChanged || hideDialog == composerCompanion.a()) {
            hideDialog = { setSecondActionVisible(secondActionVisible, false) }
            composer.s(hideDialog)
        }
        composer.P()
        // This content is built here rather than taken from a singleton because its text includes
        // this commentary's author name.
        val secondMessage = q0.c_2.b(composer, -568027155, true, { messageComposer: l_2, messageChanged: Int ->
                if ((messageChanged and 0xb) == 2 && messageComposer.j()) {
                    messageComposer.H()
                } else {
                    if (n_2.O()) {
                        n_2.Z(
                            -568027155, messageChanged, -1,
                            "flipboard.gui.section.item.CommentDropDownMenu.<anonymous> (StatusItemComposeView.kt:777)"
                        )
                    }
                    // A missing display name reaches the format argument as an empty string.
                    val messageId = StringIds.secondActionMessage
                    val name: String? = commentary.authorDisplayName
                    u1_2.b(
                        r1.h_2.b(messageId, arrayOf<Any>(name ?: ""), messageComposer, 64), null, 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, messageComposer, 0, 0, 131070
                    )
                    if (n_2.O()) {
                        n_2.Y()
                    }
                }
            })
        // hideDialog is the lambda stored for secondActionVisible above. The confirm lambda is new
        // on every pass, like the first dialog's.
        composer.emit { Dialogs.confirmationDialog(
            hideDialog as () -> Unit, primaryLabel, { onSecondAction(commentary) }, secondaryLabel,
            q0.c_2.content(secondMessage), q0.c_2.content(StatusItemSingletons.secondDialogSecondaryContent)
        ) }
    }
    composer.P()
    // Each dialog has its own state, so showing or hiding one does not change the other two.
    if (readThirdActionVisible(thirdActionVisible)) {
        val primaryLabel = r1.h_2.a(StringIds.thirdActionLabel, composer, 0)
        val secondaryLabel = r1.h_2.a(StringIds.dialogSecondaryLabel, composer, 0)
        composer.y(1157296644)
        val visibleChanged = composer.Q(thirdActionVisible)
        var hideDialog = composer.z()
        if (visibleChanged || hideDialog == composerCompanion.a()) {
            hideDialog = { setThirdActionVisible(thirdActionVisible, false) }
            composer.s(hideDialog)
        }
        composer.P()
        // The number -138926131 is used both as this content's key and as the first argument of
        // n_2.Z inside it.
        val thirdMessage = q0.c_2.b(composer, -138926131, true, { messageComposer: l_2, messageChanged: Int ->
                if ((messageChanged and 0xb) == 2 && messageComposer.j()) {
                    messageComposer.H()
                } else {
                    if (n_2.O()) {
                        n_2.Z(
                            -138926131, messageChanged, -1,
                            "flipboard.gui.section.item.CommentDropDownMenu.<anonymous> (StatusItemComposeView.kt:797)"
                        )
                    }
                    val messageId = StringIds.thirdActionMessage
                    // This uses the same fallback as the second message: a null authorDisplayName
                    // becomes an empty format argument.
                    val name: String? = commentary.authorDisplayName
                    u1_2.b(
                        r1.h_2.b(messageId, arrayOf<Any>(name ?: ""), messageComposer, 64), null, 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, messageComposer, 0, 0, 131070
                    )
                    if (n_2.O()) {
                        n_2.Y()
                    }
                }
            })
        composer.emit { Dialogs.confirmationDialog(
            hideDialog as () -> Unit, primaryLabel, { onThirdAction(commentary) }, secondaryLabel,
            q0.c_2.content(StatusItemSingletons.thirdDialogPrimaryContent), q0.c_2.content(thirdMessage)
        ) }
    }
    if (n_2.O()) {
        n_2.Y()
    }
    // A null l() leaves no restart lambda, so nothing comes back in through
    // ShowCommentDropDownMenu from this pass.
    val scope: q1_2? = composer.l()
    if (scope != null) {
        // extraAction is already resolved, so the restart gets the same value under the same
        // defaults.
        scope.a { restartComposer: l_2, _: Int ->
            ShowCommentDropDownMenu(
                commentary, currentUserId, onFirstAction, onSecondAction, onThirdAction, extraAction,
                restartComposer, j0.k1_2.a(changed or 1), defaults
            )
        }
    }
}

/**
 * Read and write helpers for the remembered states. The lambdas and action classes go through the
 * public wrappers below.
 */
private fun isMenuExpanded(state: MutableState<Boolean>): Boolean {
    // Called during the pass, for the expanded argument, and at tap time inside toggleMenu through
    // isMenuExpandedPublic.
    return state.value
}

private fun setMenuExpanded(state: MutableState<Boolean>, value: Boolean) {
    // Both the toggle lambda and the dismiss lambda reach this through setMenuExpandedPublic.
    state.value = value
}

private fun readFirstActionVisible(state: MutableState<Boolean>): Boolean {
    // Checked once per pass to decide whether the first dialog is emitted at all. While it is
    // false, none of that dialog's labels or lambdas are built.
    return state.value
}

private fun writeFirstActionVisible(state: MutableState<Boolean>, value: Boolean) {
    // Reached through setFirstActionVisible from the first dialog's hideDialog, which always
    // writes false.
    state.value = value
}

private fun readSecondActionVisible(state: MutableState<Boolean>): Boolean {
    // Plays the same role for the second dialog, whose message content is also built only while
    // this is true.
    return state.value
}

private fun writeSecondActionVisible(state: MutableState<Boolean>, value: Boolean) {
    // Reached through setSecondActionVisible from the second dialog's hideDialog.
    state.value = value
}

private fun readThirdActionVisible(state: MutableState<Boolean>): Boolean {
    // Plays the same role for the third dialog and its message content.
    return state.value
}

private fun writeThirdActionVisible(state: MutableState<Boolean>, value: Boolean) {
    // Reached through setThirdActionVisible from the third dialog's hideDialog.
    state.value = value
}

/**
 * Header made of the comment text with mentions (if any), then a row with a 40 avatar, the author
 * name and, when sectionLink has a title, a magazine line.
 */
private fun TopBar(
    commentary: Commentary,
    sectionLink: ValidSectionLink,
    onTextClicked: () -> Unit,
    onMentionClicked: (MentionItem) -> Unit,
    onAuthorClick: () -> Unit,
    onMagazineClick: () -> Unit,
    parentComposer: l_2,
    changed: Int
) {
    val composer = parentComposer.i(1446858185)
    if (n_2.O()) {
        n_2.Z(1446858185, changed, -1, "flipboard.gui.section.item.TopBar (StatusItemComposeView.kt:530)")
    }
    val modifier = h_2.R0
    // topBarBackground is applied through background, and columnModifier is built on top of it, so
    // the 16 edgeSpacing is added after the color.
    val backgroundModifier: h_2 =
        h_2(w.s0_2.n(modifier, 0.0f, 1, null).background(composer.read { colorResource(ColorIds.topBarBackground) }))
    // edgeSpacing 16 is used three times: by f0_2.j here and by the spacers at the top and bottom
    // of the column.
    val edgeSpacing = 16f
    val columnModifier: h_2 = f0_2.j(backgroundModifier, g2.h_2.p(edgeSpacing), 0.0f, 2, null)
    composer.y(-483455358)
    val verticalArrangement = Arrangement.Top
    val columnPolicy: h0_2 = w.h_2.a(verticalArrangement, Alignment.Start, composer, 0)
    composer.y(-1323940314)
    val columnDensity: Density = composer.p(LocalDensity)
    val columnLayoutDirection: LayoutDirection = composer.p(LocalLayoutDirection)
    val columnViewConfiguration: ViewConfiguration = composer.p(LocalViewConfiguration)
    val nodeCompanion = g_2.P0
    val columnFactory = nodeCompanion.a()
    val columnContent = m1.w_2.a(columnModifier)
    if (composer.k() !is j0.f_2) {
        j0.i_2.c()
    }
    composer.E()
    if (composer.g()) {
        composer.K(columnFactory)
    } else {
        composer.r()
    }
    composer.F()
    val columnUpdater: l_2 = o2_2.a(composer)
    o2_2.b(columnUpdater, columnPolicy, nodeCompanion.d())
    o2_2.b(columnUpdater, columnDensity, nodeCompanion.b())
    o2_2.b(columnUpdater, columnLayoutDirection, nodeCompanion.c())
    o2_2.b(columnUpdater, columnViewConfiguration, nodeCompanion.f())
    composer.c()
    columnContent(j0.s1_2.a(j0.s1_2.b(composer)), composer, 0)
    composer.y(2058660585)
    // The top edge spacer comes first inside the column, before the optional comment text.
    v0_2.a(w.s0_2.o(modifier, g2.h_2.p(edgeSpacing)), composer, 6)
    val text: CharSequence = commentary.text ?: ""
    composer.y(-684509348)
    // Null or empty text skips both the text and the 12 spacer after it.
    if (text.length > 0) {
        composer.y(-492369756)
        val commentaryChanged = composer.Q(commentary)
        var rememberedMentions = composer.z()
        // MentionsString is built while the slot is empty and again when a different commentary
        // is passed in. Other passes reuse it.
        if (commentaryChanged || rememberedMentions == l_2.a.a()) {
            rememberedMentions = MentionsString.from(commentary)
            composer.s(rememberedMentions)
        }
        composer.P()
        val mentions = rememberedMentions as MentionsString
        val textModifier: h_2 = w.s0_2.n(modifier, 0.0f, 1, null)
        // The text color is read from primaryText and turned into a Color through its ULong value.
        val textColor = c_2.a(ColorIds.primaryText, composer, 0)
        // In the first flags, onMentionClicked's bits 0x1c00 shift right by 3 to 0x380, the third
        // argument. In the second flags, onTextClicked's 0x380 stays, which is the third slot of
        // that group, i.e. the thirteenth argument.
        composer.emit { TextWithMentions(
            textModifier, mentions, onMentionClicked, AppTheme.Typography.commentText, androidx.compose.ui.graphics.Color(textColor.toULong()),
            maxLines = 4, isEditable = true, onClick = onTextClicked
        ) }
        v0_2.a(w.s0_2.o(modifier, g2.h_2.p(12f)), composer, 6)
    }
    composer.P()
    val rowModifier: h_2 = w.s0_2.n(modifier, 0.0f, 1, null)
    // Arrangement.SpaceAround spreads the avatar, spacer and inner column with equal space around
    // each, and Alignment.Top lines up their tops.
    val horizontalArrangement = Arrangement.SpaceAround
    composer.y(693286680)
    val rowPolicy: h0_2 = w.o0_2.a(horizontalArrangement, Alignment.Top, composer, 6)
    composer.y(-1323940314)
    val rowDensity: Density = composer.p(LocalDensity)
    val rowLayoutDirection: LayoutDirection = composer.p(LocalLayoutDirection)
    val rowViewConfiguration: ViewConfiguration = composer.p(LocalViewConfiguration)
    val rowFactory = nodeCompanion.a()
    val rowContent = m1.w_2.a(rowModifier)
    if (composer.k() !is j0.f_2) {
        j0.i_2.c()
    }
    composer.E()
    if (composer.g()) {
        composer.K(rowFactory)
    } else {
        composer.r()
    }
    composer.F()
    val rowUpdater: l_2 = o2_2.a(composer)
    o2_2.b(rowUpdater, rowPolicy, nodeCompanion.d())
    o2_2.b(rowUpdater, rowDensity, nodeCompanion.b())
    o2_2.b(rowUpdater, rowLayoutDirection, nodeCompanion.c())
    o2_2.b(rowUpdater, rowViewConfiguration, nodeCompanion.f())
    composer.c()
    rowContent(j0.s1_2.a(j0.s1_2.b(composer)), composer, 0)
    composer.y(2058660585)
    // A null authorDisplayName gives the avatar an empty name, and a missing image or URL gives a
    // null imageUrl.
    val avatarName: String = commentary.authorDisplayName ?: ""
    val image: ValidImage? = commentary.authorImage
    val imageUrl: String? = image?.url
    // This avatar is 40 and has no onClick, unlike AuthorBar's 32 avatar. In this row only the
    // name and the magazine line react to taps.
    composer.emit { Avatars.avatar(
        40.dp, avatarName, imageUrl, backgroundColor = colorResource(ColorIds.avatarBackground)
    ) }
    v0_2.a(w.s0_2.x(modifier, g2.h_2.p(12f)), composer, 6)
    val innerModifier: h_2 = w.s0_2.n(modifier, 0.0f, 1, null)
    composer.y(-483455358)
    val innerPolicy: h0_2 = w.h_2.a(Arrangement.Top, Alignment.Start, composer, 0)
    composer.y(-1323940314)
    val innerDensity: Density = composer.p(LocalDensity)
    val innerLayoutDirection: LayoutDirection = composer.p(LocalLayoutDirection)
    val innerViewConfiguration: ViewConfiguration = composer.p(LocalViewConfiguration)
    val innerFactory = nodeCompanion.a()
    val innerContent = m1.w_2.a(innerModifier)
    if (composer.k() !is j0.f_2) {
        j0.i_2.c()
    }
    composer.E()
    if (composer.g()) {
        composer.K(innerFactory)
    } else {
        composer.r()
    }
    composer.F()
    val innerUpdater: l_2 = o2_2.a(composer)
    o2_2.b(innerUpdater, innerPolicy, nodeCompanion.d())
    o2_2.b(innerUpdater, innerDensity, nodeCompanion.b())
    o2_2.b(innerUpdater, innerLayoutDirection, nodeCompanion.c())
    o2_2.b(innerUpdater, innerViewConfiguration, nodeCompanion.f())
    composer.c()
    innerContent(j0.s1_2.a(j0.s1_2.b(composer)), composer, 0)
    composer.y(2058660585)
    composer.y(1157296644)
    // authorClick is stored and rebuilt only when Q returns true for onAuthorClick, so clickable
    // gets the same lambda on passes where the callback is unchanged.
    val authorClickChanged = composer.Q(onAuthorClick)
    var authorClick = composer.z()
    if (authorClickChanged || authorClick == l_2.a.a()) {
        authorClick = { onAuthorClick() }
        composer.s(authorClick)
    }
    composer.P()
    val nameModifier: h_2 = h_2(modifier.clickable(onClick = authorClick as () -> Unit))
    // Uses the same empty-string fallback as the avatar name.
    val displayName: String = commentary.authorDisplayName ?: ""
    val nameColor = c_2.a(ColorIds.primaryText, composer, 0)
    val typography = AppTheme.Typography
    u1_2.b(
        displayName, nameModifier, nameColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
        typography.topBarText, composer, 0, 3072, 57336
    )
    // A null title skips the whole magazine line, including its text and its click handler.
    val magazineTitle: String? = sectionLink.title
    composer.y(-23363000)
    if (magazineTitle != null) {
        // The string built from magazineTitleFormat and the title is searched for the title, so
        // only that part gets the primaryText color. AuthorBar uses the same resource.
        val formatted: String = r1.h_2.b(ResourceIds2.magazineTitleFormat, arrayOf<Any>(magazineTitle), composer, 64)
        // indexOf returns the first match. For example, formatted "from Tech" with title "Tech"
        // gives start 5 and a span from 5 to 9.
        val start = formatted.indexOf(magazineTitle)
        // Highlights the magazine title inside the formatted line.
        val spans = listOf(
            AnnotatedString.Range(
                SpanStyle(color = composer.read { colorResource(ColorIds.primaryText) }),
                start, magazineTitle.length + start
            )
        )
        // The rest of the line keeps the secondaryText color that is passed below.
        val annotated = AnnotatedString(formatted, spans)
        composer.y(1157296644)
        // magazineClick follows the same stored-lambda pattern as authorClick, keyed on
        // onMagazineClick.
        val magazineClickChanged = composer.Q(onMagazineClick)
        var magazineClick = composer.z()
        if (magazineClickChanged || magazineClick == l_2.a.a()) {
            magazineClick = { onMagazineClick() }
            composer.s(magazineClick)
        }
        composer.P()
        // u1_2.c receives the AnnotatedString, while the name above goes to u1_2.b as a plain
        // String.
        u1_2.c(
            annotated, h_2(modifier.clickable(onClick = magazineClick as () -> Unit)),
            c_2.a(ColorIds.secondaryText, composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0,
            null, null, typography.topBarText, composer, 0, 3072, 122872
        )
    }
    // These calls unwind the magazine group, the inner column, the row and the outer column, in
    // that order. They must stay the exact reverse of the calls that opened them.
    composer.P()
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    // This bottom spacer sits between the row's closing calls and the column's, and mirrors the
    // top spacer placed right after the column opened.
    v0_2.a(w.s0_2.o(modifier, g2.h_2.p(edgeSpacing)), composer, 6)
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    if (n_2.O()) {
        n_2.Y()
    }
    // The restart pass re-enters through ShowTopBar with the low bit of changed set.
    val scope: q1_2? = composer.l()
    // Example: changed 0x6 on the first pass reaches ShowTopBar as 0x7.
    if (scope != null) {
        scope.a { restartComposer: l_2, _: Int ->
            ShowTopBar(
                commentary, sectionLink, onTextClicked, onMentionClicked, onAuthorClick, onMagazineClick,
                restartComposer, j0.k1_2.a(changed or 1)
            )
        }
    }
}

/**
 * Public entry point. ActionBarSection's restart pass comes back through here.
 */
fun ShowActionBar(
    actionStates: CoreActionStates,
    onActionTapped: (ActionType, Boolean) -> Unit,
    composer: l_2,
    changed: Int
) {
    // changed is passed through as it is, so a restart's bit 0x1 reaches ActionBarSection's dirty
    // unchanged.
    ActionBarSection(actionStates, onActionTapped, composer, changed)
}

fun ShowAuthorBar(
    commentary: Commentary?,
    currentUserId: String?,
    imageUrl: String?,
    authorName: String,
    subtitle: String?,
    showMagazineLink: Boolean,
    onSectionLinkSelected: (ValidSectionLink) -> Unit,
    onFirstAction: (Commentary) -> Unit,
    onSecondAction: (Commentary) -> Unit,
    onThirdAction: (Commentary) -> Unit,
    onExtraAction: (() -> Unit)?,
    composer: l_2,
    changed: Int,
    changed1: Int
) {
    // Both flag words pass through untouched. AuthorBar reads changed1 in n_2.Z and for the
    // shifted bits of onExtraAction.
    AuthorBar(
        commentary, currentUserId, imageUrl, authorName, subtitle, showMagazineLink, onSectionLinkSelected,
        onFirstAction, onSecondAction, onThirdAction, onExtraAction, composer, changed, changed1
    )
}

/**
 * Used for both the avatar tap and the name tap in AuthorBar.
 */
fun OpenFirstCommentLink(commentary: Commentary?, onSectionLinkSelected: (ValidSectionLink) -> Unit) {
    // Both AuthorBar taps come through here, so changing which link counts as the author's link
    // changes the avatar tap and the name tap together.
    triggerAuthorLinkSelected(commentary, onSectionLinkSelected)
}

fun ShowCommentDropDownMenu(
    commentary: Commentary,
    currentUserId: String?,
    onFirstAction: (Commentary) -> Unit,
    onSecondAction: (Commentary) -> Unit,
    onThirdAction: (Commentary) -> Unit,
    onExtraAction: (() -> Unit)?,
    composer: l_2,
    changed: Int,
    defaults: Int
) {
    // defaults is passed through, so a restart makes the same 0x20 decision as the first pass.
    CommentDropDownMenu(
        commentary, currentUserId, onFirstAction, onSecondAction, onThirdAction, onExtraAction, composer, changed,
        defaults
    )
}

fun isMenuExpandedPublic(state: MutableState<Boolean>): Boolean {
    return isMenuExpanded(state)
}

fun setMenuExpandedPublic(state: MutableState<Boolean>, value: Boolean) {
    // The toggle passes the negated current value, and the dismiss lambda passes false.
    setMenuExpanded(state, value)
}

fun setFirstActionVisible(state: MutableState<Boolean>, value: Boolean) {
    writeFirstActionVisible(state, value)
}

fun setSecondActionVisible(state: MutableState<Boolean>, value: Boolean) {
    writeSecondActionVisible(state, value)
}

fun setThirdActionVisible(state: MutableState<Boolean>, value: Boolean) {
    writeThirdActionVisible(state, value)
}

fun ShowTopBar(
    commentary: Commentary,
    sectionLink: ValidSectionLink,
    onTextClicked: () -> Unit,
    onMentionClicked: (MentionItem) -> Unit,
    onAuthorClick: () -> Unit,
    onMagazineClick: () -> Unit,
    composer: l_2,
    changed: Int
) {
    // changed reaches TopBar unchanged, including the bit 0x1 that a restart adds.
    TopBar(commentary, sectionLink, onTextClicked, onMentionClicked, onAuthorClick, onMagazineClick, composer, changed)
}

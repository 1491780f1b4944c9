/*
 * Wraps the empty Compose test rule so each test flushes pending snapshot changes before the
 * rule's own setup and waits begin; everything else is delegated to the wrapped rule.
 */
package testing

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * The compose rule, which first applies the state changes that an earlier test's screens wrote after
 * its last idle: the rule's first wait for idle pumps its own clock while any are pending, and only
 * the main looper would apply them, so it would wait for ever.
 */
fun composeRule(): ComposeTestRule = createEmptyComposeRule().let { rule ->
    object : ComposeTestRule by rule {
        override fun apply(base: Statement, description: Description): Statement = rule.apply(base, description).let { inner ->
            object : Statement() {
                override fun evaluate() {
                    // Must come before `inner.evaluate()`, which runs the rule's setup and then
                    // the test.
                    Snapshot.sendApplyNotifications()
                    inner.evaluate()
                }
            }
        }
    }
}

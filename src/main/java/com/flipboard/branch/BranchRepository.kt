/*
 * Wraps the Branch SDK: construction creates its auto instance, and setupBranch starts a session
 * with the launching intent's URI and decodes the referring JSON into BranchProperties for the
 * listener. getBranchDeepLink turns the SDK's short-URL callback into a one-value Flow that
 * inviteUrlHandler maps to an intent. The initialized flag turns true once referring params
 * decode, in either the session callback or getStoredProperties, and SDK errors go to
 * logToFirebase.
 */
package com.flipboard.branch

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.flipboard.data.models.BranchProperties
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import org.json.JSONObject
import serialization.appJson

/**
 * Serves up branch data as it is gathered
 */
internal class BranchRepository(
    context: Context,
    private val logToFirebase: (Throwable, String) -> Unit,
    private val inviteUrlHandler: (String, BranchProperties?) -> Intent?
) : BranchProvider {

    /**
     * Only ever set to true, and only after referring params decode into BranchProperties.
     */
    private var initialized = false

    init {
        with(context) {
            Branch.getAutoInstance(this)
        }
    }

    /* Create a deeplink for branch */
    override suspend fun getBranchDeepLink(
        context: Context,
        branchProperties: BranchProperties
    ) = callbackFlow<String?> {
        val linkProperties = LinkProperties().withProperties(branchProperties)
        BranchUniversalObject().generateShortUrl(context, linkProperties) { url, error ->
            handleDeepLinkResult(url, error)
        }

        // Suspends until handleDeepLinkResult closes or cancels the channel; without it
        // callbackFlow would fail, since the block returns before the SDK callback fires. Only
        // non-null URLs are sent, so the !! in the map holds.
        awaitClose()
    }.map { inviteUrlHandler(it!!, branchProperties) }

    /* Whether branch has provided referring data */
    override fun isInitialized() = initialized

    /* Gets latest referring params from branch */
    override fun getStoredProperties(context: Context): BranchProperties? =
        with(Branch.getAutoInstance(context)) {
            var props: BranchProperties? = null

            // When the SDK has no latest params, props stays null and the flag is left unchanged.
            this@with.getLatestReferringParams()?.let {
                try {
                    // Decode failures, including kotlinx.serialization's SerializationException,
                    // which extends IllegalArgumentException, are swallowed below and leave the
                    // repository uninitialized.
                    props = appJson.decodeFromString<BranchProperties>(it.toString())
                    setInitialized(true)
                } catch (ex: IllegalArgumentException) {
                    // Unparseable params leave props null
                }
            }

            props
        }

    private fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /* Gets branch link data using a branch listener */
    override fun setupBranch(
        activity: Activity,
        branchSetupCompleteListener: (BranchProperties?) -> Unit
    ) {
        Branch.sessionBuilder(activity).withCallback { referringParams: JSONObject?, error: BranchError? ->
            handleBranchResult(branchSetupCompleteListener, referringParams, error)
        }.withData(activity.intent.data).init()
    }

    private fun handleBranchResult(
        branchSetupCompleteListener: (BranchProperties?) -> Unit,
        referringParams: JSONObject?,
        error: BranchError?
    ) {
        try {
            val branchProperties: BranchProperties? =
                if (referringParams != null) {
                    appJson.decodeFromString<BranchProperties>(referringParams.toString())
                } else {
                    null
                }
            branchSetupCompleteListener(branchProperties)
            // The listener runs before the flag is set, and an SDK error is still logged even when
            // params decoded.
            if (referringParams != null) setInitialized(true)

            if (error != null) logToFirebase(
                IllegalStateException("There was a problem initializing Branch"),
                error.message
            )

        } catch (ex: IllegalArgumentException) {
            // A decode failure reports null and skips both the flag and the error log.
            branchSetupCompleteListener(null)
        }
    }

    /* Handles sending response from callback flow */
    private fun ProducerScope<String?>.handleDeepLinkResult(url: String?, error: BranchError?) {
        if (url == null) {
            // A null URL cancels the producer, so nothing is emitted and the mapping step never
            // receives null.
            cancel("There was an error creating a branch deeplink: ${error?.message}")
            return
        }

        trySendBlocking(url).onFailure {
            it?.let { exception ->
                logToFirebase(exception, "Failed to generate Branch deeplink")
            }
        }
        // Closing after the single send lets awaitClose return, so the flow completes after one
        // URL.
        channel.close()
    }
}

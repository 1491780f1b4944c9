/*
 * Checks whether a host runs a Mastodon or Pixelfed instance and exposes the outcome as
 * Compose-observable UI state. Each update copies the current InstanceUiState with changed fields
 * and writes it back through setState. verifyHost raises loading, queries the matching repository
 * on the IO dispatcher, then clears loading and either calls the success callback or records an
 * error, which clearError later resets.
 */
package com.flipboard.external

import meldetor.InstanceError
import app.meldetor.views.InstanceUiState
import meldetor.PixelfedRepository
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiError
import api.ApiResult
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mastodon.MastodonRepository
import app.feed.item.ServiceType

class MeldeTorInstanceSelectorViewModel(
    private val mastodonRepository: MastodonRepository,
    private val pixelfedRepository: PixelfedRepository,
) : ViewModel() {
    /**
     * Compose state, so readers of getState during composition recompose whenever setState
     * replaces the value.
     */
    private val state = mutableStateOf(InstanceUiState())

    private fun applyError(error: InstanceError, message: String? = null) {
        setState(getState().copy(error = error, errorMessage = message))
    }

    fun setLoading(loading: Boolean) {
        setState(getState().copy(isLoading = loading))
    }

    fun setState(value: InstanceUiState) {
        state.value = value
    }

    fun verifyHost(serviceId: String, hostName: String, onVerifySuccess: (String) -> Unit) {
        setLoading(true)
        viewModelScope.launch {
            // Look the instance up off the main thread, then report the outcome on it
            val response = withContext(Dispatchers.IO) {
                // serviceId must exactly equal a ServiceType enum name such as "mastodon". Any
                // other value throws inside the coroutine, so the Main block never runs and
                // isLoading stays true.
                when (serviceId) {
                    ServiceType.mastodon.name -> mastodonRepository.verifyInstance(hostName)
                    ServiceType.pixelfed.name -> pixelfedRepository.verifyInstance(hostName)
                    else -> throw IllegalArgumentException("Service $serviceId not supported")
                }
            }
            withContext(Dispatchers.Main) {
                setLoading(false)

                when (response) {
                    is ApiResult.Success -> onVerifySuccess(hostName)
                    is ApiResult.Failure -> {
                        // The 404 check comes first, so a not-found reply maps to NO_INSTANCE
                        // whatever its error type. A failure that is neither 404, Network nor
                        // Unknown sets no error and only clears loading.
                        if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                            applyError(InstanceError.NO_INSTANCE, response.message)
                        } else if (response.error is ApiError.Network) {
                            // No message is passed, so errorMessage becomes null.
                            applyError(InstanceError.CONNECTION)
                        } else if (response.error is ApiError.Unknown) {
                            applyError(InstanceError.UNKNOWN, response.message)
                        }
                    }
                }
            }
        }
    }

    fun clearError() {
        setState(getState().copy(error = InstanceError.NONE, errorMessage = null))
    }

    fun getState(): InstanceUiState {
        return state.value
    }
}

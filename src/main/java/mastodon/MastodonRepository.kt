/*
 * Checks a Mastodon host through its api/v1/instance path.
 */
package mastodon

import api.ApiResult
import meldetor.verifyInstanceAt

class MastodonRepository {
    fun verifyInstance(hostName: String): ApiResult<String> = verifyInstanceAt("api/v1/instance", hostName)
}

/*
 * Holds an ad's id and, per user action, its tracking URL; every field is nullable and defaults to
 * null.
 */
package flipboard.model

/** An ad carried by an item; the metric values are the tracking URLs per action. */
class Ad(
    var ad_id: String? = null,
    var metricValues: MetricValues? = null,
) {
    class MetricValues(
        var flip: String? = null,
        var follow: String? = null,
        var like: String? = null,
        var share: String? = null,
    )
}

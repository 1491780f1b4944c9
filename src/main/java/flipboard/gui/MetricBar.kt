/*
 * Shows one weighted column per metric in a horizontal row, with the count over its label.
 * setMetrics builds the views and keeps each Metric by type. setCount and updateMetric then only
 * rewrite columns that already exist. Colours are applied only once setUnselectedTextColor has
 * supplied one, and again whenever the selection or that colour changes.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import flipboard.app.R
import flipboard.model.Metric

/**
 * A row of counts ("12 Flips", "3 Magazines"), one per metric type. Clickable metrics report their
 * type to the click listener; the selected one keeps the normal text colour, the others take the
 * unselected colour.
 */
class MetricBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Insertion order keeps the colouring in display order; if a type is repeated, only its last
     * view stays reachable here.
     */
    private val metricViews = LinkedHashMap<String, TextView>()
    private val metrics = HashMap<String, Metric>()
    private var onMetricClick: (String) -> Unit = {}
    private var selectedType: String? = null
    private var unselectedTextColor: Int? = null
    /**
     * The theme's default text colour, read from a fresh TextView on first use.
     */
    private val selectedTextColor by lazy { TextView(context).currentTextColor }
    /** Labels of the metrics counted on the device, which the server may never name. */
    private val labels = mapOf("articles" to R.string.metric_articles, "favorite" to R.string.metric_favorite, "magazineCount" to R.string.magazines,
        "packageCount" to R.string.metric_storyboards, "videos" to R.string.metric_videos, "follow" to R.string.metric_following)

    init {
        orientation = HORIZONTAL
    }

    /** Replaces the shown metrics; [isClickable] says per type whether a tap reports it. */
    fun setMetrics(metrics: List<Metric>, isClickable: (String) -> Boolean) {
        removeAllViews()
        metricViews.clear()
        this.metrics.clear()
        for (metric in metrics) {
            val view = TextView(context).apply {
                gravity = Gravity.CENTER
                // The lambda reads onMetricClick at tap time, so a listener set after setMetrics
                // still receives the type.
                if (isClickable(metric.type)) setOnClickListener { onMetricClick(metric.type) }
            }
            metricViews[metric.type] = view
            // Width 0 with weight 1 gives every visible column an equal share; a GONE column gives
            // its share to the others.
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            updateMetric(metric)
        }
        applyColors()
    }

    /** Shows [count] for the metric of [type], if it is in the bar; [hideIfZero] hides a zero count. */
    fun setCount(type: String, count: Int, hideIfZero: Boolean = false) {
        val metric = metrics[type] ?: return
        // Both value and raw become the count, so a value the server formatted is replaced by
        // plain digits; for example, 5 shows "5".
        updateMetric(metric.copy(raw = count, value = count.toString()), hideIfZero)
    }

    fun updateMetric(metric: Metric, hideIfZero: Boolean = false) {
        val view = metricViews[metric.type] ?: return
        metrics[metric.type] = metric
        // Example: raw 3, no value, no displayName and type magazineCount show "3" over the
        // magazines string; an unlabelled type with no displayName shows the type itself.
        view.text = "${metric.value ?: metric.raw}\n${metric.displayName ?: labels[metric.type]?.let(context::getString) ?: metric.type}"
        view.visibility = if (hideIfZero && metric.raw == 0) GONE else VISIBLE
    }

    fun setSelectedMetric(type: String?) {
        selectedType = type
        applyColors()
    }

    fun setUnselectedTextColor(color: Int) {
        unselectedTextColor = color
        applyColors()
    }

    fun setOnMetricClickListener(listener: (String) -> Unit) {
        onMetricClick = listener
    }

    private fun applyColors() {
        // No colour is touched until an unselected colour has been set.
        val unselected = unselectedTextColor ?: return
        metricViews.forEach { (type, view) -> view.setTextColor(if (type == selectedType) selectedTextColor else unselected) }
    }
}

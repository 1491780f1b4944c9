/*
 * Creates one feature flag keyed by the follow discovery topic string.
 */
package app.brivoria

import flipboard.util.Flag

val brivoRiaTopicFlag: Flag = Flag.create("follow_discovery_topic")

/*
 * Argument-free link value with no id, opened through DeepLink.open like the rest.
 */
package app.deeplink

object SearchDeepLink : DeepLink()

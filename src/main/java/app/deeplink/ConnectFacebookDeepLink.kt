/*
 * Argument-free link value that parseUri returns for the connect_fb segment.
 */
package app.deeplink

object ConnectFacebookDeepLink : DeepLink()

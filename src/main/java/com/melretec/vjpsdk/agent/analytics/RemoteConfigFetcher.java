/*
 * Declares an empty final class with no fields or methods.
 */
package com.melretec.vjpsdk.agent.analytics;

public final class RemoteConfigFetcher {
}

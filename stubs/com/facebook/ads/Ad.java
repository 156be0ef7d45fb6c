/* Stand-in for the ad service's SDK (not rebuilt here): an ad that a listener hears about. */
package com.facebook.ads;

/**
 * No methods here; the SDK's Ad interface declares destroy and getPlacementId.
 */
public interface Ad {
}

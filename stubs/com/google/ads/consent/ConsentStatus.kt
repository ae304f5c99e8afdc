// Stub: the Google consent library is not served by any registry here. MainActivityChild only
// declares a field of this type, so the type is all there is.
package com.google.ads.consent

/**
 * This stub is an empty class, while the consent library's ConsentStatus is an enum of consent
 * states.
 */
class ConsentStatus

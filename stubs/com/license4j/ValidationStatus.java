// Stand-in for the License4J licensing library (com.license4j), which no Maven artifact provides.
// Licence-service stand-in: every validation refuses.
package com.license4j;

/** Result of validating a licence. */
public enum ValidationStatus {
	LICENSE_VALID, LICENSE_INVALID, LICENSE_EXPIRED, LICENSE_MAINTENANCE_EXPIRED, MISMATCH_HARDWARE_ID, MISMATCH_PRODUCT_ID
}

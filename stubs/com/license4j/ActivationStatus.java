// Stand-in for the License4J licensing library (com.license4j), which no Maven artifact provides.
// Licence-service stand-in: no activation ever completes.
package com.license4j;

/** State of the on-line activation of a licence. */
public enum ActivationStatus {
	ACTIVATION_COMPLETED, ACTIVATION_NOT_REQUIRED, ACTIVATION_REQUIRED, ACTIVATION_FAILED
}

/*
 * Tests how ActivationState parses text and decides licensing, and which edition LicenseTypeStore
 * holds. The store is static, so each test resets it to UNDEFINED to keep its state from leaking
 * into the next one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ActivationStateTest {

	@AfterEach
	void unlicensedAgain() {
		LicenseTypeStore.store(ActivationState.UNDEFINED);
	}

	@Test
	void parseFindsTheFirstEditionNamed() {
		// parse returns the first edition named in the text, so EDFAVANCEE wins over the later
		// EDFSTANDARD. Text naming no edition, or null, gives UNDEFINED.
		assertEquals(ActivationState.EDFAVANCEE, ActivationState.parse("EDFAVANCEE\nkey EDFSTANDARD"));
		assertEquals(ActivationState.EDFSTANDARD, ActivationState.parse("xx EDFSTANDARD"));
		assertEquals(ActivationState.UNDEFINED, ActivationState.parse("no edition"));
		assertEquals(ActivationState.UNDEFINED, ActivationState.parse(null));
		assertFalse(ActivationState.isLicensed(ActivationState.UNDEFINED));
		assertFalse(ActivationState.isLicensed(null));
		assertTrue(ActivationState.isLicensed(ActivationState.DISTRIB));
	}

	@Test
	void storeStartsUnlicensedAndFollowsTheStoredEdition() {
		// Storing null is expected to leave UNDEFINED, which counts as basic only.
		LicenseTypeStore.store(null);
		assertEquals(ActivationState.UNDEFINED, LicenseTypeStore.current());
		assertTrue(LicenseTypeStore.isBasic());
		assertFalse(LicenseTypeStore.isExtended());
		assertFalse(LicenseTypeStore.isFull());

		// EDFSTANDARD counts as extended but not full, while EDFAVANCEE counts as full.
		LicenseTypeStore.store(ActivationState.EDFSTANDARD);
		assertFalse(LicenseTypeStore.isBasic());
		assertTrue(LicenseTypeStore.isExtended());
		assertFalse(LicenseTypeStore.isFull());
		assertEquals(ActivationState.EDFSTANDARD, LicenseTypeStore.get().type());

		LicenseTypeStore.store(ActivationState.EDFAVANCEE);
		assertTrue(LicenseTypeStore.isFull());
	}
}

/*
 * Checks that `findMatchingPreset` returns the standard preset whose values all equal the user's,
 * and the user's own preset as soon as any of those values differs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class PresetsTest {

	@Test
	void ownValuesMatchingAStandardPresetGiveThatPreset() {
		LevelPreset own = new DefaultLevelPreset(LevelPresets.SMALL.getRadius(), LevelPresets.SMALL.getOpacity(), true);
		assertSame(LevelPresets.SMALL, own.findMatchingPreset());
		// One unit more radius breaks the match, so the preset returns itself.
		own.setRadius(LevelPresets.SMALL.getRadius() + 1);
		assertSame(own, own.findMatchingPreset());
	}

	@Test
	void sizePresetMatchesOnCountSizeAndThickness() {
		SizePreset own = new DefaultSizePreset(Presets.POWERFUL.getCount(), Presets.POWERFUL.getSize(),
				Presets.POWERFUL.getThickness());
		assertSame(Presets.POWERFUL, own.findMatchingPreset());
		// `setThird` changes the thickness, which alone is enough to break the match.
		own.setThird(own.getThickness() + 1);
		assertSame(own, own.findMatchingPreset());
	}
}

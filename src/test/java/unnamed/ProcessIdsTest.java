/*
 * Checks that `ProcessIds` reports the current process as running, and reports a non-numeric name
 * or null as not running rather than throwing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProcessIdsTest {

    @Test
    void thisProcessRunsAndNamesThatAreNoIdsDoNot() {
        assertTrue(ProcessIds.isRunning(ProcessIds.current()));
        assertFalse(ProcessIds.isRunning("lock"));
        assertFalse(ProcessIds.isRunning(null));
    }
}

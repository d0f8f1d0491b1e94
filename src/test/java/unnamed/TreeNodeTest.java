/*
 * Checks that when the stream under a DataSink fails, writeData on a tree node stops with an
 * UncheckedIOException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Graphics2D;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.Test;

import model.Point32;

class TreeNodeTest {

	/** A node that adds nothing to {@link TreeNode}: no fit, no vertices, no overlay. */
	static TreeNode plainNode() {
		// Each override returns a neutral answer: no refit, -1 for no vertex hit, no painting and
		// type code 0.
		return new TreeNode() {
			@Override
			public boolean refit() {
				return false;
			}

			@Override
			public int hitTestVertex(int x, int y, Filter f, Point32 p, double d) {
				return -1;
			}

			@Override
			public void paintOverlay(Filter f, Graphics2D g) {
			}

			@Override
			public int getTypeCode() {
				return 0;
			}
		};
	}

	@Test
	void aFailingStreamStopsTheWriting() {
		TreeNode node = plainNode();
		// Every byte written fails, so the first write inside writeData raises the IOException,
		// which reaches the test as an unchecked exception.
		DataSink full = new DataSink(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		});
		assertThrows(UncheckedIOException.class, () -> node.writeData(full));
	}
}

package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Target of the binary data of the parts ({@link TreeNode#writeData}): a data stream over an output.
 */
public class DataSink {

	private final DataOutputStream stream;

	public DataSink(OutputStream out) {
		this.stream = out instanceof DataOutputStream ? (DataOutputStream) out : new DataOutputStream(out);
	}

	public DataOutputStream getStream() {
		return stream;
	}
}

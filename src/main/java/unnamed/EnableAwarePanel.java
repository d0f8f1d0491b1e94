/*
 * A panel whose setEnabled also applies the same enabled state to each direct child component, so
 * disabling it greys out its immediate contents.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class EnableAwarePanel extends JPanel {
	
	final SessionPanel owner;
	
	EnableAwarePanel(SessionPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void setEnabled(boolean bool) {
		BookingFrame.getMode();
		super.setEnabled(bool);
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) {
			children[i].setEnabled(bool);
		}
	}
}

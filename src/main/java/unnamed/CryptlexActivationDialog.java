package unnamed;

import com.cryptlex.lexactivator.LexActivator;
import com.cryptlex.lexactivator.LexActivatorException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * The activation request dialog of licences protected by the on-line activation service: besides the request
 * by browser or mail it activates the licence key directly with the service.
 */
public class CryptlexActivationDialog extends ReportDialog {
	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(final JDialog owner, final boolean activation, final String id, final String host,
			final Config config) {
		super(owner, activation, id, host, config);
	}

	@Override
	protected void buildLinkOptions(final boolean activation, final ReportSettings rs) {
		final JRadioButton direct = new JRadioButton(Messages2.get("activation.direct"));
		direct.setSelected(true);
		this.radioGroup.add(direct);
		this.optionsPanel.add(direct, "wrap");
		final JButton activate = new JButton(Messages2.get(activation ? "activation.activate" : "activation.deactivate"));
		activate.addActionListener(e -> activate(rs));
		this.optionsPanel.add(activate, "wrap");
		super.buildLinkOptions(activation, rs);
	}

	/** Activates the licence of {@code rs} with the activation service. */
	private void activate(final ReportSettings rs) {
		try {
			final Config config = (Config) rs;
			LexActivator.SetLicenseKey(config.getLicenseId());
			if (LexActivator.ActivateLicense() == LexActivator.LA_OK) {
				config.getLicenseManager().autoActivateLicense();
				setVisible(false);
			}
		} catch (final LexActivatorException e) {
			Log.logger.error(e.getMessage());
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}

package unnamed;

/**
 * The user's preferences of the application ({@link Settings4#getPreferences()}): values by key, the
 * validation mode of the documents and the repository they are validated in ({@code null}: none).
 */
public class Preferences extends Attributes2 {

	private static final long serialVersionUID = 1L;

	private ValidationMode validationMode = ValidationMode.DEFAULT;
	private DocumentRepository repository;

	public ValidationMode getValidationMode() {
		return validationMode;
	}

	public DocumentRepository getRepository() {
		return repository;
	}
}

package unnamed;

/**
 * The survey properties of a scan station ({@link ScanItem}), read from its metadata (imported
 * from a CSV file).
 */
public enum SurveyAttribute implements Content {
	SURVEY_NAME, SCANNER_MODEL, EDF_DATESCAN, EDF_PALIER, EDF_CNPE, EDF_TRANCHE, EDF_BATIMENT, EDF_PLANCHER, EDF_LOCAL,
	EDF_INDEX, EDF_NIVEAU, EDF_DED
}

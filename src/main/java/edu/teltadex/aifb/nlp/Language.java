package edu.teltadex.aifb.nlp;

/**
 * The languages of texts. A constant prints as its code, for example "EN".
 */
public enum Language {
	UNKNOWN,
	AFR, ALB, AMH, ARA, ARM, AZE, BAQ, BEL, BEN, BIH, BUL, CAT, CHI, CHR, CZE, DE, DIV, DK,
	EE, EN, EPO, ES, FI, FIL, FR, GAG, GEO, GLG, GRC, GRN, GUJ, HEB, HIN, HUN, ICE, IKU, IT,
	JP, KAN, KAZ, KHM, KIR, KR, KUR, LAO, LAV, LIT, MAC, MAL, MAR, MAY, MLT, MON, NEP, NL,
	NO, ORI, PAN, PER, PHI, POL, PT, PUS, RUM, RUS, SAN, SCC, SCR, SE, SIN, SLO, SLV, SND,
	SWA, TAI, TAM, TEL, TGK, TGL, THA, TIB, TR, UIG, UKR, URD, UZB, VIE
}

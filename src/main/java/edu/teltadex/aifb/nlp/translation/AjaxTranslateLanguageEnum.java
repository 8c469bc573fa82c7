/*
 * Maps Language values to the codes the translation script expects, through one instance created
 * when the class loads, whose map is filled in its private constructor and not changed by the code
 * here. getLabel looks up one code and getSupportedLanguages exposes the mapped languages.
 */
package edu.teltadex.aifb.nlp.translation;

import edu.teltadex.aifb.nlp.Language;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AjaxTranslateLanguageEnum {
	
	/**
	 * An instance field despite the s_ prefix; it is reached only through the static singleton and
	 * is filled while that singleton is being constructed.
	 */
	private Map<Language, String> s_languageToAjaxLabel = new HashMap<Language, String>();
	
	/**
	 * Built during class initialization, so the map is complete before either static method can
	 * read it.
	 */
	private static final AjaxTranslateLanguageEnum singleton = new AjaxTranslateLanguageEnum();
	
	/**
	 * Several Language values share one code: GLG and GAG both give "gl", PHI, FIL and TGL give
	 * "tl", and THA and TAI give "th", so a code cannot be mapped back to a single Language. Most
	 * codes are two letters; "chr" has three and "pt-PT" carries a region part.
	 */
	private AjaxTranslateLanguageEnum() {
		s_languageToAjaxLabel.put(Language.CAT, "ca");
		s_languageToAjaxLabel.put(Language.DE, "de");
		s_languageToAjaxLabel.put(Language.DK, "da");
		s_languageToAjaxLabel.put(Language.EE, "et");
		s_languageToAjaxLabel.put(Language.ES, "es");
		s_languageToAjaxLabel.put(Language.EN, "en");
		s_languageToAjaxLabel.put(Language.FI, "fi");
		s_languageToAjaxLabel.put(Language.FR, "fr");
		s_languageToAjaxLabel.put(Language.IT, "it");
		s_languageToAjaxLabel.put(Language.JP, "ja");
		s_languageToAjaxLabel.put(Language.KR, "ko");
		s_languageToAjaxLabel.put(Language.NL, "nl");
		s_languageToAjaxLabel.put(Language.NO, "no");
		s_languageToAjaxLabel.put(Language.PT, "pt-PT");
		s_languageToAjaxLabel.put(Language.SE, "sv");
		s_languageToAjaxLabel.put(Language.TR, "tr");
		s_languageToAjaxLabel.put(Language.AFR, "af");
		s_languageToAjaxLabel.put(Language.ALB, "sq");
		s_languageToAjaxLabel.put(Language.AMH, "am");
		s_languageToAjaxLabel.put(Language.ARA, "ar");
		s_languageToAjaxLabel.put(Language.ARM, "hy");
		s_languageToAjaxLabel.put(Language.AZE, "az");
		s_languageToAjaxLabel.put(Language.BAQ, "eu");
		s_languageToAjaxLabel.put(Language.BEN, "bn");
		s_languageToAjaxLabel.put(Language.BIH, "bh");
		s_languageToAjaxLabel.put(Language.BUL, "bg");
		s_languageToAjaxLabel.put(Language.CHR, "chr");
		s_languageToAjaxLabel.put(Language.CHI, "zh");
		s_languageToAjaxLabel.put(Language.EPO, "eo");
		s_languageToAjaxLabel.put(Language.GLG, "gl");
		s_languageToAjaxLabel.put(Language.GAG, "gl");
		s_languageToAjaxLabel.put(Language.GEO, "ka");
		s_languageToAjaxLabel.put(Language.GRC, "el");
		s_languageToAjaxLabel.put(Language.GRN, "gn");
		s_languageToAjaxLabel.put(Language.GUJ, "gu");
		s_languageToAjaxLabel.put(Language.HEB, "iw");
		s_languageToAjaxLabel.put(Language.HIN, "hi");
		s_languageToAjaxLabel.put(Language.IKU, "iu");
		s_languageToAjaxLabel.put(Language.ICE, "is");
		s_languageToAjaxLabel.put(Language.KHM, "km");
		s_languageToAjaxLabel.put(Language.KAN, "kn");
		s_languageToAjaxLabel.put(Language.KAZ, "kk");
		s_languageToAjaxLabel.put(Language.KIR, "ky");
		s_languageToAjaxLabel.put(Language.SCR, "hr");
		s_languageToAjaxLabel.put(Language.KUR, "ku");
		s_languageToAjaxLabel.put(Language.LAO, "lo");
		s_languageToAjaxLabel.put(Language.LAV, "lv");
		s_languageToAjaxLabel.put(Language.LIT, "lt");
		s_languageToAjaxLabel.put(Language.MAC, "mk");
		s_languageToAjaxLabel.put(Language.MAY, "ms");
		s_languageToAjaxLabel.put(Language.MAL, "ml");
		s_languageToAjaxLabel.put(Language.DIV, "dv");
		s_languageToAjaxLabel.put(Language.MLT, "mt");
		s_languageToAjaxLabel.put(Language.MAR, "mr");
		s_languageToAjaxLabel.put(Language.MON, "mn");
		s_languageToAjaxLabel.put(Language.NEP, "ne");
		s_languageToAjaxLabel.put(Language.ORI, "or");
		s_languageToAjaxLabel.put(Language.PAN, "pa");
		s_languageToAjaxLabel.put(Language.PUS, "ps");
		s_languageToAjaxLabel.put(Language.PER, "fa");
		s_languageToAjaxLabel.put(Language.PHI, "tl");
		s_languageToAjaxLabel.put(Language.FIL, "tl");
		s_languageToAjaxLabel.put(Language.POL, "pl");
		s_languageToAjaxLabel.put(Language.RUM, "ro");
		s_languageToAjaxLabel.put(Language.RUS, "ru");
		s_languageToAjaxLabel.put(Language.SAN, "sa");
		s_languageToAjaxLabel.put(Language.SCC, "sr");
		s_languageToAjaxLabel.put(Language.SND, "sd");
		s_languageToAjaxLabel.put(Language.SIN, "si");
		s_languageToAjaxLabel.put(Language.SLO, "sk");
		s_languageToAjaxLabel.put(Language.SLV, "sl");
		s_languageToAjaxLabel.put(Language.SWA, "sw");
		s_languageToAjaxLabel.put(Language.TGK, "tg");
		s_languageToAjaxLabel.put(Language.TGL, "tl");
		s_languageToAjaxLabel.put(Language.TAM, "ta");
		s_languageToAjaxLabel.put(Language.TEL, "te");
		s_languageToAjaxLabel.put(Language.THA, "th");
		s_languageToAjaxLabel.put(Language.TAI, "th");
		s_languageToAjaxLabel.put(Language.TIB, "bo");
		s_languageToAjaxLabel.put(Language.CZE, "cs");
		s_languageToAjaxLabel.put(Language.UIG, "ug");
		s_languageToAjaxLabel.put(Language.UKR, "uk");
		s_languageToAjaxLabel.put(Language.HUN, "hu");
		s_languageToAjaxLabel.put(Language.URD, "ur");
		s_languageToAjaxLabel.put(Language.UZB, "uz");
		s_languageToAjaxLabel.put(Language.VIE, "vi");
		s_languageToAjaxLabel.put(Language.BEL, "be");
		
	}
	
	/**
	 * Returns the empty string, not null, for a Language without an entry, such as
	 * Language.UNKNOWN; AjaxTranslate splices the result between quotes in its script, so such a
	 * language reaches the script as an empty label.
	 */
	public static String getLabel(Language lang) {
		if (!singleton.s_languageToAjaxLabel.containsKey(lang)) {
			return "";
		}
		return singleton.s_languageToAjaxLabel.get(lang);
	}

	/**
	 * Returns the map's live key set rather than a copy; it holds each mapped Language once even
	 * where codes are shared, and removing an element from it would also remove that mapping for
	 * every later getLabel call.
	 */
	public static Collection<Language> getSupportedLanguages() {
		return AjaxTranslateLanguageEnum.singleton.s_languageToAjaxLabel.keySet();
	}
	
}

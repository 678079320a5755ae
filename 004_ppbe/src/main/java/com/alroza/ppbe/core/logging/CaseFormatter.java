/*
 * Capitalises the first character of a trimmed message, except when the text starts with one of
 * the constant's keywords, which keeps the text exactly as written.
 */
package com.alroza.ppbe.core.logging;

public enum CaseFormatter {
	LOGANDMESSAGES(new String[]{"vCenter","vSphere"});
	
	String[] m_NeverUpperCasingKeywords;
	
	
	private CaseFormatter(final String[] _keywords) {
		m_NeverUpperCasingKeywords = _keywords;
	}
	
	private boolean isStartingWithKeyword(final String testingString) {
		for(String keyword:m_NeverUpperCasingKeywords) {
			if (testingString.contains(keyword)) {
				if(testingString.startsWith(keyword)) {
					return true;
				}
			}
		}
		return false;
		
	}
	
	/**
	 * The text is trimmed first, so leading spaces cannot hide a keyword. A null input makes trim
	 * throw, and an empty or all-blank input makes substring(0, 1) throw.
	 */
	public String toUpper(String _originI18NedString) {
		_originI18NedString = _originI18NedString.trim();
		if (isStartingWithKeyword(_originI18NedString)) {
			return _originI18NedString;
		}

		return _originI18NedString.substring(0, 1).toUpperCase()
				+ _originI18NedString.substring(1);
	}


}

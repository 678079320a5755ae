/*
 * Turns vectors of integer or float amounts into display strings that pair each number with a
 * singular or plural unit word, splitting second counts into larger time units where asked. The
 * public convertUnit and convertFloatUnit pick a splitting strategy from UnitWithLabel, then pass
 * its array to a ReplaceLabel strategy that may overwrite the first one or two entries with fixed
 * words. Two more methods map integer codes to labels by matching their decimal text against a
 * parallel table of values. A null slot in the caller's units array is replaced in place by an
 * empty Unit, so that array is changed by the call.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.ui.web.forms.BackupConfigForm;
import com.alroza.ppbe.agent.web.model.ups.configuration.BatteryOperator;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

public class LabelsUnit {
	// the 1 week in second
	private static final int SEC_OF_ONE_WEEK = 60 * 60 * 24 * 7;

	// the 1 day in second
	private static final int SEC_OF_ONE_DAY = 60 * 60 * 24;

	// the 1 hr in second
	private static final int SEC_OF_ONE_HR = 60 * 60;

	// the 1 min in second
	private static final int SEC_OF_ONE_MIN = 60;

	// stratege Pattern
	public enum UnitWithLabel {
		/**
		 * Uses only units[0], and prints each amount unchanged.
		 */
		NOT_TIME {
			public String[] convertUnit(Vector<Integer> firstV, Unit[] units) {
				return this.convertUnitNotTime(firstV, units[0]);
			}

			public String[] convertFloatUnit(Vector<Float> firstV, Unit[] units) {
				return this.convertFloatUnitNotTime(firstV, units[0]);
			}
		},
		MIN_SEC {
			public String[] convertUnit(Vector<Integer> firstV, Unit[] units) {
				return this.convertUnitMinSec(firstV, units);
			}

			public String[] convertFloatUnit(Vector<Float> firstV, Unit[] units) {
				return null;
			}
		},
		WEEK_DAY {
			public String[] convertUnit(Vector<Integer> firstV, Unit[] units) {
				return this.convertUnitWeekDay(firstV, units);
			}

			public String[] convertFloatUnit(Vector<Float> firstV, Unit[] units) {
				return null;
			}
		},
		HR_MIN_SEC {
			public String[] convertUnit(Vector<Integer> firstV, Unit[] units) {
				return this.convertUnitHrMinSec(firstV, units);
			}

			public String[] convertFloatUnit(Vector<Float> firstV, Unit[] units) {
				return null;
			}
		},
		MONTH_DAY_HR {
			public String[] convertUnit(Vector<Integer> firstV, Unit[] units) {
				return this.convertUnitMonthDayHr(firstV, units);
			}

			public String[] convertFloatUnit(Vector<Float> firstV, Unit[] units) {
				return null;
			}
		},
		WEEK_DAY_HR {
			public String[] convertUnit(Vector<Integer> firstV, Unit[] units) {
				return this.convertUnitWeekDayHr(firstV, units);
			}

			public String[] convertFloatUnit(Vector<Float> firstV, Unit[] units) {
				return null;
			}
		};

		// float type
		public abstract String[] convertFloatUnit(Vector<Float> value, Unit[] units);

		// integer type
		public abstract String[] convertUnit(Vector<Integer> value, Unit[] units);

		/**
		 * Splits seconds into weeks, days and hours, where hours are rounded up and then marked
		 * with "~". For example, 612000 = 604800 + 7200 gives "1 week 2 hours". 5400 has no week
		 * or day part, and 5400 % 3600 = 1800, so it gives "~ 2 hours", with the leading space
		 * kept. A value of 0 gives "".
		 */
		protected String[] convertUnitWeekDayHr(Vector<Integer> value, Unit[] units) {
			if (units[0] == null) {
				units[0] = new Unit("", "");
			}

			if (units[1] == null) {
				units[1] = new Unit("", "");
			}

			if (units[2] == null) {
				units[2] = new Unit("", "");
			}
			
			boolean BnbHr;
			String[] result = new String[value.size()];
			for (int s = 0; s < value.size(); s++) {
				BnbHr = false;
				result[s] = "";
				if ((value.elementAt(s) / SEC_OF_ONE_WEEK) > 0) {
					int n = (value.elementAt(s) / SEC_OF_ONE_WEEK);
					result[s] = (String.valueOf(n + " " + (n == 1 ? units[0].getSingular() : units[0].getPlural()) ));
				}
				// What is left after whole weeks. When it is zero, no day or hour text is added.
				int nResidue = value.get(s) % SEC_OF_ONE_WEEK;

				if (nResidue != 0) {

					if ((nResidue / SEC_OF_ONE_DAY) > 0) {
						int n = (nResidue / SEC_OF_ONE_DAY);
						result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[1].getSingular() : units[1].getPlural()) ));
					}
					nResidue = nResidue % SEC_OF_ONE_DAY;

					// An exact number of hours is printed as it is. Any leftover minutes or
					// seconds push the count up by one and flag the label as approximate.
					if ((nResidue != 0) && ((nResidue % SEC_OF_ONE_HR) == 0)) {
						int n = (nResidue / SEC_OF_ONE_HR);
						result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[2].getSingular() : units[2].getPlural()) ));
					} else {
						if (nResidue != 0) {
							BnbHr = true;
							int n = (nResidue / SEC_OF_ONE_HR) + 1;
							result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[2].getSingular() : units[2].getPlural())));
						}
					}
					if (BnbHr == true) {
						result[s] = "~" + result[s];
					}
				}
			}
			return result;
		}

		/**
		 * Same steps as the week/day/hour split, but the first unit's length in seconds comes from
		 * BatteryOperator.THREE_PHASE_BATTERY_TEST_PERIOD[0].
		 */
		protected String[] convertUnitMonthDayHr(Vector<Integer> value, Unit[] units) {
			// Needs units to have at least three slots. Null slots become empty words so that the
			// concatenation below never fails.
			if (units[0] == null) {
				units[0] = new Unit("", "");
			}

			if (units[1] == null) {
				units[1] = new Unit("", "");
			}

			if (units[2] == null) {
				units[2] = new Unit("", "");
			}
			boolean BnbHr;
			String[] result = new String[value.size()];
			for (int s = 0; s < value.size(); s++) {
				BnbHr = false;
				result[s] = "";
				if ((value.elementAt(s) / Integer.valueOf(BatteryOperator.THREE_PHASE_BATTERY_TEST_PERIOD[0])) > 0) {
					int n = (value.elementAt(s) / Integer.valueOf(BatteryOperator.THREE_PHASE_BATTERY_TEST_PERIOD[0]));

					result[s] = (String.valueOf(n + " " + (n == 1 ? units[0].getSingular() : units[0].getPlural() ) ));
				}
				int nResidue = value.elementAt(s) % Integer.valueOf(BatteryOperator.THREE_PHASE_BATTERY_TEST_PERIOD[0]);

				if (nResidue != 0) {

					if ((nResidue / SEC_OF_ONE_DAY) > 0) {
						int n = (nResidue / SEC_OF_ONE_DAY);
						result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[1].getSingular() : units[1].getPlural()) ));
					}
					nResidue = nResidue % SEC_OF_ONE_DAY;

					if ((nResidue != 0) && ((nResidue % SEC_OF_ONE_HR) == 0)) {
						int n = (nResidue / SEC_OF_ONE_HR);
						result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[2].getSingular() : units[2].getPlural()) ));
					} else {
						if (nResidue != 0) {
							BnbHr = true;
							int n = (nResidue / SEC_OF_ONE_HR) + 1;
							result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[2].getSingular() : units[2].getPlural()) ));
						}
					}
					if (BnbHr == true) {
						result[s] = "~" + result[s];
					}
				}
			}
			return result;
		}

		/**
		 * Splits seconds exactly, with no rounding. For example, 3725 gives 1 hour, a residue of
		 * 125, then 2 minutes and 5 seconds, so "1 hour 2 minutes 5 seconds". A zero part is left
		 * out, and 0 gives "".
		 */
		protected String[] convertUnitHrMinSec(Vector<Integer> value, Unit[] units) {
			if (units[0] == null) {
				units[0] = new Unit("", "");
			}

			if (units[1] == null) {
				units[1] = new Unit("", "");
			}

			if (units[2] == null) {
				units[2] = new Unit("", "");
			}

			String[] result = new String[value.size()];
			for (int s = 0; s < value.size(); s++) {
				result[s] = "";
				if ((value.elementAt(s) / SEC_OF_ONE_HR) > 0) {
					int n = (value.elementAt(s) / SEC_OF_ONE_HR);
					result[s] = (String.valueOf(n + " " + (n == 1 ? units[0].getSingular() : units[0].getPlural()) ));
				}
				int nResidue = value.get(s) % SEC_OF_ONE_HR;

				if (nResidue != 0) {

					if ((nResidue / SEC_OF_ONE_MIN) > 0) {
						int n = (nResidue / SEC_OF_ONE_MIN);
						result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[1].getSingular() : units[1].getPlural()) ));
					}
					int second = nResidue % SEC_OF_ONE_MIN;

					if (second != 0) {
						result[s] += (String.valueOf(" " + second + " " + (second == 1 ? units[2].getSingular() : units[2].getPlural()) ));
					}
				}
			}
			return result;
		}

		/**
		 * The first unit's length in seconds comes from BackupConfigForm.BATTERY_TEST_PERIOD[1],
		 * and the rest is counted in days, rounded up. For example, a residue of 90000 is not a
		 * whole number of days (90000 % 86400 = 3600), so it becomes 2 days and the label gets a
		 * "~" prefix.
		 */
		protected String[] convertUnitWeekDay(Vector<Integer> value, Unit[] units) {
			if (units[0] == null) {
				units[0] = new Unit("", "");
			}

			if (units[1] == null) {
				units[1] = new Unit("", "");
			}
			boolean BnbHr;

			String[] result = new String[value.size()];
			for (int s = 0; s < value.size(); s++) {
				BnbHr = false;
				result[s] = "";
				if ((value.elementAt(s) / Integer.valueOf(BackupConfigForm.BATTERY_TEST_PERIOD[1])) > 0) {
					int n = (value.elementAt(s) / Integer.valueOf(BackupConfigForm.BATTERY_TEST_PERIOD[1]));
					
					
					result[s] = (String.valueOf(n + " " + (n == 1 ? units[0].getSingular() : units[0].getPlural()) ));
				}
				int nResidue = value.elementAt(s) % Integer.valueOf(BackupConfigForm.BATTERY_TEST_PERIOD[1]);

				if ((nResidue != 0) && ((nResidue % SEC_OF_ONE_DAY) == 0)) {
					int n = (nResidue / SEC_OF_ONE_DAY);
					result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[1].getSingular() : units[1].getPlural()) ));
				} else {
					if (nResidue != 0) {
						BnbHr = true;
						int n = (nResidue / SEC_OF_ONE_DAY) + 1;
						result[s] += (String.valueOf(" " + n + " " + (n == 1 ? units[1].getSingular() : units[1].getPlural()) ));
					}
				}

				if (BnbHr == true) {
					result[s] = "~" + result[s];
				}
			}
			return result;
		}

		/**
		 * The singular word is used only when the amount equals exactly 1, so 0 takes the plural.
		 */
		protected String[] convertUnitNotTime(Vector<Integer> value, Unit unit) {
			if (unit == null) {
				unit = new Unit("", "");
			}
			String[] result = new String[value.size()];
			for (int s = 0; s < value.size(); s++) {
				result[s] = (String.valueOf(value.elementAt(s) + " " + (value.elementAt(s) == 1 ? unit.getSingular() : unit.getPlural()) ));
			}

			return result;
		}

		/**
		 * The Float is unboxed and compared with 1, so 1.0f takes the singular and prints as
		 * "1.0". 2.5f prints as "2.5" with the plural.
		 */
		protected String[] convertFloatUnitNotTime(Vector<Float> value, Unit unit) {
			if (unit == null) {
				unit = new Unit("", "");
			}
			String[] result = new String[value.size()];
			for (int s = 0; s < value.size(); s++) {
				result[s] = (String.valueOf(value.elementAt(s) + " " + (value.elementAt(s) == 1 ? unit.getSingular() : unit.getPlural()) ));
			}

			return result;
		}

		/**
		 * For example, 125 gives "2 minutes 5 seconds". 45 gives " 45 seconds" with a leading
		 * space, because the minute part is empty.
		 */
		protected String[] convertUnitMinSec(Vector<Integer> value, Unit[] units) {
			if (units[0] == null) {
				units[0] = new Unit("", "");
			}

			if (units[1] == null) {
				units[1] = new Unit("", "");
			}

			String[] result = new String[value.size()];
			for (int s = 0; s < value.size(); s++) {
				result[s] = "";
				if ((value.elementAt(s) / SEC_OF_ONE_MIN) > 0) {
					int min = (value.elementAt(s) / SEC_OF_ONE_MIN);
					result[s] = (String.valueOf(min + " " + (min == 1 ? units[0].getSingular() : units[0].getPlural()) ));
				}
				int second = value.get(s) % SEC_OF_ONE_MIN;

				if (second != 0) {
					result[s] += (String.valueOf(" " + second + " " + (second == 1 ? units[1].getSingular(): units[1].getPlural()) ));
				}
			}

			return result;
		}
	}

	// stratege Pattern enum
	public enum ReplaceLabel {
		REPLACE_NONE {
			public String[] replace(String[] label, String[] word) {
				return label;
			}
		},
		/**
		 * The label array must have at least one entry, so the value vector must not be empty. A
		 * null word[0] is set to "" in the caller's array too.
		 */
		REPLACE_ONE {
			public String[] replace(String[] label, String[] word) {
				if (word[0] == null) {
					word[0] = "";
				}
				label[0] = word[0];
				return label;
			}
		},
		/**
		 * Needs at least two labels and two words. Null words become "" in place before they are
		 * copied.
		 */
		REPLACE_TWO {
			public String[] replace(String[] label, String[] word) {
				if (word[0] == null) {
					word[0] = "";
				}
				if (word[1] == null) {
					word[1] = "";
				}
				label[0] = word[0];
				label[1] = word[1];
				return label;
			}
		};

		public abstract String[] replace(String[] label, String[] word);
	}

	/**
	 * Replacement runs after conversion, so the fixed words win over the computed text in the
	 * first slots.
	 */
	public String[] convertUnit(Vector<Integer> value, UnitWithLabel unitType, Unit units[], ReplaceLabel replaceType, String[] word) {
		String[] label = null;
		label = unitType.convertUnit(value, units);
		label = replaceType.replace(label, word);
		return label;
	}

	public String[] convertFloatUnit(Vector<Float> value, UnitWithLabel unitType, Unit units[], ReplaceLabel replaceType, String[] word) {
		String[] label = null;
		label = unitType.convertFloatUnit(value, units);
		label = replaceType.replace(label, word);
		return label;
	}

	/**
	 * Each value's decimal text is compared with every trimmed typeValue entry, and the first
	 * match picks the index into typeLabel. That entry is then resolved through
	 * i18n.getString(key, ...). For example, with value 2 and typeValue {"1", " 2"}, the match is
	 * j = 1, so typeLabel[1] is looked up. A value with no match yields " ".
	 */
	public String[] convertTypeUnitByI18n(Vector<Integer> value, String[] typeValue, String[] typeLabel, i18nMessages i18n, String key) {
		String[] label = new String[value.size()];

		for (int i = 0; i < value.size(); i++) {
			boolean matchFlag = false;
			int matchId = -1;
			for (int j = 0; j < typeValue.length; j++) {
				if (String.valueOf(value.get(i)).trim().equals(typeValue[j].trim())) {
					matchFlag = true;
					matchId = j;
					break;
				}
			}

			if (matchFlag) {
				label[i] = (i18n.getString(key, typeLabel[matchId]));
			} else {
				label[i] = (" ");
			}
		}

		return label;
	}

	/**
	 * Matching works as in the i18n variant, but the label is built as typeLabel + " " + key with
	 * no lookup. For example, typeLabel "3" with key "x" gives "3 x".
	 */
	public String[] convertTypeUnit(Vector<Integer> value, String[] typeValue, String[] typeLabel, String key) {
		String[] label = new String[value.size()];

		for (int i = 0; i < value.size(); i++) {
			boolean matchFlag = false;
			int matchId = -1;
			for (int j = 0; j < typeValue.length; j++) {
				if (String.valueOf(value.get(i)).trim().equals(typeValue[j].trim())) {
					matchFlag = true;
					matchId = j;
					break;
				}
			}

			if (matchFlag) {
				label[i] = (typeLabel[matchId] + " " + key);
			} else {
				label[i] = (" ");
			}
		}

		return label;
	}
}

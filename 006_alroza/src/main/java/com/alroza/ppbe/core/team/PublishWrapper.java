/*
 * Wraps one parsed Publish status message and exposes the fields nested under its Data object
 * through flat getters, null-check has methods and single-letter flag tests on status strings.
 * Data holds optional sections (sys, inp, env, ace, batt, out, mod). Each getter walks publish to
 * data to section to field with no null checks of its own, so the has methods serve as the guard
 * layer that callers consult first. Section checks test the section object; field checks under
 * sys, inp, batt, out and mod test their section first and then the field. Nothing is cached, so
 * every call re-reads the wrapped object.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.status.publish.AtsSource;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Diagnostic;
import com.alroza.ppbe.core.xml.status.publish.Environment;
import com.alroza.ppbe.core.xml.status.publish.EnvironmentContact;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.ppbe.core.xml.status.publish.UpsType;

import java.util.List;

/**
 * Keeps only the reference it was given, so each result reflects the current contents of that
 * Publish object at the moment of the call.
 */
public class PublishWrapper {
	/**
	 * Package-private, so classes in this package can read or replace it directly. Every method
	 * that reads through it throws NullPointerException while it is null. getPublish and the
	 * methods that take only an AtsSource argument do not read it.
	 */
	Publish publish = null;
	
	/**
	 * Stores the reference as given, without a null check.
	 */
	public PublishWrapper(Publish publish) {
		this.publish = publish;
	}
	
	public Publish getPublish() {
		return this.publish;
	}
	
	/**
	 * Returns the Data object that every other data getter starts from. It may be null, and
	 * hasData tests for that case.
	 */
	public Data getData() {
		return publish.getData();
	}
	
	/**
	 * Like the other top-level field getters below, this dereferences getData() directly. It
	 * throws NullPointerException when hasData() is false. A null return means the data object is
	 * present but this field is not.
	 */
	public Integer getBoot() {
		return publish.getData().getBoot();
	}
	
	public Long getUpt() {
		return publish.getData().getUpt();
	}
	
	public String getSourceAddress() {
		return publish.getData().getSrc();
	}
	
	public String getDst() {
		return publish.getData().getDst();
	}
	
	public String getMac() {
		return publish.getData().getMac();
	}
	
	public Integer getLlc() {
		return publish.getData().getLlc();
	}
	
	/**
	 * Returns the boxed Boolean from isBs(), so null means absent. A caller that unboxes it into a
	 * boolean throws when the field is absent; check hasBs() first.
	 */
	public Boolean getBs() {
		return publish.getData().isBs();
	}
	
	public Boolean getRo() {
		return publish.getData().isRo();
	}
	
	/**
	 * Reads the same data.getLlc() value as getLlc, so hasLlc covers both getters.
	 */
	public Integer getLlcValue() {
		return publish.getData().getLlc();
	}
	
	/**
	 * Reads data.getMst(). The suffix exists only in this wrapper's method name, and hasMst tests
	 * this getter.
	 */
	public Integer getMst2() {
		return publish.getData().getMst();
	}
	
	public Integer getMdt2() {
		return publish.getData().getMdt();
	}
	
	public String getSdoid() {
		return publish.getData().getSdoid();
	}
	
	public Integer getOc() {
		return publish.getData().getOc();
	}
	
	public String getSdbid() {
		return publish.getData().getSdbid();
	}
	
	public Integer getAst() {
		return publish.getData().getAst();
	}
	
	public Integer getKa() {
		return publish.getData().getKa();
	}
	
	public String getSuid() {
		return publish.getData().getSuid();
	}
	
	public String getTuid() {
		return publish.getData().getTuid();
	}
	
	/**
	 * This is the guard to call before any top-level field getter or check below. The conditional
	 * expression is equivalent to getData() != null.
	 */
	public boolean hasData() {
		return publish.getData() == null ? false : true;
	}

	/**
	 * Top-level field checks go through a getter that dereferences getData(). They need hasData()
	 * to be true first; otherwise they throw NullPointerException instead of returning false.
	 */
	public boolean hasBoot() {
		return getBoot() == null ? false : true;
	}
	
	public boolean hasUpt() {
		return getUpt() == null ? false : true;
	}
	
	public boolean hasLlc() {
		return getLlc() == null ? false : true;
	}
	
	public boolean hasDst() {
		return getDst() == null ? false : true;
	}
	
	public boolean hasBs() {
		return getBs() == null ? false : true;
	}
	
	public boolean hasRo() {
		return getRo() == null ? false : true;
	}
	
	public boolean hasSdoid() {
		return getSdoid() == null ? false : true;
	}
	
	public boolean hasOc() {
		return getOc() == null ? false : true;
	}
	
	public boolean hasSdbid() {
		return getSdbid() == null ? false : true;
	}
	
	public boolean hasAst() {
		return getAst() == null ? false : true;
	}
	
	public boolean hasKa() {
		return getKa() == null ? false : true;
	}
	
	public boolean hasSuid() {
		return getSuid() == null ? false : true;
	}
	
	public boolean hasTuid() {
		return getTuid() == null ? false : true;
	}
	
	public boolean hasMst() {
		return getMst2() == null ? false : true;
	}
	
	public boolean hasMdt() {
		return getMdt2() == null ? false : true;
	}
	
	/**
	 * Like hasInp, hasMod, hasEnv, hasAce, hasBatt and hasOut, this section check dereferences
	 * getData(), so it also needs hasData() to be true first.
	 */
	public boolean hasSys() {
		return publish.getData().getSys() == null ? false : true;
	}
	
	public boolean hasSysC() {
		// Testing hasSys first means an absent sys section returns false instead of throwing from
		// getSys().isC(). The Boolean from isC() is compared to null here, which makes this the
		// check to pass before calling isSysC.
		if (hasSys() == true) {
			return publish.getData().getSys().isC() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysA() {
		if (hasSys() == true) {
			return publish.getData().getSys().getA() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysF() {
		if (hasSys() == true) {
			return publish.getData().getSys().getF() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysK() {
		if (hasSys() == true) {
			return publish.getData().getSys().getK() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysS() {
		if (hasSys() == true) {
			return publish.getData().getSys().getS() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysN() {
		if (hasSys() == true) {
			return publish.getData().getSys().getN() == null ? false : true;
		}
		return false;
	}
	
	/**
	 * Some sys field checks call the wrapper getter and others read publish.getData().getSys()
	 * inline. Both walk the same path and give the same answer.
	 */
	public boolean hasSysM() {
		if (hasSys() == true) {
			return getSysM() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysV() {
		if (hasSys() == true) {
			return getSysV() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysZ() {
		if (hasSys() == true) {
			return getSysZ() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysU() {
		if (hasSys() == true) {
			return getSysU() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysT() {
		if (hasSys() == true) {
			return getSysT() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysL() {
		if (hasSys() == true) {
			return publish.getData().getSys().getL() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysO() {
		if (hasSys() == true) {
			return publish.getData().getSys().getO() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysB() {
		if (hasSys() == true) {
			return getSysB() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysR() {
		if (hasSys() == true) {
			return getSysR() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysD() {
		if (hasSys() == true) {
			return getSysD() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysObp() {
		if (hasSys() == true) {
			return getSysObp() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysDcr() {
		if (hasSys() == true) {
			return getSysDcr() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysDcdt() {
		if (hasSys() == true) {
			return getSysDcdt() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysDcm() {
		if (hasSys() == true) {
			return getSysDcm() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysDce() {
		if (hasSys() == true) {
			return getSysDce() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysBks() {
		if (hasSys() == true) {
			return getSysBks() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasSysSw() {
		if (hasSys() == true) {
			return getSysSw() == null ? false : true;
		}
		return false;
	}
	
	/**
	 * The inp section and its field checks follow the same two-step pattern as sys: test the
	 * section, then the field.
	 */
	public boolean hasInp() {
		return publish.getData().getInp() == null ? false : true;
	}
	
	public boolean hasInpS() {
		if (hasInp() == true) {
			return publish.getData().getInp().getS() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpZ() {
		if (hasInp() == true) {
			return getInpZ() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpU() {
		if (hasInp() == true) {
			return getInpU() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpA() {
		if (hasInp() == true) {
			return getInpA() == null ? false : true;
		}
		return false;
	}
	
	/**
	 * Returns true even for an empty list; only a null list gives false. Checks on a single
	 * element of this list use the hasSource methods.
	 */
	public boolean hasInpSrc() {
		if (hasInp() == true) {
			return getInpSrc() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpV() {
		if (hasInp() == true) {
			return getInpV() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpVp2() {
		if (hasInp() == true) {
			return getInpVp2() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpVp3() {
		if (hasInp() == true) {
			return getInpVp3() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpF() {
		if (hasInp() == true) {
			return getInpF() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpFp2() {
		if (hasInp() == true) {
			return getInpFp2() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpFp3() {
		if (hasInp() == true) {
			return getInpFp3() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpJ() {
		if (hasInp() == true) {
			return getInpJ() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpJp1() {
		if (hasInp() == true) {
			return getInpJp1() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpJp2() {
		if (hasInp() == true) {
			return getInpJp2() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpJp3() {
		if (hasInp() == true) {
			return getInpJp3() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpW() {
		if (hasInp() == true) {
			return getInpW() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpPn() {
		if (hasInp() == true) {
			return getInpPn() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasInpOpn() {
		if (hasInp() == true) {
			return getInpOpn() == null ? false : true;
		}
		return false;
	}
	
	/**
	 * Takes one AtsSource, such as an element of getInpSrc(), and never reads the wrapped publish.
	 * A null source returns false without calling getSourceP. For a non-null source, the result
	 * says whether isP() is non-null. Example: a source whose p is FALSE makes getSourceP return a
	 * non-null value, so this returns true.
	 */
	public boolean hasSourceP(AtsSource source) {
		if (source != null) {
			if (getSourceP(source) == null) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	public boolean hasSourceC(AtsSource source) {
		if (source != null) {
			if (getSourceC(source) == null) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * This is the check to pass before any sourceSHas test. It returns false both for a null
	 * source and for a source whose S is null, which are the two cases where those tests throw.
	 */
	public boolean hasSourceS(AtsSource source) {
		if (source != null) {
			if (getSourceS(source) == null) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	public boolean hasSourceV(AtsSource source) {
		if (source != null) {
			if (getSourceV(source) == null) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	public boolean hasSourceF(AtsSource source) {
		if (source != null) {
			if (getSourceF(source) == null) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * hasModS is the only field check under mod, and it is guarded by this section test.
	 */
	public boolean hasMod() {
		return publish.getData().getMod() == null ? false : true;
	}
	
	public boolean hasModS() {
		if (hasMod() == true) {
			return publish.getData().getMod().getS() == null ? false : true;
		}
		return false;
	}
	
	/**
	 * Covers the single env object on data. This is separate from the list of Environment entries
	 * under the ace section, which the index-based methods read.
	 */
	public boolean hasEnv() {
		return publish.getData().getEnv() == null ? false : true;
	}
	
	public boolean hasAce() {
		return publish.getData().getAce() == null ? false : true;
	}
	
	/**
	 * The env field checks do not test hasEnv first. getEnvS dereferences getEnv(), so call
	 * hasEnv() beforehand; otherwise an absent env section throws NullPointerException.
	 */
	public boolean hasEnvS() {
		return getEnvS() == null ? false : true;
	}

	public boolean hasEnvT() {
		return getEnvT() == null ? false : true;
	}
	
	public boolean hasEnvH() {
		return getEnvH() == null ? false : true;
	}
	
	public boolean hasEnvCS() {
		return getEnvCS() == null ? false : true;
	}
	
	/**
	 * The index-based checks read entry index of getAceEnvs(). They need hasAce() and hasAceEnvs()
	 * to be true and 0 <= index < size. Otherwise they throw NullPointerException or the
	 * IndexOutOfBoundsException from List.get instead of returning false. Example: with two
	 * entries, index 1 is the last valid index and index 2 throws.
	 */
	public boolean hasEnvironmentS(int index) {
		return getEnvironmentS(index) == null ? false : true;
	}
	
	public boolean hasEnvironmentTn(int index) {
		return getEnvironmentTn(index) == null ? false : true;
	}
	
	public boolean hasEnvironmentH(int index) {
		return getEnvironmentH(index) == null ? false : true;
	}
	
	public boolean hasEnvironmentCS(int index) {
		return getEnvironmentCS(index) == null ? false : true;
	}

	/**
	 * Does not test hasAce. getAceEnvs dereferences getAce(), so hasAce() must be true first.
	 */
	public boolean hasAceEnvs() {
		return getAceEnvs() == null ? false : true;
	}	
	
	/**
	 * The batt section check. Every batt field check below tests it before reading the field.
	 */
	public boolean hasBatt() {
		return publish.getData().getBatt() == null ? false : true;
	}
	
	public boolean hasBattS() {
		if (hasBatt() == true) {
			return publish.getData().getBatt().getS() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasBattE() {
		if (hasBatt() == true) {
			return getBattE() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasBattX() {
		if (hasBatt() == true) {
			return getBattX() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasBattT() {
		if (hasBatt() == true) {
			return getBattT() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasBattC() {
		if (hasBatt() == true) {
			return getBattC() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasBattD() {
		if (hasBatt() == true) {
			return getBattD() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasBattV() {
		if (hasBatt() == true) {
			return getBattV() == null ? false : true;
		}
		return false;
	}
	
	/**
	 * The out section has the most fields. Each of its field checks tests this section first, so
	 * an absent out section returns false for all of them.
	 */
	public boolean hasOut() {
		return publish.getData().getOut() == null ? false : true;
	}
	
	public boolean hasOutB() {
		if (hasOut() == true) {
			return publish.getData().getOut().getB() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutS() {
		if (hasOut() == true) {
			return publish.getData().getOut().getS() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutSo() {
		if (hasOut() == true) {
			return publish.getData().getOut().getSo() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutE() {
		if (hasOut() == true) {
			return publish.getData().getOut().getE() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutI() {
		if (hasOut() == true) {
			return publish.getData().getOut().getI() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutSb() {
		if (hasOut() == true) {
			return publish.getData().getOut().getSb() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutEe() {
		if (hasOut() == true) {
			return publish.getData().getOut().getEe() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutO() {
		if (hasOut() == true) {
			return publish.getData().getOut().getO() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutU() {
		if (hasOut() == true) {
			return getOutU() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutG() {
		if (hasOut() == true) {
			return getOutG() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutP() {
		if (hasOut() == true) {
			return getOutP() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutZ() {
		if (hasOut() == true) {
			return getOutZ() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutQo() {
		if (hasOut() == true) {
			return getOutQo() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutX() {
		if (hasOut() == true) {
			return getOutX() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutXo() {
		if (hasOut() == true) {
			return getOutXo() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutXu() {
		if (hasOut() == true) {
			return getOutXu() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutJb() {
		if (hasOut() == true) {
			return getOutJb() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutWb() {
		if (hasOut() == true) {
			return getOutWb() == null ? false : true;
		}
		return false;
	}

	public boolean hasOutV() {
		if (hasOut() == true) {
			return getOutV() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutVp2() {
		if (hasOut() == true) {
			return getOutVp2() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutVp3() {
		if (hasOut() == true) {
			return getOutVp3() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutF() {
		if (hasOut() == true) {
			return getOutF() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutFp2() {
		if (hasOut() == true) {
			return getOutFp2() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutFp3() {
		if (hasOut() == true) {
			return getOutFp3() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutL() {
		if (hasOut() == true) {
			return getOutL() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutLp2() {
		if (hasOut() == true) {
			return getOutLp2() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutLp3() {
		if (hasOut() == true) {
			return getOutLp3() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutW() {
		if (hasOut() == true) {
			return getOutW() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutWp1() {
		if (hasOut() == true) {
			return getOutWp1() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutWp2() {
		if (hasOut() == true) {
			return getOutWp2() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutWp3() {
		if (hasOut() == true) {
			return getOutWp3() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutHo() {
		if (hasOut() == true) {
			return getOutHo() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutWo() {
		if (hasOut() == true) {
			return getOutWo() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutQ() {
		if (hasOut() == true) {
			return getOutQ() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutBa() {
		if (hasOut() == true) {
			return getOutBa() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutBov() {
		if (hasOut() == true) {
			return getOutBov() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutOc() {
		if (hasOut() == true) {
			return getOutOc() == null ? false : true;
		}
		return false;
	}
	
	/**
	 * These last out checks read publish.getData().getOut() inline rather than calling getOutSp
	 * and the similar getters. Both routes reach the same field.
	 */
	public boolean hasOutSp() {
		if (hasOut() == true) {
			return publish.getData().getOut().getSp() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutAp() {
		if (hasOut() == true) {
			return publish.getData().getOut().getAp() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutJt() {
		if (hasOut() == true) {
			return publish.getData().getOut().getJt() == null ? false : true;
		}
		return false;
	}
	
	public boolean hasOutWt() {
		if (hasOut() == true) {
			return publish.getData().getOut().getWt() == null ? false : true;
		}
		return false;
	}

	/**
	 * Unboxes the Boolean from isC() into a primitive boolean. It throws NullPointerException when
	 * c is absent or the sys section is null, so check hasSysC() first.
	 */
	public boolean isSysC() {
		return publish.getData().getSys().isC();
	}

	/**
	 * The flag tests treat a status string as a set of single letters and return whether the
	 * letter appears anywhere in it. Order and repeats do not matter, and the match is
	 * case-sensitive. Example: if sys S is "nw", sysStatusHasN and sysStatusHasW are true and
	 * sysStatusHasR is false. A null S throws, so check hasSysS() first.
	 */
	public boolean sysStatusHasN() {
		return ((getSysS().contains("n")) ? true : false);
	}

	/**
	 * Applies the same letter test as the sysStatusHas methods to the sys S string with the letter
	 * "f". It does not read sys F; sysFHasF reads that field.
	 */
	public boolean isSystemHardwareFault() {
		return (getSysS().contains("f")  ? true : false);
	}

	public boolean sysStatusHasW() {
		return ((getSysS().contains("w")) ? true : false);
	}

	public boolean sysStatusHasH() {
		return ((getSysS().contains("h")) ? true : false);
	}

	public boolean sysStatusHasI() {
		return ((getSysS().contains("i")) ? true : false);
	}

	public boolean sysStatusHasR() {
		return ((getSysS().contains("r")) ? true : false);
	}

	public boolean sysStatusHasB() {
		return ((getSysS().contains("b")) ? true : false);
	}

	/**
	 * Tests for the letter in the sys F string, so it needs hasSysF() to be true first.
	 */
	public boolean sysFHasF() {
		return (getSysF().contains("f") ? true : false);
	}

	/**
	 * Uses equals rather than contains, so it is true only when B is exactly "o". Example: "o"
	 * gives true and "ob" gives false. A null B throws, so check hasSysB() first.
	 */
	public boolean sysBIsO() {
		return (getSysB().equals("o") ? true : false);
	}
	
	public boolean sysRIsO() {
		return (getSysR().equals("o") ? true : false);
	}
	
	/**
	 * The inp S flag tests need hasInpS() to be true first, because a null S throws
	 * NullPointerException.
	 */
	public boolean inpSHasP() {
		return (getInpS().contains("p") ? true : false);
	}

	public boolean inpSHasG() {
		return (getInpS().contains("g") ? true : false);
	}
	
	public boolean inpSHasM() {
		return (getInpS().contains("m") ? true : false);
	}
	
	public boolean inpSHasT() {
		return (getInpS().contains("t") ? true : false);
	}
	
	public boolean inpSHasA() {
		return (getInpS().contains("a") ? true : false);
	}
	
	public boolean inpSHasW() {
		return (getInpS().contains("w") ? true : false);
	}
	
	public boolean inpSHasN() {
		return (getInpS().contains("n") ? true : false);
	}

	/**
	 * The first six source letter tests go through getSourceS; the rest call source.getS()
	 * directly, which is the same value. All of them throw for a null source or a null S, so check
	 * hasSourceS(source) first.
	 */
	public boolean sourceSHasG(AtsSource source) {
		return (getSourceS(source).contains("g") ? true : false);
	}

	public boolean sourceSHasF(AtsSource source) {
		return (getSourceS(source).contains("f") ? true : false);
	}

	public boolean sourceSHasO(AtsSource source) {
		return (getSourceS(source).contains("o") ? true : false);
	}
	
	public boolean sourceSHasH(AtsSource source) {
		return (getSourceS(source).contains("h") ? true : false);
	}
	
	public boolean sourceSHasD(AtsSource source) {
		return (getSourceS(source).contains("d") ? true : false);
	}
	
	public boolean sourceSHasL(AtsSource source) {
		return (getSourceS(source).contains("l") ? true : false);
	}
	
	public boolean sourceSHasT(AtsSource source) {
		return (source.getS().contains("t") ? true : false);
	}
	
	public boolean sourceSHasA(AtsSource source) {
		return (source.getS().contains("a") ? true : false);
	}
	
	public boolean sourceSHasW(AtsSource source) {
		return (source.getS().contains("w") ? true : false);
	}
	
	public boolean sourceSHasN(AtsSource source) {
		return (source.getS().contains("n") ? true : false);
	}
	
	public boolean sourceSHasM(AtsSource source) {
		return (source.getS().contains("m") ? true : false);
	}
	
	/**
	 * The batt S flag tests need hasBattS() to be true first.
	 */
	public boolean battSHasQ() {
		return (getBattS().contains("q") ? true : false);
	}
	
	public boolean battSHasP() {
		return (getBattS().contains("p") ? true : false);
	}
	
	public boolean battSHasG() {
		return (getBattS().contains("g") ? true : false);
	}
	
	public boolean battSHasC() {
		return (getBattS().contains("c") ? true : false);
	}
	
	public boolean battSHasD() {
		return (getBattS().contains("d") ? true : false);
	}
	
	public boolean battSHasM() {
		return (getBattS().contains("m") ? true : false);
	}
	
	public boolean battSHasE() {
		return (getBattS().contains("e") ? true : false);
	}
	
	public boolean battSHasR() {
		return (getBattS().contains("r") ? true : false);
	}
	
	public boolean battSHasL() {
		return (getBattS().contains("l") ? true : false);
	}
	
	/**
	 * The out S flag tests need hasOutS() to be true first. Several of these letters also appear
	 * among the outZHas tests, but those read a different string.
	 */
	public boolean outSHasO() {
		return (getOutS().contains("o") ? true : false);
	}
	
	public boolean outSHasR() {
		return (getOutS().contains("r") ? true : false);
	}
	
	public boolean outSHasP() {
		return (getOutS().contains("p") ? true : false);
	}
	
	public boolean outSHasM() {
		return (getOutS().contains("m") ? true : false);
	}
	
	public boolean outSHasF() {
		return (getOutS().contains("f") ? true : false);
	}

	public boolean outSHasC() {
		return (getOutS().contains("c") ? true : false);
	}

	public boolean outSHasQ() {
		return (getOutS().contains("q") ? true : false);
	}
	
	public boolean outSHasD() {
		return (getOutS().contains("d") ? true : false);
	}
	
	public boolean outSHasE() {
		return (getOutS().contains("e") ? true : false);
	}
	
	public boolean outSHasT() {
		return (getOutS().contains("t") ? true : false);
	}
	
	public boolean outSHasK() {
		return (getOutS().contains("k") ? true : false);
	}
	
	public boolean outSHasS() {
		return (getOutS().contains("s") ? true : false);
	}
	
	/**
	 * The out Z flag tests read the Z string, not S, and need hasOutZ() to be true first. Example:
	 * with Z "io", outZHasI and outZHasO are true and every other outZHas test is false.
	 */
	public boolean outZHasI() {
		return (getOutZ().contains("i") ? true : false);
	}
	
	public boolean outZHasR() {
		return (getOutZ().contains("r") ? true : false);
	}
	
	public boolean outZHasH() {
		return (getOutZ().contains("h") ? true : false);
	}
	
	public boolean outZHasG() {
		return (getOutZ().contains("g") ? true : false);
	}

	public boolean outZHasP() {
		return (getOutZ().contains("p") ? true : false);
	}

	public boolean outZHasC() {
		return (getOutZ().contains("c") ? true : false);
	}

	public boolean outZHasL() {
		return (getOutZ().contains("l") ? true : false);
	}
		
	public boolean outZHasN() {
		return (getOutZ().contains("n") ? true : false);
	}

	public boolean outZHasW() {
		return (getOutZ().contains("w") ? true : false);
	}

	public boolean outZHasO() {
		return (getOutZ().contains("o") ? true : false);
	}

	public boolean outZHasS() {
		return (getOutZ().contains("s") ? true : false);
	}

	public boolean outZHasM() {
		return (getOutZ().contains("m") ? true : false);
	}

	public boolean outZHasV() {
		return (getOutZ().contains("v") ? true : false);
	}
	
	public boolean outZHasD() {
		return (getOutZ().contains("d") ? true : false);
	}

	public boolean outZHasY() {
		return (getOutZ().contains("y") ? true : false);
	}

	public boolean outZHasQ() {
		return (getOutZ().contains("q") ? true : false);
	}

	public boolean outZHasF() {
		return (getOutZ().contains("f") ? true : false);
	}

	public boolean outZHasU() {
		return (getOutZ().contains("u") ? true : false);
	}
	
	public boolean outZHasE() {
		return (getOutZ().contains("e") ? true : false);
	}
	
	public boolean outZHasT() {
		return (getOutZ().contains("t") ? true : false);
	}
	
	public boolean outZHasA() {
		return (getOutZ().contains("a") ? true : false);
	}
	
	public boolean outZHasJ() {
		return (getOutZ().contains("j") ? true : false);
	}

	/**
	 * These test the S string of ace entry index. They need the same preconditions as
	 * hasEnvironmentS(index), plus that check returning true, because a null S throws.
	 */
	public boolean environmentSHasR(int index) {
		return (getEnvironmentS(index).contains("r") ? true : false);
	}

	public boolean environmentSHasH(int index) {
		return (getEnvironmentS(index).contains("h") ? true : false);
	}
	
	public boolean environmentSHasL(int index) {
		return (getEnvironmentS(index).contains("l") ? true : false);
	}
	
	public boolean environmentSHasG(int index) {
		return (getEnvironmentS(index).contains("g") ? true : false);
	}
	
	public boolean environmentSHasW(int index) {
		return (getEnvironmentS(index).contains("w") ? true : false);
	}
	
	/**
	 * The mod S flag tests need hasMod() and hasModS() to be true first.
	 */
	public boolean modSHasO() {
		return (getModS().contains("o") ? true : false);
	}
	
	public boolean modSHasH() {
		return (getModS().contains("h") ? true : false);
	}
	
	public boolean modSHasP() {
		return (getModS().contains("p") ? true : false);
	}
	
	public boolean modSHasR() {
		return (getModS().contains("r") ? true : false);
	}
	
	public boolean modSHasM() {
		return (getModS().contains("m") ? true : false);
	}

	public boolean modSHasI() {
		return (getModS().contains("i") ? true : false);
	}
	
	public boolean modSHasF() {
		return (getModS().contains("f") ? true : false);
	}
	
	/**
	 * These test the single env object's S string, not an ace entry. They need hasEnv() and then
	 * hasEnvS() to be true first.
	 */
	public boolean envSHasR() {
		return (getEnvS().contains("r") ? true : false);
	}
	
	public boolean envSHasH() {
		return (getEnvS().contains("h") ? true : false);
	}
	
	public boolean envSHasL() {
		return (getEnvS().contains("l") ? true : false);
	}
	
	public boolean envSHasG() {
		return (getEnvS().contains("g") ? true : false);
	}
	
	public boolean envSHasW() {
		return (getEnvS().contains("w") ? true : false);
	}
	
	/**
	 * The getters from here on have no guard. Each walks publish to data to section to field and
	 * throws NullPointerException if any link before the field is null. Pair each one with its
	 * section and field checks.
	 */
	public String getSysN() {
		return publish.getData().getSys().getN();
	}
	
	public String getSysL() {
		return publish.getData().getSys().getL();
	}

	public String getSysO() {
		return publish.getData().getSys().getO();
	}

	public String getSysS() {
		return publish.getData().getSys().getS();
	}
	
	public String getSysE() {
		return publish.getData().getSys().getE();
	}
	
	/**
	 * Returns the UpsType object rather than a string; hasSysA tests it.
	 */
	public UpsType getSysA() {
		return publish.getData().getSys().getA();
	}

	public String getSysF() {
		return publish.getData().getSys().getF();
	}
	
	public String getSysK() {
		return publish.getData().getSys().getK();
	}

	public String getSysM() {
		return publish.getData().getSys().getM();
	}
	
	public String getSysV() {
		return publish.getData().getSys().getV();
	}

	public String getSysZ() {
		return publish.getData().getSys().getZ();
	}
	
	public String getSysU() {
		return publish.getData().getSys().getU();
	}
	
	/**
	 * The boxed numeric getters, such as this Float and the Integer getters below, return null
	 * when the field is absent. Unboxing that null into a primitive throws.
	 */
	public Float getSysT() {
		return publish.getData().getSys().getT();
	}
	
	public String getSysB() {
		return publish.getData().getSys().getB();
	}
	
	public String getSysR() {
		return publish.getData().getSys().getR();
	}

	public Diagnostic getSysD() {
		return publish.getData().getSys().getD();
	}
	
	public String getSysObp() {
		return publish.getData().getSys().getObp();
	}

	public Integer getSysDcr() {
		return publish.getData().getSys().getDcr();
	}

	public String getSysDcdt() {
		return publish.getData().getSys().getDcdt();
	}
	
	public Integer getSysDcm() {
		return publish.getData().getSys().getDcm();
	}
	
	public String getSysDce() {
		return publish.getData().getSys().getDce();
	}
	
	public String getSysBks() {
		return publish.getData().getSys().getBks();
	}

	public String getSysSw() {
		return publish.getData().getSys().getSw();
	}

	/**
	 * The inp getters need hasData() and hasInp() to be true, or they throw before reaching the
	 * field.
	 */
	public String getInpS() {
		return publish.getData().getInp().getS();
	}

	public String getInpZ() {
		return publish.getData().getInp().getZ();
	}
	
	public String getInpU() {
		return publish.getData().getInp().getU();
	}
	
	public Float getInpA() {
		return publish.getData().getInp().getA();
	}
	
	public String getInpV() {
		return publish.getData().getInp().getV();
	}
	
	public String getInpVp2() {
		return publish.getData().getInp().getVp2();
	}

	public String getInpVp3() {
		return publish.getData().getInp().getVp3();
	}
	
	public Float getInpF() {
		return publish.getData().getInp().getF();
	}
	
	public Float getInpFp2() {
		return publish.getData().getInp().getFp2();
	}
	
	public Float getInpFp3() {
		return publish.getData().getInp().getFp3();
	}

	public Float getInpJ() {
		return publish.getData().getInp().getJ();
	}
	
	public Float getInpJp1() {
		return publish.getData().getInp().getJp1();
	}
	
	public Float getInpJp2() {
		return publish.getData().getInp().getJp2();
	}

	public Float getInpJp3() {
		return publish.getData().getInp().getJp3();
	}
	
	public Float getInpW() {
		return publish.getData().getInp().getW();
	}
	
	public String getInpPn() {
		return publish.getData().getInp().getPn();
	}
	
	public String getInpOpn() {
		return publish.getData().getInp().getOpn();
	}
	
	/**
	 * The source getters read only the given AtsSource. They throw for a null source and do not
	 * check whether the source is in this publish's getInpSrc() list.
	 */
	public Boolean getSourceP(AtsSource source) {
		return source.isP();
	}
	
	public Boolean getSourceC(AtsSource source) {
		return source.isC();
	}

	public String getSourceS(AtsSource source) {
		return source.getS();
	}

	public Float getSourceV(AtsSource source) {
		return source.getV();
	}
	
	public Float getSourceF(AtsSource source) {
		return source.getF();
	}
	
	/**
	 * Returns inp's list from getSrc(), or null when it is absent; elements of this list are what
	 * the hasSource and sourceSHas methods take.
	 */
	public List<AtsSource> getInpSrc() {
		return publish.getData().getInp().getSrc();
	}

	/**
	 * The env getters read the single env object and need hasData() and hasEnv() to be true first.
	 */
	public String getEnvS() {
		return publish.getData().getEnv().getS();
	}

	public Integer getEnvT() {
		return publish.getData().getEnv().getT();
	}

	public Float getEnvH() {
		return publish.getData().getEnv().getH();
	}
	
	public List<EnvironmentContact> getEnvCS() {
		return publish.getData().getEnv().getCS();
	}

	/**
	 * Each index-based getter fetches the ace list again through getAceEnvs and indexes it from
	 * zero. Example: pass 1 to read the second entry.
	 */
	public String getEnvironmentS(int index) {
		return getAceEnvs().get(index).getS();
	}

	public String getEnvironmentN(int index) {
		return getAceEnvs().get(index).getN();
	}

	public Float getEnvironmentTn(int index) {
		return getAceEnvs().get(index).getTn();
	}

	public Integer getEnvironmentTu(int index) {
		return getAceEnvs().get(index).getTu();
	}

	public Float getEnvironmentH(int index) {
		return getAceEnvs().get(index).getH();
	}
	
	public List<EnvironmentContact> getEnvironmentCS(int index) {
		return getAceEnvs().get(index).getCS();
	}

	/**
	 * This list backs every index-based method, and its size bounds their index. It throws when
	 * data or ace is null.
	 */
	public List<Environment> getAceEnvs() {
		return publish.getData().getAce().getEnvs();
	}

	/**
	 * Needs hasMod() to be true, or the getMod() dereference throws.
	 */
	public String getModS() {
		return publish.getData().getMod().getS();
	}

	/**
	 * The batt getters need hasData() and hasBatt() to be true first.
	 */
	public String getBattS() {
		return publish.getData().getBatt().getS();
	}

	public Integer getBattT() {
		return publish.getData().getBatt().getT();
	}

	public Integer getBattC() {
		return publish.getData().getBatt().getC();
	}

	public Integer getBattE() {
		return publish.getData().getBatt().getE();
	}

	public Integer getBattX() {
		return publish.getData().getBatt().getX();
	}

	public String getBattD() {
		return publish.getData().getBatt().getD();
	}
	
	public Float getBattV() {
		return publish.getData().getBatt().getV();
	}
	
	/**
	 * The out getters run to the end of the class. Each needs hasData() and hasOut() to be true
	 * first, plus its own field check before any unboxing or string test.
	 */
	public String getOutB() {
		return publish.getData().getOut().getB();
	}
	
	public String getOutS() {
		return publish.getData().getOut().getS();
	}

	public String getOutSo() {
		return publish.getData().getOut().getSo();
	}

	public String getOutE() {
		return publish.getData().getOut().getE();
	}
	
	public String getOutEe() {
		return publish.getData().getOut().getEe();
	}

	public String getOutI() {
		return publish.getData().getOut().getI();
	}
	
	public String getOutSb() {
		return publish.getData().getOut().getSb();
	}
	
	public String getOutO() {
		return publish.getData().getOut().getO();
	}
	
	public String getOutU() {
		return publish.getData().getOut().getU();
	}

	public Integer getOutG() {
		return publish.getData().getOut().getG();
	}

	public Integer getOutP() {
		return publish.getData().getOut().getP();
	}

	public String getOutZ() {
		return publish.getData().getOut().getZ();
	}

	public String getOutQo() {
		return publish.getData().getOut().getQo();
	}

	public String getOutX() {
		return publish.getData().getOut().getX();
	}
	
	public String getOutXo() {
		return publish.getData().getOut().getXo();
	}
	
	public String getOutXu() {
		return publish.getData().getOut().getXu();
	}
	
	public String getOutJb() {
		return publish.getData().getOut().getJb();
	}
	
	public String getOutWb() {
		return publish.getData().getOut().getWb();
	}
	
	public Float getOutV() {
		return publish.getData().getOut().getV();
	}
	
	public Float getOutVp2() {
		return publish.getData().getOut().getVp2();
	}
	
	public Float getOutVp3() {
		return publish.getData().getOut().getVp3();
	}
	
	public Float getOutF() {
		return publish.getData().getOut().getF();
	}
	
	public Float getOutFp2() {
		return publish.getData().getOut().getFp2();
	}
	
	public Float getOutFp3() {
		return publish.getData().getOut().getFp3();
	}
	
	public Integer getOutL() {
		return publish.getData().getOut().getL();
	}
	
	public Integer getOutLp2() {
		return publish.getData().getOut().getLp2();
	}
	
	public Integer getOutLp3() {
		return publish.getData().getOut().getLp3();
	}
	
	public Float getOutW() {
		return publish.getData().getOut().getW();
	}

	public Float getOutWp1() {
		return publish.getData().getOut().getWp1();
	}

	public Float getOutWp2() {
		return publish.getData().getOut().getWp2();
	}

	public Float getOutWp3() {
		return publish.getData().getOut().getWp3();
	}
	
	public String getOutHo() {
		return publish.getData().getOut().getHo();
	}
	
	public String getOutWo() {
		return publish.getData().getOut().getWo();
	}
	
	public String getOutQ() {
		return publish.getData().getOut().getQ();
	}

	public Integer getOutBa() {
		return publish.getData().getOut().getBa();
	}

	public String getOutBov() {
		return publish.getData().getOut().getBov();
	}

	public String getOutOc() {
		return publish.getData().getOut().getOc();
	}

	public String getOutSp() {
		return publish.getData().getOut().getSp();
	}

	public Float getOutAp() {
		return publish.getData().getOut().getAp();
	}

	public Float getOutJt() {
		return publish.getData().getOut().getJt();
	}

	public Float getOutWt() {
		return publish.getData().getOut().getWt();
	}
}
